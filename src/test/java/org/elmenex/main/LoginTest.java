/*
 * Reaches LoginActivity the way a user does, through the my tab's login button, then fills and
 * submits the form. A good login shows a LoadingDialog while the request runs, then finishes the
 * activity and stores the user and its flags through BaseApp. Empty fields are rejected by toast
 * before any request, and a wrong password leaves nothing stored.
 */
package org.elmenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.elmenex.AppTestBase;
import org.elmenex.ui.LoadingDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private static LoginActivity loginScreen() {
		// Version code 1 keeps the guide from starting, so the next started activity is the login
		// screen.
		BaseApp.getInstance().saveVersionCodeToSp(1);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.my_layout).performClick();
		// Runs the tab's fragment transaction so my_login_btn exists.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.my_login_btn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void submit(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.login_name_et)).setText(name);
		((EditText) login.findViewById(R.id.login_password_tv)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void loginFromMyTabStoresTheUser() throws Exception {
		final LoginActivity login = loginScreen();
		submit(login, "student", "123456");
		// The dialog is checked before waiting because the login reply arrives later and the
		// dialog is gone by then.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> login.isFinishing());

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(BaseApp.isLogin);
		assertEquals("u1001", BaseApp.userID);
		assertEquals("student", BaseApp.getInstance().getUserFromSP().getLogin_name());
		assertTrue(BaseApp.getInstance().getRemindState());
		assertTrue(BaseApp.getInstance().getIsLoginOut());
	}

	@Test
	public void emptyFieldOrWrongPasswordIsToldAndNothingStored() throws Exception {
		final LoginActivity login = loginScreen();
		submit(login, "", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		submit(login, "student", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		submit(login, "student", "wrong");
		// Only the wrong-password case reaches the server, so only its toast is awaited; the
		// empty-field toasts appear at once.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
		assertFalse(BaseApp.isLogin);
		assertNull(BaseApp.getInstance().getUserFromSP());
		assertFalse(BaseApp.getInstance().getIsLoginOut());
	}
}
