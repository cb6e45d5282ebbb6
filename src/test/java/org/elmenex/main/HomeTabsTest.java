/*
 * Taps the my, settings and elective tabs in turn and checks, for each, the fragment tag
 * HomeActivity records and the fragment class in R.id.content. It also checks that only the tapped
 * tab's text and icon use the active color and drawable while the other two use the normal ones.
 * The parallel arrays share one index, so tab i pairs with text i, image i, active drawable i, tag
 * i and fragment class i.
 */
package org.elmenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.elmenex.AppTestBase;
import org.elmenex.fragment.ElectiveFragment;
import org.elmenex.fragment.MyFragment;
import org.elmenex.fragment.SettingsFragment;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTabsTest extends AppTestBase {

	@Test
	public void eachTabShowsItsFragmentAndMarksItselfActive() throws Exception {
		// Version code 1 keeps HomeActivity from starting the guide over the tabs.
		BaseApp.getInstance().saveVersionCodeToSp(1);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] tabs = { R.id.my_layout, R.id.settings_layout, R.id.elective_layout };
		int[] texts = { R.id.my_text, R.id.settings_text, R.id.elective_text };
		int[] images = { R.id.my_image, R.id.settings_image, R.id.elective_image };
		int[] active = { R.drawable.bm_my_active, R.drawable.bm_settings_active, R.drawable.bm_elective_active };
		String[] tags = { home.getString(R.string.fg_my), home.getString(R.string.fg_settings), home.getString(R.string.fg_elective) };
		Class<?>[] fragments = { MyFragment.class, SettingsFragment.class, ElectiveFragment.class };
		for (int i = 0; i < 3; i++) {
			home.findViewById(tabs[i]).performClick();
			// A tab click commits a fragment transaction; idling runs it before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tags[i], HomeActivity.curFragmentTag);
			assertTrue(fragments[i].isInstance(home.getFragmentManager().findFragmentById(R.id.content)));
			for (int j = 0; j < 3; j++) {
				int color = home.getResources().getColor(i == j ? R.color.menu_bottom_active : R.color.menu_bottom_normal);
				assertEquals(color, ((TextView) home.findViewById(texts[j])).getCurrentTextColor());
				ImageView image = (ImageView) home.findViewById(images[j]);
				// getCreatedFromResId gives the resource the drawable came from, so the comparison
				// is true for the tapped tab only.
				assertEquals(i == j, shadowOf(image.getDrawable()).getCreatedFromResId() == active[j]);
			}
		}
	}
}
