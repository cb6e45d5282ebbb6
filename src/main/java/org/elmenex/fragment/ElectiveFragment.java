/*
 * Shows the server's course list in a ListView and opens a course's detail screen on tap.
 * onCreateView inflates the layout, binds an adapter over courseData and sends the request; the
 * response handler puts the parsed list into the adapter and refreshes it. onResume records this
 * tab in the static HomeActivity.curFragmentTag, and onResume and onPause pair the analytics page
 * start and end.
 */
package org.elmenex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.elmenex.adapter.CourseAdapter;
import org.elmenex.main.CourseDetailActivity;
import org.elmenex.main.HomeActivity;
import org.elmenex.main.R;
import org.elmenex.model.CourseModel;
import org.elmenex.util.ApiCodeEnum;
import org.elmenex.util.ApiUtil;
import org.elmenex.util.Helper;
import org.elmenex.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程标签：服务器的课程列表
 */
public class ElectiveFragment extends BaseFragment {

	private final static String TAG = ElectiveFragment.class.getSimpleName();

	private Context mContext;
	private View electiveLayout;
	private ListView courseListView;
	private CourseAdapter courseAdapter;
	/**
	 * Starts empty so the adapter has a list before the response arrives; on success it is
	 * replaced by a new list, not filled.
	 */
	private List<CourseModel> courseData = new ArrayList<CourseModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		electiveLayout = inflater.inflate(R.layout.frg_elective, container, false);
		mContext = getActivity();

		courseListView = (ListView) electiveLayout.findViewById(R.id.elective_will_lv);
		courseAdapter = new CourseAdapter(mContext, courseData, 0);
		courseListView.setAdapter(courseAdapter);
		courseListView.setOnItemClickListener(itemClickListener);

		// Runs on every view creation, so coming back to this tab after HomeActivity replaced it
		// loads the list again.
		getCourseData();
		return electiveLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		HomeActivity.curFragmentTag = getString(R.string.fg_elective);
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(mContext, CourseDetailActivity.class);
			// The tapped course goes as an extra keyed by CourseModel's class name; the detail
			// screen must read that same key.
			intent.putExtra(CourseModel.class.getName(), (CourseModel) parent.getItemAtPosition(position));
			startActivity(intent);
		}
	};

	private void getCourseData() {
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.COURSE_LIST);
		ApiUtil.get(req, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i(TAG, response.toString());
				try {
					// Only the code "000000" counts as success; any other code shows the server's
					// returnmessage. A missing key throws JSONException and ends in the parse
					// toast.
					if (response.getString("returncode").equals("000000")) {
						courseData = JSON.parseArray(response.getJSONArray("record").toString(), CourseModel.class);
						// Reassigned because courseData now points to a new list that the adapter
						// doesn't hold.
						courseAdapter.dataList = courseData;
						courseAdapter.notifyDataSetChanged();
					} else {
						Helper.showToast(mContext, response.getString("returnmessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(mContext, "解析Json异常");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Any HTTP or network failure shows one generic message; the status code and error
				// body are ignored.
				Helper.showToast(mContext, mContext.getString(R.string.msg_net_error));
			}
		});
	}

}
