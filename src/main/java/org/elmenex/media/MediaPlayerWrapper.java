package org.elmenex.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps a MediaPlayer bound to a SurfaceView. mediaPlayer exists only from surfaceCreated until
 * stop, so playUrl, play, pause and resume need the surface to be created first. stop also ends
 * the progress timer, so a stopped wrapper is discarded.
 */
public class MediaPlayerWrapper implements OnBufferingUpdateListener, OnCompletionListener,
		SurfaceHolder.Callback {
	public MediaPlayer mediaPlayer;
	private MediaPlayerStateListener m_stateListener;
	private SurfaceHolder surfaceHolder;
	private SeekBar skbProgress;
	private TextView m_currentSecondView;
	private TextView m_totalSecondView;
	private Timer mTimer = new Timer();
	private String m_videoUrl;
	private int m_surfaceWidth;
	private int m_surfaceHeight;
	private int videoWidth;
	private int videoHeight;
	/**
	 * -1 means surfaceChanged has not run yet. The first height reported is kept as the baseline
	 * for the letterbox margins.
	 */
	private int m_originalSurfaceHeight = -1;
	private SurfaceView m_surfaceView;

	public MediaPlayerWrapper(SurfaceView surface_view, SeekBar skb_progress,
			TextView current_second, TextView total_second) {
		skbProgress = skb_progress;
		m_surfaceView = surface_view;
		surfaceHolder = surface_view.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		m_currentSecondView = current_second;
		m_totalSecondView = total_second;
		// Ticks every 1000 ms from construction until stop. The task returns early while
		// mediaPlayer is null.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	public void setStateListener(MediaPlayerStateListener listener) {
		m_stateListener = listener;
	}

	public void setVideoUrl(String url) {
		m_videoUrl = url;
	}

	public boolean isplay() {
		return mediaPlayer.isPlaying();
	}

	public void play() {
		mediaPlayer.start();
	}

	public void resume() {
		mediaPlayer.start();
		// m_stateListener is not null-checked here, so setStateListener must be called before
		// resume or pause.
		m_stateListener.onUserResume();
	}

	public void pause() {
		mediaPlayer.pause();
		m_stateListener.onUserPause();
	}

	public void playUrl(String videoUrl) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			// Playback does not start on prepare. It starts in the video-size callback set up in
			// surfaceCreated.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		mTimer.cancel();
		if (mediaPlayer != null) {
			try {
				// A player that was never given a URL refuses stop(); it is released all the same.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			// Nulling the field lets a queued progress message skip its update instead of touching
			// a released player.
			mediaPlayer = null;
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		m_surfaceWidth = width;
		m_surfaceHeight = height;
		if (m_originalSurfaceHeight == -1) {
			m_originalSurfaceHeight = height;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer
					.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
						public void onVideoSizeChanged(MediaPlayer mp,
								int width, int height) {
							videoWidth = width;
							videoHeight = height;
							// 根据视频的属性调整其SurfaceView的高度. A stream with no known
							// size reports width 0 and keeps the layout it has.
							if (videoWidth > 0) {
								int height2 = videoHeight * m_surfaceWidth
										/ videoWidth;
								int margin = (m_originalSurfaceHeight - height2) / 2;
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								lp.setMargins(0, margin, 0, margin);
								m_surfaceHeight = height2;
								m_surfaceView.setLayoutParams(lp);
							}

							// The seek bar's max is the duration in ms, so progress values are
							// positions in ms.
							skbProgress.setMax(mediaPlayer.getDuration());
							mp.start(); // 播放视频
							m_stateListener.onStartPlay();
						}
					});
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void onCompletion(MediaPlayer mp) { 
	}

	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		// bufferingProgress is a percent, e.g. max 600000 and 25 gives 150000.
		skbProgress.setSecondaryProgress(skbProgress.getMax() * bufferingProgress / 100);
	}

	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Read once: stop() on the main thread may null the field at any point. A released
			// player throws IllegalStateException, caught below.
			MediaPlayer player = mediaPlayer;
			if (player == null) {
				return;
			}
			try {
				// Skips the update while the user holds the seek bar, so the thumb is not moved
				// under the finger. The UI work is posted to the handler because this runs on the
				// Timer thread.
				if (player.isPlaying() && !skbProgress.isPressed()) {
					handleProgress.sendEmptyMessage(0);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Bound to the thread that constructs the wrapper. The views are updated there.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				return;
			}
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();

			if (duration > 0) {
				m_currentSecondView.setText(String.format(
						"%d:%02d", position / (1000 * 60), position / 1000 % 60));
				m_totalSecondView.setText(String.format("%d:%02d",
						skbProgress.getMax() / (1000 * 60), skbProgress.getMax() / 1000 % 60));
				skbProgress.setProgress(position);
				System.out.println("position-====" + position+"///"+skbProgress.getMax());
			}
		}
	};
}
