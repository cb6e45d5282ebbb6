/*
 * Lists one course's video chapters, either still downloading or finished, grouped under parent
 * chapters. onCreate reads the course and a download state from the intent extras and finishes at
 * once if no course was passed. initView then loads the catalog from the shared download manager
 * for that course's term and state and expands every group. A child click either hands the chapter
 * to the adapter to toggle its download (state 0) or opens the local player (state 1). The
 * adapter's listener removes chapters as their downloads complete, and onDestroy asks the manager
 * to back up its download info.
 */
package org.elmenex.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.elmenex.adapter.DownloadCatalogAdapter;
import org.elmenex.download.DownloadManager;
import org.elmenex.download.DownloadService;
import org.elmenex.model.ChapterChildModel;
import org.elmenex.model.ChapterParentModel;
import org.elmenex.model.CourseModel;
import org.elmenex.ui.TitleView;

/**
 * 课程视频下载界面
 */
public class DownloadCatalogActivity extends Activity {

	private final static String TAG = DownloadCatalogActivity.class.getSimpleName();

	private Context mContext;

	/**
	 * Stays -1 only until onCreate runs; Bundle.getInt returns 0 when the key is absent, so a
	 * missing state behaves like the still-downloading state 0.
	 */
	private int downloadState = -1;
	private CourseModel currentCourse = null;
	private ExpandableListView catalogListView;
	private DownloadCatalogAdapter catalogAdapter;
	/**
	 * Replaced in initView by the manager's list; the adapter and both listeners all index into
	 * this same list.
	 */
	private List<ChapterParentModel> parentCatalogData = new ArrayList<ChapterParentModel>();

	private DownloadManager downloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_download_course_catalog);
		
		Bundle bundle = getIntent().getExtras();
		
		// The extra keys are class-name strings for the passed model and the sending screen.
		this.currentCourse = (CourseModel) bundle.getSerializable("org.elmenex.model.CourseModel");
		this.downloadState = bundle.getInt("org.elmenex.main.DownloadCourseActivity.currentDownloadState");
		
		// Returning before initView leaves catalogAdapter null, which onDestroy checks before
		// backing up.
		if (this.currentCourse == null) {
			finish();
			return;
		}

		this.mContext = this;

		initView();
	}

	private void initView() {
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		TitleView mTitleView = new TitleView(this);
		mTitleView.setTitle(currentCourse.getResource_name());
		actionBar.setCustomView(mTitleView);

		catalogListView = (ExpandableListView) findViewById(R.id.download_catalog_exp_lv);
		catalogListView.setOnChildClickListener(childClickListener);
		
		downloadManager = DownloadService.getDownloadManager(this);
		// The term id and the state together choose which chapters appear.
		parentCatalogData = downloadManager.getDownloadCatalogList(currentCourse.getTerm_id(), downloadState);
		
		catalogAdapter = new DownloadCatalogAdapter(this, parentCatalogData, downloadState);
		catalogAdapter.setxDownloadListener(xDownloadListener);
		catalogListView.setAdapter(catalogAdapter);

		// Every group starts expanded, so all chapters are visible without tapping the headers.
		for (int i = 0; i < parentCatalogData.size(); i++) {
			catalogListView.expandGroup(i);
		}

	}

	// State 0: still downloading, toggle the download; state 1: finished, play locally
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

			ChapterChildModel childChapter = parentCatalogData.get(groupPosition).getChildChapterList().get(childPosition);
			
			if (downloadState == 0) {
				
				// The adapter does the toggling and reports changes back through
				// xDownloadListener.
				catalogAdapter.controlDownload(childChapter);
				
			} else if (downloadState == 1) {
				
				Intent intent = new Intent(DownloadCatalogActivity.this, LocalPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("org.elmenex.model.ChapterChildModel", childChapter);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			// Returning false leaves the click unconsumed, so the list's default handling still
			// runs.
			return false;
		}
	};
	
	private DownloadCatalogAdapter.XDownloadListener xDownloadListener = new DownloadCatalogAdapter.XDownloadListener() 
	{
		@Override
		public void notifyDataSetChanged() 
		{
			catalogAdapter.notifyDataSetChanged();
		}

		@Override
		public void downloadSuccess(ChapterChildModel child, int groupPosition) 
		{
			// A chapter is removed only when none of its videos is left in state 0, and its group
			// is dropped once it is empty. Removing a group moves every later group position down
			// by one.
			if(downloadManager.getChapterDownloadVideoList(child.getChapter_id(), 0).size() == 0){
				
				parentCatalogData.get(groupPosition).getChildChapterList().remove(child);
				if(parentCatalogData.get(groupPosition).getChildChapterList().size() == 0){
					parentCatalogData.remove(groupPosition);
				}
				
				catalogAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows each time the screen returns, picking up download changes made while it
		// was hidden.
		catalogAdapter.notifyDataSetChanged();
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {

		try {
			// The backup runs only if initView completed; a DbException is logged rather than
			// rethrown, so super.onDestroy still runs.
			if (catalogAdapter != null && downloadManager != null)
				downloadManager.backupDownloadInfoList();
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}

		super.onDestroy();
	}

}
