/*
 * A player view that inflates its own controls and owns one MediaPlayer, created in initView and
 * reused through reset for every video. playVideo prepares asynchronously. The size-changed
 * listener fits the surface, sets the seek bar range and starts playback at the saved offset.
 * Completion, and any error, since the error listener returns false, advances through the list. A
 * one-second Timer, started on the first prepare, feeds handleProgress for the time labels and
 * sends the current video to an optional report handler. Taps show the overlay controls, and a
 * single-thread scheduler hides them five seconds later. clearDestroy releases the player, the
 * timer and the scheduler.
 */
package org.elmenex.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.elmenex.main.BaseApp;
import org.elmenex.main.R;
import org.elmenex.model.VideoModel;
import org.elmenex.util.Helper;

public class VideoPlayer extends RelativeLayout implements
		SurfaceHolder.Callback {
	/**
	 * Set to null only by clearDestroy, and the timer task and handleProgress check for that.
	 */
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private SeekBar playerSeekBar;
	private RelativeLayout playerBottomControl;
	private FrameLayout playerCenterControl;
	private ImageView playpauseImg;
	private RelativeLayout playerTopControl;
	private ImageButton playerBackBtn;
	private TextView playerVideoTitle;
	public ImageView player_scan_img;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Set from surfaceChanged; playerHeight is then overwritten with the fitted video height.
	 */
	private int playerWidth;
	private int playerHeight;
	private Timer timer;
	private TextView playerCurrentTimeView;
	private TextView playerTotalTimeView;
	/**
	 * Stays -1 until the first surfaceChanged, whose height is kept as the reference for centring
	 * the fitted video.
	 */
	private int m_originalSurfaceHeight = -1;
	/**
	 * setLocalVideoData replaces this with the caller's list object rather than adding to it.
	 */
	private List<VideoModel> videoData = new ArrayList<VideoModel>();
	private VideoModel currentVideo;
	private int currentVideoIndex = 0;
	private String videoUrl;
	/**
	 * Millisecond offset to seek to once the next video starts; surfaceDestroyed also stores the
	 * live position here so surfaceCreated can resume.
	 */
	private int currentPosition;
	private ScheduledExecutorService m_workThread;
	private Runnable hidePlayControlTask;
	/**
	 * Pending auto-hide task; it is cancelled before a new one is scheduled, so only the latest
	 * tap's timer hides the controls.
	 */
	private ScheduledFuture<?> m_scheduledFuture = null;
	private boolean controlState = false;
	private boolean autoPlay = false;
	/**
	 * True until a video is prepared and again after completion; while true, seek bar drags are
	 * ignored and a centre tap restarts from 0.
	 */
	private boolean isFirst = true;
	/**
	 * Chooses between getFileSavePath and getView_mp4 as the data source in playVideo.
	 */
	private boolean isLocalVideo = false;
 	private boolean isFullScreen = false;
 	private Context mContext;
 	/**
 	 * Counted in timer ticks, which are 1 s apart and counted only while playing, so one report
 	 * per 35 s of playback.
 	 */
 	private int INTERVAL_SENCONDS  = 35;
    private Handler reportHandler;// 上报数据
    /**
     * Only clearVideoList resets this count, so it carries over from one video to the next.
     */
    private int playing_time = 0;

	public VideoPlayer(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * Every constructor calls initView. The context must be an Activity, because initView and
	 * the UI helpers cast it.
	 */
	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Keeps the host window's screen on for as long as the window exists, not only while playing.
	 */
	private void initView() {
		((Activity)mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		LayoutInflater inflater =  LayoutInflater.from(mContext);
		inflater.inflate(R.layout.video_player, this, true);
		surfaceView = (SurfaceView) findViewById(R.id.video_player_view);
		playerSeekBar = (SeekBar) findViewById(R.id.player_seekbar);
		playerCurrentTimeView = (TextView) findViewById(R.id.player_current_time_tv);
		playerTotalTimeView = (TextView) findViewById(R.id.player_total_time_tv);
		playerBottomControl = (RelativeLayout) findViewById(R.id.player_bottom_control_ly);
		playerCenterControl = (FrameLayout) findViewById(R.id.player_control_ly);
		playpauseImg = (ImageView) findViewById(R.id.player_play_pause_img);
		playerTopControl = (RelativeLayout) findViewById(R.id.player_top_control_ly);
		playerBackBtn = (ImageButton) findViewById(R.id.player_back_btn);
		playerVideoTitle = (TextView) findViewById(R.id.player_video_title_tv);
		player_scan_img = (ImageView) findViewById(R.id.player_scan_img);
		
		playerBackBtn.setOnClickListener(clickListener);
		playerCenterControl.setOnClickListener(clickListener);
		surfaceView.setOnClickListener(clickListener);
		
		playerSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The display is attached later, in surfaceCreated, because the surface does not exist
		// yet.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		// Runs only the auto-hide task; clearDestroy shuts it down.
		m_workThread = Executors.newScheduledThreadPool(1);
		hidePlayControlTask = new Runnable() {
			public void run() {
				hidePlayerControl();
			}
		};
	}
	
	public void setPlayerBackBtnEabled(boolean b){
		if(b){
			playerBackBtn.setVisibility(View.VISIBLE);
		}else{
			playerBackBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * The top control is shown only in full screen, and showPlayerControl and hidePlayerControl
	 * touch it only when this flag is set.
	 */
	public void setFullScreen(boolean b) {
		isFullScreen = b;
		if (b) {
			playerTopControl.setVisibility(View.VISIBLE);
		} else {
			playerTopControl.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves the list and index unchanged, and starts from 0 only if setAutoPlay(true) was called
	 * first.
	 */
	public void setVideoData(VideoModel video) {
		isLocalVideo = false;
		currentVideo = video;
		if (autoPlay) {
			playVideo(0);
		}
	}
	
	/**
	 * stop acts only while playing, so a paused player stays paused.
	 */
	public void clearVideoList(){
		videoData.clear();
		stop();
		playing_time = 0;
	}
	
	public void pushVideoData(VideoModel video){
		isLocalVideo = false;
		videoData.add(video);
		// Only the push that makes the list one element long starts playback; later entries are
		// reached through completion.
		if(videoData.size() ==1){
			currentVideoIndex = 0;
			currentVideo = videoData.get(0);
			playVideo(0);
		}
	}
	
	/**
	 * The index moves past the end as well: with two videos, finishing the second sets it to 2 and
	 * nothing more plays.
	 */
	private void playNextVideo(){
		currentVideoIndex ++;
		if(currentVideoIndex < videoData.size()){
			currentVideo = videoData.get(currentVideoIndex);
			playVideo(0);
		}
	}

	public void setLocalVideoData(List<VideoModel> videoList) {
		isLocalVideo = true;
		videoData = videoList;
		if (videoData.size() > 0) {
			currentVideoIndex = 0;
			currentVideo = videoData.get(0);
			playVideo(0);
		}
	}

	/**
	 * The stored progress is in milliseconds, because the maximum is the duration. The timer skips
	 * updates while the bar is pressed, so on release it holds the user's value.
	 */
	SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		private int progress;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			this.progress = progress;
		}

		public void onStartTrackingTouch(SeekBar arg0) {
		}

		public void onStopTrackingTouch(SeekBar arg0) {
			// Drags made while paused or before the first prepare are dropped.
			if (!isFirst && mediaPlayer.isPlaying()) {
				mediaPlayer.seekTo(progress);
			}
		}
	};

	/**
	 * Shows the video's preview image until onPrepared hides it. Failures are only printed and
	 * leave nothing playing.
	 */
	private void playVideo(int currentPosition) {
		this.currentPosition = currentPosition;
		if (currentVideo == null) {
			Helper.showToast(mContext, "视频地址为空！");
		} else {
			try {
				if (mediaPlayer != null) {
					if(currentVideo.getView_image() !=null){
						BaseApp.imageLoader.displayImage(currentVideo.getView_image(), player_scan_img, BaseApp.options_one);
						player_scan_img.setVisibility(View.VISIBLE);
					}
					// reset returns the player to idle from any state so that setDataSource is
					// allowed.
					mediaPlayer.reset();
					if (isLocalVideo) {
						mediaPlayer.setDataSource(currentVideo.getFileSavePath());
					} else {
						mediaPlayer.setDataSource(currentVideo.getView_mp4());
					}
					mediaPlayer.prepareAsync(); 
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	/**
	 * Nulling the field makes the timer task and handleProgress return early. The timer exists
	 * only after a first prepare, hence the null check.
	 */
	public void clearDestroy() {
		if (mediaPlayer != null) {
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (timer != null && mTimerTask != null) {
			mTimerTask.cancel();
			timer.cancel();
		}
		m_workThread.shutdown();
	}

	public void setAutoPlay(boolean b) {
		autoPlay = b;
	}

	/**
	 * Example: with a 120000 ms duration as max, 50% buffered sets the secondary progress to
	 * 60000.
	 */
	private OnBufferingUpdateListener bufferingUpdateListener = new OnBufferingUpdateListener() {
		public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
			playerSeekBar.setSecondaryProgress(playerSeekBar.getMax()
					* bufferingProgress / 100);
		}
	};

	private OnVideoSizeChangedListener videoSizeChangedListener = new OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			videoWidth = width;
			videoHeight = height;
			// Same fit-to-width as in MediaPlayerWrapper: 720*1080/1280 = 607 for a 1280x720 video
			// on a 1080-wide view. A stream with no known size reports width 0 and keeps the
			// layout it has.
			if (videoWidth > 0) {
				int height2 = videoHeight * playerWidth / videoWidth;
				// Centres against the first reported height: 1700 minus 607 leaves a margin of 546
				// at the top and the bottom.
				int margin = (m_originalSurfaceHeight - height2) / 2;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, margin, 0, margin);
				playerHeight = height2;
				surfaceView.setLayoutParams(lp);
			}
			// Seek bar units become milliseconds, which the time labels and the seeking listener
			// rely on.
			playerSeekBar.setMax(mediaPlayer.getDuration());
			mediaPlayer.start();
			// Playback starts here rather than in onPrepared; the seek resumes a saved offset, or
			// 0 for a new video.
			mediaPlayer.seekTo(currentPosition);
		}
	};

	private OnPreparedListener preparedListener = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			// The timer is created only once and serves every later video.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(mTimerTask, 0, 1000);
			}
			isFirst = false;
			player_scan_img.setVisibility(View.GONE);
			// The icon reflects whether the player is playing at the moment onPrepared runs.
			if (mediaPlayer.isPlaying()) {
				playpauseImg.setImageResource(R.drawable.icon_pause);
			} else {
				playpauseImg.setImageResource(R.drawable.icon_play);
			}
			playerVideoTitle.setText(currentVideo.getParentName());
			// Uses whatever currentClick the last tap left behind.
			controlShowHide();
		}
	};

	private OnCompletionListener completionListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			isFirst = true;
			playNextVideo();
		}
	};
	
	MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener()
	{
	  public boolean onError(MediaPlayer arg0, int arg1, int arg2)
	  {
		System.err.println("arg1="+arg1+",arg2="+arg2);
	    // Returning false makes MediaPlayer call the completion listener, so an error also moves
	    // on to the next video.
	    return false;
	  }
	};

	/**
	 * Resumes 5 s early: a saved 12000 replays from 7000, a saved 3000 from 3000, and 0 starts
	 * nothing here.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(surfaceHolder);
		if (currentPosition > 0) {
			if (currentPosition > 5000) {
				playVideo(currentPosition - 5000);
			} else {
				playVideo(currentPosition);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		playerWidth = width;
		playerHeight = height;
		if (m_originalSurfaceHeight == -1) {
			m_originalSurfaceHeight = height;
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			// The position is saved before stop, because playback cannot continue without the
			// surface.
			currentPosition = mediaPlayer.getCurrentPosition();
		}
		stop();
	}

	/**
	 * Runs on the Timer thread; it counts only ticks where the player is playing and the bar is
	 * not pressed.
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Read once: clearDestroy on the UI thread may null the field at any point. A released
			// player throws IllegalStateException, caught below.
			MediaPlayer player = mediaPlayer;
			if (player == null) {
				return;
			}
			try {
				if (player.isPlaying() && !playerSeekBar.isPressed()) {
					handleProgress.sendEmptyMessage(0);
					playing_time ++;
					// On the 35th, 70th and later such ticks, a what=0 message carries
					// currentVideo under the key "Video".
					if(playing_time % INTERVAL_SENCONDS == 0 && reportHandler !=null){
						Message msg = new Message();
						msg.what = 0;
						Bundle data = new Bundle();
						data.putSerializable("Video",currentVideo);
						msg.setData(data);
						reportHandler.sendMessage(msg);
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Position and duration are read in handleMessage when the Runnable is built, then shown on
	 * the UI thread. Example: 125000 ms displays as "2:05".
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if(mediaPlayer==null){
				return;
			}
			((Activity)mContext).runOnUiThread(new Runnable() {
				final int position =mediaPlayer.getCurrentPosition();
				final int duration = mediaPlayer.getDuration();
				public void run() {
					if (duration > 0) {
						playerCurrentTimeView.setText(String.format("%d:%02d", position/(1000*60), position/1000%60));
						// The total time comes from the seek bar maximum, which was set to the
						// duration.
						playerTotalTimeView.setText(String.format("%d:%02d", playerSeekBar.getMax()/(1000*60), playerSeekBar.getMax()/1000%60));
						playerSeekBar.setProgress(position);
					}
				}
			});
		}
	};

	/**
	 * 0 means a surface tap, which toggles the controls; 1 means a centre tap, which always shows
	 * them and restarts the hide delay.
	 */
	private int currentClick = 0;
	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.video_player_view:
				currentClick = 0;
				controlShowHide();
				break;
			case R.id.player_back_btn:
				stop();
				((Activity)mContext).finish();
				break;
			case R.id.player_control_ly:
				currentClick = 1;
				setPlayPause();
				controlShowHide();
				break;
			}
		}
	};
	
	private OnTouchListener touchListener = new OnTouchListener(){

		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
		
	};

	/**
	 * While isFirst is set, the current video restarts from 0 instead of pausing or resuming.
	 */
	private void setPlayPause() {
		if (mediaPlayer != null) {
			if (isFirst) {
				playVideo(0);
			} else if (mediaPlayer.isPlaying()) {
				playpauseImg.setImageResource(R.drawable.icon_play);
				mediaPlayer.pause();
			} else {
				playpauseImg.setImageResource(R.drawable.icon_pause);
				mediaPlayer.start();
			}
		}
	}

	/**
	 * hidePlayerControl is called from the scheduler thread, so both methods post their view
	 * changes to the UI thread.
	 */
	private void showPlayerControl() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				playerCenterControl.setVisibility(View.VISIBLE);
				playerBottomControl.setVisibility(View.VISIBLE);
				if (isFullScreen) {
					playerTopControl.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void hidePlayerControl() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				// INVISIBLE makes isShown report false, which controlShowHide uses to decide
				// whether to show or hide.
				playerCenterControl.setVisibility(View.INVISIBLE);
				playerBottomControl.setVisibility(View.INVISIBLE);
				if (isFullScreen) {
					playerTopControl.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private void controlShowHide(){
		if(currentClick == 0){
			if(playerBottomControl.isShown()){
				hidePlayerControl();
			} else {
				if(m_scheduledFuture != null){
					// cancel(true) may interrupt a hide task that is already running.
					m_scheduledFuture.cancel(true);
				}
				showPlayerControl();
				m_scheduledFuture = m_workThread.schedule(hidePlayControlTask,5000,TimeUnit.MILLISECONDS);
			}
		}else{
			if(m_scheduledFuture != null){
				m_scheduledFuture.cancel(true);
			}
			showPlayerControl();
			m_scheduledFuture = m_workThread.schedule(hidePlayControlTask,5000,TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Like the other constructors, this needs an Activity context.
	 */
	public VideoPlayer(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	 
	// 页面上报
	public void setReportHandler(Handler handler){
		// Passing null turns off reporting; messages are sent from the timer thread to this
		// handler's own looper.
		this.reportHandler = handler;
	}
}
