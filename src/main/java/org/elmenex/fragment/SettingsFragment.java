/*
 * Shows the account details, a list of settings rows and a logout button. The fragment is itself
 * the click listener for every view wired in initView. onClick handles only the account row and
 * logout, and answers every other click with an in-development message. onResume re-runs initData,
 * so the account section follows BaseApp.isLogin. Logging out clears that flag and the stored
 * logout flag, then opens the login screen.
 */
package org.elmenex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.elmenex.main.BaseApp;
import org.elmenex.main.HomeActivity;
import org.elmenex.main.LoginActivity;
import org.elmenex.main.PersonalActivity;
import org.elmenex.main.R;
import org.elmenex.model.UserModel;
import org.elmenex.util.Constants;
import org.elmenex.util.Helper;
import org.elmenex.view.CircularImageView;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = SettingsFragment.class.getSimpleName();

	private View settingsLayout;

	private RelativeLayout settings_account_ly;
	private TextView user_name_tv, user_account_tv;
	private Button login_out_btn;

	private CircularImageView user_img;

	private TextView clear_cache_tv, msg_notifi_tv, feedback_tv, about_us_tv;
	private CheckBox wifi_cb, push_msg_cb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		settingsLayout = inflater.inflate(R.layout.frg_settings, container, false);

		initView();

		return settingsLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this page as current in HomeActivity's static tag, the same way MyFragment does.
		HomeActivity.curFragmentTag = getString(R.string.fg_settings);

		initData();
		MobclickAgent.onPageStart(TAG);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);

	}

	private void initView() {
		
		settings_account_ly = (RelativeLayout) settingsLayout.findViewById(R.id.settings_account_ly);

		user_name_tv = (TextView) settingsLayout.findViewById(R.id.settings_user_name);
		user_account_tv = (TextView) settingsLayout.findViewById(R.id.settings_user_account);
		user_img = (CircularImageView) settingsLayout.findViewById(R.id.settings_user_img);
		login_out_btn = (Button) settingsLayout.findViewById(R.id.login_out_btn);

		clear_cache_tv = (TextView) settingsLayout.findViewById(R.id.settings_clear_cache_tv);
		msg_notifi_tv = (TextView) settingsLayout.findViewById(R.id.settings_msg_notifi_tv);
		feedback_tv = (TextView) settingsLayout.findViewById(R.id.settings_feedback_tv);
		about_us_tv = (TextView) settingsLayout.findViewById(R.id.settings_about_us_tv);

		wifi_cb = (CheckBox) settingsLayout.findViewById(R.id.settings_wifi_cb);
		push_msg_cb = (CheckBox) settingsLayout.findViewById(R.id.settings_push_msg_cb);

		login_out_btn.setOnClickListener(this);
		
		settings_account_ly.setOnClickListener(this);
		
		clear_cache_tv.setOnClickListener(this);
		msg_notifi_tv.setOnClickListener(this);
		feedback_tv.setOnClickListener(this);
		about_us_tv.setOnClickListener(this);
		
		// Checkbox clicks fall to the default branch of onClick, so a checkbox still toggles and
		// the in-development message also appears.
		wifi_cb.setOnClickListener(this);
		push_msg_cb.setOnClickListener(this);
	}
	
	public void initData() 
	{
		if (BaseApp.isLogin) 
		{

			UserModel curUser = BaseApp.getInstance().getUserFromSP();

			String real_name = curUser.getReal_name();
			// Unlike MyFragment, an empty real name shows a "not filled in" placeholder instead of
			// the login name.
			if (TextUtils.isEmpty(real_name)) {
				real_name = "未填写";
			}

			user_name_tv.setText(real_name);
			user_account_tv.setText("账号：" + curUser.getLogin_name());

			// Uses the same avatar URL scheme as MyFragment: server base, upload path, stored
			// image name.
			String url = Constants.SERVER + "/image/upload_web/" + curUser.getLogic_image();

			BaseApp.imageLoader.displayImage(url, user_img, BaseApp.options_one);

			login_out_btn.setVisibility(View.VISIBLE);
		}
		else 
		{
			// The account label keeps its "Account:" prefix with nothing after it while logged
			// out.
			user_name_tv.setText("");
			user_account_tv.setText("账号：");
			user_img.setImageResource(R.drawable.user_default);
			
			login_out_btn.setVisibility(View.GONE);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.settings_account_ly:
			// Only a logged-in user reaches the personal page; anyone else gets a toast saying
			// they are not logged in.
			if (BaseApp.isLogin) 
			{
				Helper.jump(getActivity(), PersonalActivity.class);
			}
			else 
			{
				Helper.showToast(getActivity(), "您还没有登录！");
			}
			
			break;

		case R.id.login_out_btn:

			// Logout resets only the in-memory login state and the stored logout flag; the user
			// record saved in preferences is left in place.
			BaseApp.isLogin = false;
			BaseApp.userID = "";
			// Storing false means BaseApp.autoLogin, which needs this flag to be true, will not
			// log the user back in on the next start.
			BaseApp.getInstance().saveIsLoginOut(false);
			
			// The login screen is opened before the success toast is shown.
			Helper.jump(getActivity(), LoginActivity.class);
			Helper.showToast(getActivity(), "退出登录成功！");
			break;

		default:
			Helper.showToast(getActivity(), getString(R.string.msg_developing));
			break;
			
		}
		
	}

}
