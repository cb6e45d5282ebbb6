/*
 * Plays the downloaded videos of one chapter full screen in landscape. It reads the chapter passed
 * in the intent, asks the shared DownloadManager for that chapter's videos in state 1, hands the
 * list to VideoPlayer, and releases the player in onDestroy.
 */
package org.elmenex.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import org.elmenex.download.DownloadService;
import org.elmenex.media.VideoPlayer;
import org.elmenex.model.ChapterChildModel;

/**
 * 本地播放：全屏横屏播放一节已下载的视频
 */
public class LocalPlayerActivity extends Activity {

	private VideoPlayer videoPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features and flags are set before setContentView, which requestWindowFeature
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.ac_local_player);

		// Requires the chapter to be in the extras under this exact key.
		ChapterChildModel child = (ChapterChildModel) getIntent().getExtras().getSerializable("org.elmenex.model.ChapterChildModel");

		videoPlayer = (VideoPlayer) findViewById(R.id.local_player);
		videoPlayer.setPlayerBackBtnEabled(true);
		videoPlayer.setFullScreen(true);
		// State 1 asks for finished downloads, the same number DownloadCourseActivity uses for its
		// downloaded list.
		videoPlayer.setLocalVideoData(DownloadService.getDownloadManager(this).getChapterDownloadVideoList(child.getChapter_id(), 1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The player is released before the activity itself is torn down.
		videoPlayer.clearDestroy();
		super.onDestroy();
	}

}
