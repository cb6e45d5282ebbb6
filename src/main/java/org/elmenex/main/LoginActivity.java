/*
 * Logs in with a name and password. login checks both fields locally, shows a loading dialog and
 * posts them to the server. On a success code it stores the returned user JSON and the
 * remember-password choice in BaseApp, sets the static login fields and closes. Every response or
 * failure dismisses the dialog first.
 */
package org.elmenex.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.elmenex.model.UserModel;
import org.elmenex.ui.LoadingDialog;
import org.elmenex.util.ApiCodeEnum;
import org.elmenex.util.ApiUtil;
import org.elmenex.util.Helper;
import org.elmenex.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity {

	private static final String TAG = LoginActivity.class.getSimpleName();

	private EditText login_name_et, login_password_et;
	private CheckBox remind_pwd_cb;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);

		login_name_et = (EditText) findViewById(R.id.login_name_et);
		login_password_et = (EditText) findViewById(R.id.login_password_tv);
		remind_pwd_cb = (CheckBox) findViewById(R.id.remind_pwd_cb);
		// Restores the checkbox from the last saved choice; the choice is saved again only after a
		// successful login.
		remind_pwd_cb.setChecked(BaseApp.getInstance().getRemindState());

		Button login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// The name is trimmed but the password isn't, so spaces at the ends of a password are sent
		// as typed.
		String name = login_name_et.getText().toString().trim();
		String password = login_password_et.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Helper.showToast(this, "请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Helper.showToast(this, "请输入密码");
			return;
		}

		// A new dialog for each attempt; the field holds the latest one for the callbacks to
		// dismiss.
		loadingDialog = new LoadingDialog(this, "正在登录...");
		loadingDialog.show();

		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.USER_LOGIN);
		req.put("login_name", name);
		req.put("password", password);
		ApiUtil.post(req, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i(TAG, response.toString());
				loadingDialog.dismiss();
				try {
					// Only "000000" means success; any other code shows returnmessage and keeps
					// the screen open.
					if (response.getString("returncode").equals("000000")) {
						JSONObject record = response.getJSONObject("record");
						UserModel user = JSON.parseObject(record.toString(), UserModel.class);
						// The record's JSON text is what gets saved; the parsed user only supplies
						// the id.
						BaseApp.getInstance().saveUserToSP(record.toString());
						BaseApp.isLogin = true;
						BaseApp.userID = user.getUserId();
						BaseApp.getInstance().saveRemindState(remind_pwd_cb.isChecked());
						// autoLogin restores the login only while this is true.
						BaseApp.getInstance().saveIsLoginOut(true);
						// Closing returns to whichever screen opened the login.
						finish();
					} else {
						Helper.showToast(LoginActivity.this, response.getString("returnmessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(LoginActivity.this, "解析Json异常");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Network and HTTP errors show one generic message.
				loadingDialog.dismiss();
				Helper.showToast(LoginActivity.this, getString(R.string.msg_net_error));
			}
		});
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
