/*
 * Shows the user's personal page: a grid of entries plus a header that switches between a login
 * button and the logged-in user's name, description and avatar. onCreateView inflates the layout
 * and wires the listeners once through initView. onResume re-runs initData, so the header follows
 * the static BaseApp.isLogin flag and the stored user each time the page comes back to the front.
 * Clicks open other activities through Helper.jump, and some of them check the login flag first.
 * onResume and onPause bracket page-view tracking under the fragment's simple class name.
 */
package org.elmenex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.elmenex.adapter.MyGridAdapter;
import org.elmenex.main.BaseApp;
import org.elmenex.main.DownloadCourseActivity;
import org.elmenex.main.HomeActivity;
import org.elmenex.main.LoginActivity;
import org.elmenex.main.MyCourseActivity;
import org.elmenex.main.PersonalActivity;
import org.elmenex.main.R;
import org.elmenex.util.Constants;
import org.elmenex.util.Helper;

public class MyFragment extends BaseFragment {

	private final static String TAG =  MyFragment.class.getSimpleName();
	
	/**
	 * Activity captured in onCreateView; the grid item handler uses it for navigation and toasts.
	 */
	private Context mContext;
	private View myLayout;
	
	private GridView gridView;
	
	private MyGridAdapter myGridAdapter;
	
	private ImageView headImg;
	private Button myLoginBtn;
	private RelativeLayout success_ly;
	private TextView real_name_tv, my_des_tv;
	private ImageView my_right_icon;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		myLayout = inflater.inflate(R.layout.frg_my, container, false);
		mContext = getActivity();
		// Must run after inflation, since initView looks up every child view inside myLayout.
		initView();
		return myLayout;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Records this page as the current one in a static field on HomeActivity.
		HomeActivity.curFragmentTag = getString(R.string.fg_my);
        // Refreshing here rather than in onCreateView lets the header pick up a login or logout
        // made on another screen, such as after returning from LoginActivity.
        initData();
        MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd(TAG); 
	}
    
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) {
			// 点击登录
			case R.id.my_login_btn:
				Helper.jump(getActivity(), LoginActivity.class);
				break;
				
			// The avatar opens the personal page only when logged in; while logged out, tapping it
			// does nothing.
			case R.id.head_img_iv:
				if (BaseApp.isLogin) 
				{
					Helper.jump(getActivity(), PersonalActivity.class);
				}
				break;
				
			// Unlike the avatar, this icon opens the personal page without checking the login
			// flag.
			case R.id.my_right_icon:
				Helper.jump(getActivity(), PersonalActivity.class);
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Positions follow the item order in MyGridAdapter; only 0 and 1 lead anywhere, and
			// position 2 and above all show the same in-development toast.
			switch (position) 
			{
			case 0: // 我的课程
				if (BaseApp.isLogin) 
				{
					Helper.jump(mContext, MyCourseActivity.class);
				} else 
				{
					Helper.showToast(mContext, getString(R.string.msg_login));
				}
				break;
				
			case 1: // 我的下载
				
				// Downloads open without a login check, unlike position 0.
				Helper.jump(mContext, DownloadCourseActivity.class);

				break;

			case 2:
				
				Helper.showToast(mContext, "开发中...");
				
				break;
			case 3:

				Helper.showToast(mContext, "开发中...");
				
				break;
			case 4:
				
				Helper.showToast(mContext, "开发中...");
				
				break;
				
            default:
            	Helper.showToast(mContext, "开发中...");
			}
		}
	};
	
	private void initView()
	{
		gridView = (GridView) myLayout.findViewById(R.id.my_grid);
		gridView.setOnItemClickListener(itemClickListener);
		
		myGridAdapter = new MyGridAdapter(getActivity());
		gridView.setAdapter(myGridAdapter);
		
		headImg = (ImageView) myLayout.findViewById(R.id.head_img_iv);
		myLoginBtn = (Button) myLayout.findViewById(R.id.my_login_btn);
		success_ly = (RelativeLayout) myLayout.findViewById(R.id.my_success_ly);
		real_name_tv = (TextView) myLayout.findViewById(R.id.my_real_name);
		my_des_tv = (TextView) myLayout.findViewById(R.id.my_des);
		my_right_icon = (ImageView) myLayout.findViewById(R.id.my_right_icon);
		
		headImg.setOnClickListener(clickListener);
		myLoginBtn.setOnClickListener(clickListener);
		my_right_icon.setOnClickListener(clickListener);
		
	}
	
	public void initData()
	{
		if (BaseApp.isLogin) 
		{
			success_ly.setVisibility(View.VISIBLE);
			myLoginBtn.setVisibility(View.GONE);
			
			// Falls back to the login name when the real name is empty, so a logged-in user never
			// sees a blank name.
			String show_name = BaseApp.getInstance().getUserFromSP().getReal_name();
			if (TextUtils.isEmpty(show_name)){
				show_name = BaseApp.getInstance().getUserFromSP().getLogin_name();
			}
			
			real_name_tv.setText(show_name);
			
			String des = BaseApp.getInstance().getUserFromSP().getDescribe();
			if (TextUtils.isEmpty(des)){
				my_des_tv.setText("");
			} else {
				// The description is rendered as HTML markup rather than plain text; an empty one
				// clears any text left over from a previous user.
				my_des_tv.setText(Html.fromHtml(des));
			}
				
			// The avatar URL is the server base, then the upload path, then the stored image name;
			// an image name of a.png gives SERVER + /image/upload_web/a.png.
			String url = Constants.SERVER + "/image/upload_web/"
					+ BaseApp.getInstance().getUserFromSP().getLogic_image();
			
			BaseApp.imageLoader.displayImage(url, headImg,BaseApp.options_one);
		} 
		
		else
		{
			success_ly.setVisibility(View.GONE);
			myLoginBtn.setVisibility(View.VISIBLE);
		
			// Resetting to the default avatar keeps a previous user's picture from staying on
			// screen after logout.
			headImg.setImageResource(R.drawable.user_default);
		}
		
	}
	
}
