/*
 * Exercises MediaPlayerWrapper against Robolectric's ShadowMediaPlayer, with plain views standing
 * in for a player screen. The first test registers media info for a server video URL and plays it.
 * It then fires the video-size listener by hand to start playback, advances the main looper clock
 * and sends a progress tick. Finally it checks the time texts, the seek bar, and the start, pause
 * and resume events the state listener reports. The second test checks that stop() tolerates a
 * player whose stop() throws, drops the player, cancels the wrapper's Timer, and leaves a queued
 * progress tick harmless.
 */
package org.elmenex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.elmenex.AppTestBase;
import org.elmenex.util.Constants;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaPlayerWrapperTest extends AppTestBase {

	@Test
	public void playsUrlKeepsProgressAndReportsStartPauseResume() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout root = new RelativeLayout(act);
		SurfaceView surface = new SurfaceView(act);
		root.addView(surface);
		act.setContentView(root);
		SeekBar bar = new SeekBar(act);
		TextView current = new TextView(act);
		TextView total = new TextView(act);
		MediaPlayerWrapper wrapper = new MediaPlayerWrapper(surface, bar, current, total);
		final List<String> events = new ArrayList<String>();
		wrapper.setStateListener(new MediaPlayerStateListener() {
			public void onStartPlay() {
				events.add("start");
			}

			public void onUserPause() {
				events.add("pause");
			}

			public void onUserResume() {
				events.add("resume");
			}
		});
		String url = Constants.SERVER + "/video/y1003a.mp4";
		// MediaInfo gives the clip a duration of 125000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));

		wrapper.surfaceCreated(surface.getHolder());
		wrapper.playUrl(url);
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = wrapper.mediaPlayer;
		assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
		assertFalse(player.isPlaying());

		// A device reports the video size once it knows it; that starts playback.
		Field f = MediaPlayer.class.getDeclaredField("mOnVideoSizeChangedListener");
		f.setAccessible(true);
		((OnVideoSizeChangedListener) f.get(player)).onVideoSizeChanged(player, 640, 360);
		assertTrue(player.isPlaying());
		assertEquals(Arrays.asList("start"), events);
		assertEquals(125000, bar.getMax());

		// Advancing the looper clock by 65000 ms moves the playing shadow player's position to
		// 65000 ms. One progress tick then shows that position as 1:05 (65 s) and the 125000 ms
		// duration as 2:05 (125 s), and sets the bar to 65000 of 125000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65000));
		wrapper.handleProgress.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:05", current.getText().toString());
		assertEquals("2:05", total.getText().toString());
		assertEquals(65000, bar.getProgress());

		wrapper.pause();
		assertFalse(player.isPlaying());
		wrapper.resume();
		assertTrue(player.isPlaying());
		assertEquals(Arrays.asList("start", "pause", "resume"), events);
		wrapper.pause(); // the wrapper's Timer posts nothing while paused

		// A stream with no known size reports width 0; the layout stays and playback goes on.
		wrapper.resume();
		((OnVideoSizeChangedListener) f.get(player)).onVideoSizeChanged(player, 0, 0);
		assertTrue(player.isPlaying());
	}

	@Test
	public void stopReleasesThePlayerAndEndsTheTimerAtAnyPoint() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SurfaceView surface = new SurfaceView(act);
		MediaPlayerWrapper wrapper = new MediaPlayerWrapper(surface, new SeekBar(act), new TextView(act), new TextView(act));
		// The player of a created surface, never given a URL, refuses stop() as a device's does.
		wrapper.mediaPlayer = new MediaPlayer() {
			@Override
			public void stop() {
				throw new IllegalStateException();
			}
		};
		// The test would fail if stop() let the player's exception out; afterwards the field must
		// be null.
		wrapper.stop();
		assertNull(wrapper.mediaPlayer);
		Field t = MediaPlayerWrapper.class.getDeclaredField("mTimer");
		t.setAccessible(true);
		// java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
		// so this shows that stop() cancelled mTimer.
		assertThrows(IllegalStateException.class, () -> ((Timer) t.get(wrapper)).schedule(new TimerTask() {
			public void run() {
			}
		}, 0));

		// A progress tick queued just before stop() finds no player when it is handled.
		wrapper.surfaceCreated(surface.getHolder());
		wrapper.handleProgress.sendEmptyMessage(0);
		wrapper.stop();
		// Idling handles the tick with mediaPlayer already null; any exception from the handler
		// would fail the test here.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
