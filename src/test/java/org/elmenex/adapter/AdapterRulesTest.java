/*
 * Checks what three list adapters put into their rows. Each row is built directly through getView,
 * with a bare activity and ListView as host. Courses come from the course helper with a fixed name
 * and image and a chosen price and start and end seconds.
 */
package org.elmenex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.elmenex.AppTestBase;
import org.elmenex.main.R;
import org.elmenex.model.CourseModel;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AdapterRulesTest extends AppTestBase {
	private static final long DAY = 24 * 3600;
	private Activity act;
	private ListView parent;

	@Before
	public void host() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new ListView(act);
	}

	@Test
	public void courseRowShowsPriceOrFreeAndNoStartTime() {
		// Price 99 shows a ￥ price and hides the start time. Price 0 shows 免费.
		CourseAdapter adapter = new CourseAdapter(act, Arrays.asList(course(99, 0, 0), course(0, 0, 0)), 0);
		View paid = adapter.getView(0, null, parent);
		assertTrue(text(paid, R.id.it_course_price_tv).startsWith("￥99"));
		assertEquals(View.GONE, paid.findViewById(R.id.item_course_will_start_time).getVisibility());
		assertEquals("免费", text(adapter.getView(1, null, parent), R.id.it_course_price_tv));
	}

	@Test
	public void myCourseTimeLabelFollowsCourseState() {
		// Times are taken from the current second, so the three courses stay not started, running
		// and ended whenever the test runs.
		long now = System.currentTimeMillis() / 1000;
		CourseModel notStarted = course(0, now + 3 * DAY, now + 17 * DAY);
		CourseModel running = course(0, now - 10 * DAY, now + 25 * DAY);
		CourseModel ended = course(0, now - 30 * DAY, now - 2 * DAY);
		// Formatted in the default time zone, as Helper.converToDate does.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date((now + 3 * DAY) * 1000));
		for (int type : new int[] { 0, 2 }) {
			MyCourseAdapter adapter = new MyCourseAdapter(act, Arrays.asList(notStarted, running, ended), type);
			assertEquals(date + "开课", time(adapter, 0));
			// The running course started 10 days ago and lasts 35 days. Elapsed time rounds up to
			// week 2, and the total to 5 weeks.
			assertEquals("2/5周", time(adapter, 1));
			// The ended course lasted 28 days, or 4 weeks, and shows 4 of 4.
			assertEquals("4/4周", time(adapter, 2));
		}
		// Type 1 shows only the total number of weeks.
		assertEquals("共5周", time(new MyCourseAdapter(act, Arrays.asList(running), 1), 0));
	}

	@Test
	public void myGridShowsItsFiveItems() {
		MyGridAdapter adapter = new MyGridAdapter(act);
		String[] names = { "我的课程", "下载缓存", "我的讨论", "我的提醒", "我的同学" };
		int[] icons = { R.drawable.icon_course, R.drawable.icon_download, R.drawable.icon_chat,
				R.drawable.icon_remind, R.drawable.icon_classmate };
		assertEquals(5, adapter.getCount());
		for (int i = 0; i < 5; i++) {
			View row = adapter.getView(i, null, parent);
			assertEquals(names[i], text(row, R.id.my_grid_text));
			ImageView img = (ImageView) row.findViewById(R.id.my_grid_img);
			// Compares icons by the resource id Robolectric records when the drawable is created.
			assertEquals(icons[i], shadowOf(img.getDrawable()).getCreatedFromResId());
		}
	}

	private String time(MyCourseAdapter adapter, int pos) {
		return text(adapter.getView(pos, null, parent), R.id.item_course_will_start_time);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static CourseModel course(double price, long sSec, long eSec) {
		CourseModel c = new CourseModel();
		c.setResource_name("Java程序设计");
		c.setLogic_image("c.png");
		c.setPrice(price);
		c.setS_time(sSec);
		c.setE_time(eSec);
		return c;
	}
}
