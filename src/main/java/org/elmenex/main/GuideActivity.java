/*
 * Shows three swipeable intro pages, each one an image with a big and a small title taken from the
 * parallel arrays by index, and closes itself when the adapter's goHome callback fires.
 */
package org.elmenex.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

import org.elmenex.adapter.GuidePagerAdapter;

/**
 * 引导页，关闭后回到主界面
 */
public class GuideActivity extends Activity {

	/**
	 * The three arrays are indexed together, so they must keep the same length and order.
	 */
	private static final int[] GUIDE_IMGS = { R.drawable.guide01, R.drawable.guide02, R.drawable.guide03 };
	private static final String[] BIG_TITLES = { "海量课程", "随时学习", "离线缓存" };
	private static final String[] SMALL_TITLES = { "名校名师的精品课程", "碎片时间随时随地学", "下载视频离线观看" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_guide);

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager_guide);
		GuidePagerAdapter adapter = new GuidePagerAdapter(this, GUIDE_IMGS, BIG_TITLES, SMALL_TITLES);
		adapter.setxGuideListener(new GuidePagerAdapter.XGuideListener() {
			@Override
			public void goHome() {
				// HomeActivity is below the guide.
				finish();
			}
		});
		pager.setAdapter(adapter);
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

}
