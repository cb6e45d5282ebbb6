package org.elmenex.example;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.elmenex.main.BaseApp;
import org.elmenex.main.HomeActivity;
import org.elmenex.stub.ApiStandIn;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a user does: the API stand-in in this process, then the launcher activity
 * under Robolectric with BaseApp as the application, and prints the texts the home screen shows.
 * An example, not a test: run it with `mvn -q process-test-classes exec:java@start`.
 */
public class StartApp {

	public static void main(String[] args) {
		ApiStandIn.ensureStarted();
		Result result = JUnitCore.runClasses(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(application = BaseApp.class)
	public static class Screen {
		@Test
		public void show() throws InterruptedException {
			// A version code is stored, so this start goes straight home instead of to the guide.
			BaseApp.getInstance().saveVersionCodeToSp(Integer.MAX_VALUE);
			Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			// The course list comes from the stand-in on another thread and is posted to the main looper.
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			System.out.println("== " + home.getClass().getSimpleName() + " (" + HomeActivity.curFragmentTag + ")");
			print(home.getWindow().getDecorView());
		}

		private static void print(View v) {
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println(((TextView) v).getText());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					print(((ViewGroup) v).getChildAt(i));
				}
			}
		}
	}
}
