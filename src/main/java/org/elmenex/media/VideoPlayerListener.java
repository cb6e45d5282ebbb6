/*
 * Notification hook taking the current video; its default body does nothing.
 */
package org.elmenex.media;

import org.elmenex.model.VideoModel;

public abstract class VideoPlayerListener {
	
	public void sendNotification(VideoModel curVideo){
		
	}

}
