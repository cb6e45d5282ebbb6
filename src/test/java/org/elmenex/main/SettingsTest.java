/*
 * Drives the settings tab of HomeActivity under Robolectric for a logged-in user, then through
 * logout and a simulated restart. The settingsTab helper stores version code 1, builds the
 * activity, clicks the settings tab and runs the main looper's pending tasks, so each call gives a
 * fresh HomeActivity whose views the asserts then read. The first half checks the user name, the
 * account line, a non-default avatar and the feedback toast. The second half presses log out and
 * checks BaseApp's cleared fields, the toast and the intent for LoginActivity.
 */
package org.elmenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.elmenex.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

	private static HomeActivity settingsTab() {
		BaseApp.getInstance().saveVersionCodeToSp(1);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.settings_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static String text(HomeActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsShowUserAndLogoutSticksOverRestart() throws Exception {
		login();
		final HomeActivity home = settingsTab();
		assertEquals("张三", text(home, R.id.settings_user_name));
		assertEquals("账号：student", text(home, R.id.settings_user_account));
		// The avatar counts as loaded once the ImageView's drawable no longer comes from
		// R.drawable.user_default; waitFor is given this check as a lambda rather than asserting
		// it once.
		waitFor(() -> shadowOf(((ImageView) home.findViewById(R.id.settings_user_img)).getDrawable())
				.getCreatedFromResId() != R.drawable.user_default);
		home.findViewById(R.id.settings_feedback_tv).performClick();
		assertEquals(home.getString(R.string.msg_developing), ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.login_out_btn).performClick();
		assertFalse(BaseApp.isLogin);
		assertEquals("", BaseApp.userID);
		assertFalse(BaseApp.getInstance().getIsLoginOut());
		assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		// The next start of the app reads the stored user once, as BaseApp.onCreate does.
		BaseApp.currentUser = BaseApp.getInstance().getUserFromSP();
		// A second settingsTab call builds a new activity, which has to show the logged-out state
		// read back from the stored user.
		HomeActivity next = settingsTab();
		assertFalse(BaseApp.isLogin);
		assertEquals(View.GONE, next.findViewById(R.id.login_out_btn).getVisibility());
		assertEquals("账号：", text(next, R.id.settings_user_account));
		next.findViewById(R.id.settings_account_ly).performClick();
		assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());
	}
}
