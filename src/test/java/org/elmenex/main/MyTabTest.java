/*
 * Checks the my tab in its logged-out and logged-in states and the screens its grid and profile
 * icon open. tab() builds one HomeActivity per test on first use and keeps its controller, so a
 * test can stop it, log in and restart it to make the tab read the new login state. opened() taps
 * a grid cell and returns the class name of the started activity, or null when the tap started
 * none.
 */
package org.elmenex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.elmenex.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyTabTest extends AppTestBase {

	private ActivityController<HomeActivity> home;

	/**
	 * JUnit makes a new instance for each test, so home starts null; the first call stores version
	 * code 1 to skip the guide, and later calls only switch tabs.
	 */
	private HomeActivity tab(int tab) {
		if (home == null) {
			BaseApp.getInstance().saveVersionCodeToSp(1);
			home = Robolectric.buildActivity(HomeActivity.class).setup();
		}
		home.get().findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int resId(Activity a, int id) {
		// The resource id the drawable was created from tells the default avatar apart from one
		// loaded later.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String opened(HomeActivity a, int gridItem) {
		GridView grid = (GridView) a.findViewById(R.id.my_grid);
		grid.performItemClick(grid.getAdapter().getView(gridItem, null, grid), gridItem, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// null means the tap started nothing; the tests pair it with a toast.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void myTabShowsLoginOrProfileAndItsGrid() throws Exception {
		final HomeActivity a = tab(R.id.my_layout);
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_login_btn).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_success_ly).getVisibility());
		assertEquals(R.drawable.user_default, resId(a, R.id.head_img_iv));
		assertEquals(null, opened(a, 0));
		assertEquals(a.getString(R.string.msg_login), ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadCourseActivity.class.getName(), opened(a, 1));

		// Stopping and restarting the same activity around login() makes the tab read the new
		// state on resume while a stays the same instance.
		home.pause().stop();
		login();
		home.restart().start().resume();
		assertEquals(View.GONE, a.findViewById(R.id.my_login_btn).getVisibility());
		assertEquals("张三", text(a, R.id.my_real_name));
		assertEquals("热爱学习", text(a, R.id.my_des));
		// The avatar loads after the text, so it is awaited rather than asserted.
		waitFor(() -> resId(a, R.id.head_img_iv) != R.drawable.user_default);
		assertEquals(MyCourseActivity.class.getName(), opened(a, 0));
		assertEquals(null, opened(a, 2));
		assertEquals("开发中...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalInfoShowsTheStoredUser() throws Exception {
		login();
		HomeActivity a = tab(R.id.my_layout);
		a.findViewById(R.id.my_right_icon).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		final PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
		assertEquals("张三", text(p, R.id.personal_name_tv));
		assertEquals("热爱学习", text(p, R.id.personal_introduction_tv));
		waitFor(() -> resId(p, R.id.personal_head_img) != R.drawable.user_default);
	}

	@Test
	public void userWithoutRealNameShowsLoginNameAndPlaceholder() throws Exception {
		// Logs in directly through LoginActivity as a user who has no real name or description.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_name_et)).setText("nobody");
		((EditText) login.findViewById(R.id.login_password_tv)).setText("654321");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> login.isFinishing());

		HomeActivity a = tab(R.id.my_layout);
		assertEquals("nobody", text(a, R.id.my_real_name));
		assertEquals("", text(a, R.id.my_des));
		// The settings tab shows a placeholder name and the account label built from the login
		// name.
		tab(R.id.settings_layout);
		assertEquals("未填写", text(a, R.id.settings_user_name));
		assertEquals("账号：nobody", text(a, R.id.settings_user_account));
	}
}
