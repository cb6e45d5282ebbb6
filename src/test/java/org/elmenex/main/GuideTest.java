/*
 * Checks the first-launch path: with no stored version code, HomeActivity starts GuideActivity and
 * stores version code 1. The guide pager has three pages with the start button visible only on the
 * last, and tapping it finishes the guide. A second HomeActivity then starts nothing, because the
 * stored code shows the guide was seen.
 */
package org.elmenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.elmenex.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTestBase {

	@Test
	public void firstLaunchShowsGuideWhoseLastPageGoesHomeOnce() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, BaseApp.getInstance().getVersionCodeFromSp());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Idling runs the pager's pending layout so the last page exists as a child before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View last = pager.getChildAt(2);
		assertEquals("离线缓存", ((TextView) last.findViewById(R.id.item_guide_title_big)).getText().toString());
		assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.guide_start_home_btn).getVisibility());
		View go = last.findViewById(R.id.guide_start_home_btn);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertTrue(guide.isFinishing());

		// This second start reads the version code 1 stored by the first, so no guide is started.
		HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNull(shadowOf(next).getNextStartedActivity());
	}
}
