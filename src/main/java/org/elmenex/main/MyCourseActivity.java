/*
 * Shows the user's courses on three swipeable pages: learning, learned and collected, each a list
 * filled by its own request. onCreate builds the pages and calls initList once per page. Each call
 * gives its list an adapter and a request with the same type number and the current
 * BaseApp.userID, and the response fills that adapter. A tap on any list opens the course's detail
 * screen.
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

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.elmenex.adapter.MyCourseAdapter;
import org.elmenex.model.CourseModel;
import org.elmenex.pageindicator.PageIndicatorAdapter;
import org.elmenex.pageindicator.TabPageIndicator;
import org.elmenex.ui.TitleView;
import org.elmenex.util.ApiCodeEnum;
import org.elmenex.util.ApiUtil;
import org.elmenex.util.Helper;
import org.elmenex.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程：正在学、已学完、已收藏
 */
public class MyCourseActivity extends Activity {

	private static final String TAG = MyCourseActivity.class.getSimpleName();

	/**
	 * Page titles in type order; the views list and the type numbers passed to initList follow the
	 * same order.
	 */
	private static final String[] TITLES = { "正在学", "已学完", "已收藏" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_course);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		TitleView mTitleView = new TitleView(this);
		mTitleView.setTitle("我的课程");
		actionBar.setCustomView(mTitleView);

		// No parent, because the pager adapter adds each page to the pager.
		View learningView = LayoutInflater.from(this).inflate(R.layout.ly_my_course_learning, null);
		View learnedView = LayoutInflater.from(this).inflate(R.layout.ly_my_course_learned, null);
		View collectedView = LayoutInflater.from(this).inflate(R.layout.ly_my_course_collected, null);
		List<View> views = new ArrayList<View>();
		views.add(learningView);
		views.add(learnedView);
		views.add(collectedView);

		ViewPager pager = (ViewPager) findViewById(R.id.vpager_my_course);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator_my_course);
		indicator.setBitmapIndicator();
		pager.setAdapter(new PageIndicatorAdapter(views, TITLES));
		indicator.setViewPager(pager);

		// The three requests run side by side; each response goes only to its own adapter, in
		// whatever order they arrive.
		initList((ListView) learningView.findViewById(R.id.my_course_learning_lv), 0);
		initList((ListView) learnedView.findViewById(R.id.my_course_learned_lv), 1);
		initList((ListView) collectedView.findViewById(R.id.my_course_collected_lv), 2);
	}

	/**
	 * type: 0 learning, 1 learned, 2 collected; the same for the adapter and the request.
	 */
	private void initList(ListView listView, int type) {
		// Final so the response handler can fill this page's adapter; each call makes a separate
		// one.
		final MyCourseAdapter adapter = new MyCourseAdapter(this, new ArrayList<CourseModel>(), type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.MY_COURSE_LIST);
		// Sends whatever userID BaseApp holds when the screen opens, as set at login.
		req.put("user_id", BaseApp.userID);
		req.put("type", type);
		ApiUtil.get(req, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i(TAG, response.toString());
				try {
					if (response.getString("returncode").equals("000000")) {
						// The parsed list goes to the adapter through setCourseData, not by
						// writing dataList as the other lists do.
						adapter.setCourseData(JSON.parseArray(response.getJSONArray("record").toString(), CourseModel.class));
					} else {
						Helper.showToast(MyCourseActivity.this, response.getString("returnmessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(MyCourseActivity.this, "解析Json异常");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Helper.showToast(MyCourseActivity.this, getString(R.string.msg_net_error));
			}
		});
	}

	/**
	 * Shared by all three lists; getItemAtPosition reads from whichever list was tapped.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MyCourseActivity.this, CourseDetailActivity.class);
			// Same key that ElectiveFragment uses, so CourseDetailActivity reads one key from
			// either screen.
			intent.putExtra(CourseModel.class.getName(), (CourseModel) parent.getItemAtPosition(position));
			startActivity(intent);
		}
	};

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
