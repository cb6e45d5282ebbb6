/*
 * Shows the stored user's avatar, real name and description, read once from BaseApp in onCreate
 * and not refreshed later.
 */
package org.elmenex.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.elmenex.model.UserModel;
import org.elmenex.util.Constants;
import org.elmenex.view.CircularImageView;

/**
 * 个人信息界面：显示已保存的用户
 */
public class PersonalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personal_info);

		CircularImageView head_img = (CircularImageView) findViewById(R.id.personal_head_img);
		TextView name_tv = (TextView) findViewById(R.id.personal_name_tv);
		TextView introduction_tv = (TextView) findViewById(R.id.personal_introduction_tv);

		// Opened only while logged in, so a stored user exists.
		UserModel user = BaseApp.getInstance().getUserFromSP();
		// The avatar url is SERVER plus /image/upload_web/ plus the stored image name, loaded with
		// the shared loader and options.
		BaseApp.imageLoader.displayImage(Constants.SERVER + "/image/upload_web/" + user.getLogic_image(), head_img,
				BaseApp.options_one);
		name_tv.setText(user.getReal_name());
		// The description is HTML, shown as MyFragment shows it.
		introduction_tv.setText(TextUtils.isEmpty(user.getDescribe()) ? "" : Html.fromHtml(user.getDescribe()));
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
