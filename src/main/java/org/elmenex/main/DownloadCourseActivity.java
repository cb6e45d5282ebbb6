/*
 * Shows courses still downloading and courses fully downloaded on two swipeable pages under a tab
 * indicator. Both lists come from the shared DownloadManager. onCreate builds the pages and empty
 * adapters, onResume fills them, and a tap opens DownloadCatalogActivity for that course with the
 * state of the page it came from.
 */
package org.elmenex.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.elmenex.adapter.DownloadCourseAdapter;
import org.elmenex.download.DownloadManager;
import org.elmenex.download.DownloadService;
import org.elmenex.model.CourseModel;
import org.elmenex.pageindicator.PageIndicatorAdapter;
import org.elmenex.pageindicator.TabPageIndicator;
import org.elmenex.ui.TitleView;

/**
 * 下载缓存：正在下载、已下载的课程
 */
public class DownloadCourseActivity extends Activity {

	/**
	 * Order matches the views list and the state numbers: page 0 is downloading (state 0), page 1
	 * is downloaded (state 1).
	 */
	private static final String[] TITLES = { "正在下载", "已下载" };

	private DownloadManager downloadManager;
	private DownloadCourseAdapter downloadingAdapter, downloadedAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_download_course);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		TitleView mTitleView = new TitleView(this);
		mTitleView.setTitle("下载缓存");
		actionBar.setCustomView(mTitleView);

		// Inflated with no parent, because the pager adapter adds each page view to the pager
		// itself.
		View downloadingView = LayoutInflater.from(this).inflate(R.layout.ly_downloading_course, null);
		View downloadedView = LayoutInflater.from(this).inflate(R.layout.ly_downloaded_course, null);
		List<View> views = new ArrayList<View>();
		views.add(downloadingView);
		views.add(downloadedView);

		ViewPager pager = (ViewPager) findViewById(R.id.vpager_download);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator_download);
		indicator.setBitmapIndicator();
		pager.setAdapter(new PageIndicatorAdapter(views, TITLES));
		indicator.setViewPager(pager);

		// On its first call anywhere in the app this creates the manager and starts
		// DownloadService.
		downloadManager = DownloadService.getDownloadManager(this);

		// The lists are filled in onResume.
		ListView downloadingListView = (ListView) downloadingView.findViewById(R.id.course_downloading_lv);
		// The last argument is the same state number the manager uses: 0 here, 1 for the
		// downloaded list.
		downloadingAdapter = new DownloadCourseAdapter(this, new ArrayList<CourseModel>(), 0);
		downloadingListView.setAdapter(downloadingAdapter);
		downloadingListView.setOnItemClickListener(itemClickListener);

		ListView downloadedListView = (ListView) downloadedView.findViewById(R.id.course_downloaded_lv);
		downloadedAdapter = new DownloadCourseAdapter(this, new ArrayList<CourseModel>(), 1);
		downloadedListView.setAdapter(downloadedAdapter);
		downloadedListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * One listener serves both lists and tells them apart by the ListView id.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Any list other than the downloaded one counts as state 0.
			int state = parent.getId() == R.id.course_downloaded_lv ? 1 : 0;
			Intent intent = new Intent(DownloadCourseActivity.this, DownloadCatalogActivity.class);
			Bundle bundle = new Bundle();
			// Keys are literal strings, so DownloadCatalogActivity must read exactly these.
			bundle.putSerializable("org.elmenex.model.CourseModel", (CourseModel) parent.getItemAtPosition(position));
			bundle.putInt("org.elmenex.main.DownloadCourseActivity.currentDownloadState", state);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so downloads that finished elsewhere move lists.
		downloadingAdapter.dataList = downloadManager.getDownloadCourseList(0);
		downloadingAdapter.notifyDataSetChanged();
		downloadedAdapter.dataList = downloadManager.getDownloadCourseList(1);
		downloadedAdapter.notifyDataSetChanged();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
