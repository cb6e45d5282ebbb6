/*
 * Simulates a restart with a remembered login: after login() the flag is cleared and currentUser
 * is reloaded from SharedPreferences. A new HomeActivity must then restore isLogin and userID from
 * that user, label its three tabs, show the elective fragment and start no other activity.
 */
package org.elmenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.elmenex.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchRestoresRememberedLoginAndShowsThreeTabs() throws Exception {
		login();
		BaseApp.isLogin = false;
		// The next start of the app reads the stored user once, as BaseApp.onCreate does.
		BaseApp.currentUser = BaseApp.getInstance().getUserFromSP();
		// Without version code 1 the guide would start and the final assertNull would fail.
		BaseApp.getInstance().saveVersionCodeToSp(1);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		assertTrue(BaseApp.isLogin);
		assertEquals("u1001", BaseApp.userID);
		assertEquals("课程", ((TextView) home.findViewById(R.id.elective_text)).getText().toString());
		assertEquals("我的", ((TextView) home.findViewById(R.id.my_text)).getText().toString());
		assertEquals("设置", ((TextView) home.findViewById(R.id.settings_text)).getText().toString());
		assertEquals(home.getString(R.string.fg_elective), HomeActivity.curFragmentTag);
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
