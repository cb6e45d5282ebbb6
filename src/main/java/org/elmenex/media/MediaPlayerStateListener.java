/*
 * Callback hooks for player events: subclasses must implement onStartPlay, and every other hook
 * does nothing unless overridden.
 */
package org.elmenex.media;

public abstract class MediaPlayerStateListener {
	public abstract void onStartPlay();

	public void onSwitchFullScreen(boolean b_full_screen) {		
	}
	
	public void onUserScrollProgress(int percent) {		
	}
	
	public void onUserPause() {
	}
	
	public void onPlayEnd() {
	}
	
	public void onUserResume() {
	}
}
