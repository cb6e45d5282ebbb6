package org.elmenex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.elmenex.database.DBHelper;
import org.elmenex.download.DownloadService;
import org.elmenex.main.BaseApp;
import org.elmenex.main.HomeActivity;
import org.elmenex.main.LoginActivity;
import org.elmenex.main.R;
import org.elmenex.stub.ApiStandIn;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test as a fresh start of the app: the API stand-in from its seed, no login, and no
 * database or download manager left from an earlier test (Robolectric keeps statics between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void freshStart() throws Exception {
		ApiStandIn.reset();
		BaseApp.isLogin = false;
		BaseApp.userID = "";
		HomeActivity.curFragmentTag = null;
		restart();
	}

	/** What a restart of the process does to the app's own statics: the database and the download manager are made anew. */
	protected static void restart() throws Exception {
		setStatic(DBHelper.class, "dbUtils", null);
		setStatic(DownloadService.class, "DOWNLOAD_MANAGER", null);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Logs in through the login screen as the seed's student (u1001), as a user does. */
	protected static void login() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_name_et)).setText("student");
		((EditText) login.findViewById(R.id.login_password_tv)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> login.isFinishing());
	}

	/** Runs the main looper until the condition holds; answers from the stand-in arrive on other threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}
}
