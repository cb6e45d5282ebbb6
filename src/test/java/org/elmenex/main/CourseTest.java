/*
 * Drives the course screens under Robolectric through the app's own network calls. Most tests
 * build HomeActivity, wait for the course list, tap a row and build CourseDetailActivity from the
 * Intent the app recorded. Server state such as elections and collections is set with post(), so
 * the order is login(), then post(), then building the activity that reads it. The video player is
 * reached by reflection on private fields of the video_player view. Which video is loaded is
 * decided by comparing the shadow player's data source with mp4() addresses.
 */
package org.elmenex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.Header;
import org.elmenex.AppTestBase;
import org.elmenex.media.VideoPlayer;
import org.elmenex.model.ChapterChildModel;
import org.elmenex.model.CourseModel;
import org.elmenex.pageindicator.PageIndicatorAdapter;
import org.elmenex.stub.ApiStandIn;
import org.elmenex.util.ApiCodeEnum;
import org.elmenex.util.ApiUtil;
import org.elmenex.util.Constants;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The course list, my courses, the course detail, playing a chapter and reporting it. */
public class CourseTest extends AppTestBase {

	/**
	 * Registers every address the tests play with the shadow media player as 60000 ms long with no
	 * preparation delay, so setDataSource and prepare succeed for them.
	 */
	@Before
	public void videos() {
		for (String id : new String[] { "ytrailer101", "ytrailer102", "y1003a", "y1003b" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4(id)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// A stored version code of 1 keeps HomeActivity from starting the guide screen, so
		// getNextStartedActivity returns the screen a tap opened.
		BaseApp.getInstance().saveVersionCodeToSp(1);
	}

	@Test
	public void courseListShowsServerCoursesAndTapOpensDetail() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.elective_will_lv);
		// The list fills after the server replies; getView before that would index past an empty
		// adapter.
		waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Java程序设计", text(row, R.id.item_course_will_title));
		assertEquals("开源学院", text(row, R.id.item_course_will_org));
		assertEquals("128人", text(row, R.id.item_course_will_people_num));
		assertEquals("免费", text(row, R.id.it_course_price_tv));
		// Row 1 is the paid course, so its price field shows an amount instead of the free label
		// of row 0.
		assertEquals("￥99.0", text(list.getAdapter().getView(1, null, list), R.id.it_course_price_tv));
		ImageView cover = (ImageView) row.findViewById(R.id.item_course_will_cover);
		// The cover image loads apart from the row text, so it is awaited on its own.
		waitFor(() -> cover.getDrawable() != null);

		click(list, 1);
		// Robolectric only records the started Intent; it carries the tapped CourseModel as a
		// Serializable extra keyed by its class name.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("c102", course(intent).getResource_id());
	}

	@Test
	public void myCoursesListsLearningLearnedAndCollected() throws Exception {
		// Server state is set before HomeActivity exists, because the pages of MyCourseActivity
		// read it when they are built: c101 and c103 elected, c102 collected.
		login();
		post(ApiCodeEnum.COURSE_ELECTIVE, "c101", "tm101");
		post(ApiCodeEnum.COURSE_ELECTIVE, "c103", "tm103");
		post(ApiCodeEnum.COURSE_COLLECT, "c102", "tm102");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.my_layout).performClick();
		// The tab click commits a fragment transaction; idling the looper runs it so my_grid
		// exists.
		shadowOf(home.getMainLooper()).idle();
		// Grid cell 0 opens MyCourseActivity only when logged in; MyTabTest covers the logged-out
		// case.
		click((AdapterView<?>) home.findViewById(R.id.my_grid), 0);
		MyCourseActivity my = Robolectric.buildActivity(MyCourseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

		List<View> pages = pages(my, R.id.vpager_my_course);
		int[] lists = { R.id.my_course_learning_lv, R.id.my_course_learned_lv, R.id.my_course_collected_lv };
		String[] names = { "Java程序设计", "计算机网络", "数据结构" };
		// Page i of the pager holds list i; each must show exactly one course, and its title must
		// be the matching entry of names.
		for (int i = 0; i < 3; i++) {
			ListView lv = (ListView) pages.get(i).findViewById(lists[i]);
			waitFor(() -> lv.getAdapter().getCount() > 0);
			assertEquals(1, lv.getAdapter().getCount());
			assertEquals(names[i], text(lv.getAdapter().getView(0, null, lv), R.id.item_course_will_title));
		}
		click((AdapterView<?>) pages.get(0).findViewById(R.id.my_course_learning_lv), 0);
		Intent intent = shadowOf(my).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("c101", course(intent).getResource_id());
	}

	@Test
	public void courseDetailElectsCollectsAndGoesFullScreen() throws Exception {
		login();
		// The controller is kept so the same activity can be driven through a configuration change
		// at the end.
		ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, open(0)).setup();
		CourseDetailActivity a = c.get();
		View intro = pages(a, R.id.vpager_course).get(0);
		// The teacher name arrives with the detail reply, so its presence marks that reply as
		// handled.
		waitFor(() -> "王老师".equals(text(intro, R.id.ly_course_teacher_name)));
		assertEquals("　　从零开始学习Java语言。", text(intro, R.id.ly_course_description_tv));
		ExpandableListView catalog = catalog(a);
		// The catalog sits on page 1; this course has two chapters, and both must start expanded.
		waitFor(() -> catalog.getExpandableListAdapter().getGroupCount() == 2);
		assertTrue(catalog.isGroupExpanded(0) && catalog.isGroupExpanded(1));
		// Before election the player loads the course's trailer rather than a section video.
		waitFor(() -> DataSource.toDataSource(mp4("ytrailer101")).equals(player(a).getDataSource()));
		View electiveRow = a.findViewById(R.id.elective_ly);
		// elective_ly appears only after the server has answered that the course is not elected
		// yet, so the tap waits for it.
		waitFor(() -> electiveRow.getVisibility() == View.VISIBLE);

		// Electing hides the elective bar, shows the course menu and grows the pager to four pages
		// titled by COURSE_TITLES_2.
		a.findViewById(R.id.elective_course_btn).performClick();
		waitFor(() -> a.findViewById(R.id.course_menu_view).getVisibility() == View.VISIBLE);
		assertEquals("您成功选修了该课程！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, electiveRow.getVisibility());
		PageIndicatorAdapter pa = (PageIndicatorAdapter) ((ViewPager) a.findViewById(R.id.vpager_course)).getAdapter();
		assertEquals(4, pa.getCount());
		assertArrayEquals(Constants.COURSE_TITLES_2, pa.titles);

		// The collect button lives in the action bar's custom view, not in the activity layout.
		TextView collect = (TextView) a.getActionBar().getCustomView().findViewById(R.id.right_btn);
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		waitFor(() -> "您成功收藏了该课程！".equals(ShadowToast.getTextOfLatestToast()));

		// The test keeps using instance a after the change, so this relies on the activity
		// handling orientation itself; in landscape the player fills the height and the action bar
		// hides.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.video_player_ly).getLayoutParams().height);
		assertFalse(a.getActionBar().isShowing());
	}

	@Test
	public void courseDetailNeedsLoginElectionAndPayment() throws Exception {
		// Row 1 is the paid course; the same Intent is reused later for a second activity after
		// login.
		Intent paid = open(1);
		CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, paid).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.elective_ly).getVisibility());
		assertEquals("￥99.0", text(a.findViewById(R.id.elective_ly), R.id.course_price_tv));
		assertEquals(View.GONE, a.findViewById(R.id.course_menu_view).getVisibility());
		a.getActionBar().getCustomView().findViewById(R.id.right_btn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Clearing the toast makes the next assertion see a new toast, not the text left by the
		// previous tap.
		ShadowToast.reset();
		a.findViewById(R.id.elective_course_btn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		ExpandableListView catalog = catalog(a);
		// This course has one chapter; tapping its first section before election shows
		// msg_elective instead of playing.
		waitFor(() -> catalog.getExpandableListAdapter().getGroupCount() == 1);
		clickChapter(catalog, 0, 0);
		assertEquals(a.getString(R.string.msg_elective), ShadowToast.getTextOfLatestToast());

		login();
		// A fresh activity is needed because the first one read the logged-out state when it was
		// built.
		CourseDetailActivity b = Robolectric.buildActivity(CourseDetailActivity.class, paid).setup().get();
		View electiveRow = b.findViewById(R.id.elective_ly);
		waitFor(() -> electiveRow.getVisibility() == View.VISIBLE);
		b.findViewById(R.id.elective_course_btn).performClick();
		// For a paid course the elect button shows the payment message and leaves the course menu
		// hidden.
		assertEquals("支付功能正在开发中...", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, b.findViewById(R.id.course_menu_view).getVisibility());
	}

	@Test
	public void electedChapterPlaysItsVideosOneAfterAnother() throws Exception {
		CourseDetailActivity a = playChapter();
		ShadowMediaPlayer p = player(a);
		// first is y1003a or y1003b, whichever address reached the player first.
		String first = playing(p);
		// A video ends minutes later on a device; by then the section's other address has arrived.
		View vp = a.findViewById(R.id.video_player);
		// videoData holding two entries means both addresses of the section have arrived.
		waitFor(() -> ((List<?>) field(vp, "videoData")).size() == 2);
		// A stream of unknown size reports width 0; it keeps playing.
		MediaPlayer mp = (MediaPlayer) field(vp, "mediaPlayer");
		((MediaPlayer.OnVideoSizeChangedListener) field(vp, "videoSizeChangedListener")).onVideoSizeChanged(mp, 0, 0);
		assertTrue(mp.isPlaying());
		new VideoPlayer(a).setFullScreen(true); // a player built in code has its controls too
		// Completing the current video must load the other one; comparing against first keeps the
		// test independent of arrival order.
		p.invokeCompletionListener();
		waitFor(() -> playing(p) != null && !first.equals(playing(p)));
	}

	@Test
	public void watchingReportsEvery35SecondsAndMarksTheSectionStudied() throws Exception {
		CourseDetailActivity a = playChapter();
		// The report names the video id, formed by swapping the yun id's leading y for v, so
		// y1003a gives v1003a.
		String video = "v" + playing(player(a)).substring(1);
		// playChapter cancelled the player's own timer, so each run() here stands for one tick; 35
		// ticks must produce one report.
		Runnable tick = (Runnable) field(a.findViewById(R.id.video_player), "mTimerTask");
		for (int i = 0; i < 35; i++) {
			tick.run();
		}
		waitFor(() -> ApiStandIn.reports().size() > 0);
		for (int i = 0; i < 20; i++) { // lets any further report arrive, to see there is none
			shadowOf(a.getMainLooper()).idle();
			Thread.sleep(25);
		}
		List<String[]> reports = ApiStandIn.reports();
		// Exactly one report after 35 ticks; element 1 of it is the video id.
		assertEquals(1, reports.size());
		assertEquals(video, reports.get(0)[1]);

		// A new activity from the same Intent reloads the catalog, where section (0,0) now has
		// has_study 1 and its sibling still 0.
		ExpandableListView catalog = catalog(Robolectric.buildActivity(CourseDetailActivity.class, a.getIntent()).setup().get());
		waitFor(() -> catalog.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals(1, ((ChapterChildModel) catalog.getExpandableListAdapter().getChild(0, 0)).getHas_study());
		assertEquals(0, ((ChapterChildModel) catalog.getExpandableListAdapter().getChild(0, 1)).getHas_study());
	}

	/**
	 * As u1001 with c101 elected: opens c101 from the list, taps section 1003 and starts its first
	 * video. The player's own 1 s timer is stopped first, so that a test counts the ticks itself.
	 */
	private CourseDetailActivity playChapter() throws Exception {
		login();
		post(ApiCodeEnum.COURSE_ELECTIVE, "c101", "tm101");
		CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, open(0)).setup().get();
		// The course menu shows once the server reports c101 as elected, so chapters can be
		// tapped.
		waitFor(() -> a.findViewById(R.id.course_menu_view).getVisibility() == View.VISIBLE);
		ShadowMediaPlayer p = player(a);
		// Waits for the trailer to be prepared before the timer is cancelled and the section
		// tapped.
		waitFor(() -> p.getState() == ShadowMediaPlayer.State.PREPARED);
		View vp = a.findViewById(R.id.video_player);
		((java.util.TimerTask) field(vp, "mTimerTask")).cancel();
		// Child 0 of group 0 is section 1003.
		clickChapter(catalog(a), 0, 0);
		// The section's videos reach the player in the order their addresses arrive.
		waitFor(() -> playing(p) != null && p.getState() == ShadowMediaPlayer.State.PREPARED);
		MediaPlayer mp = (MediaPlayer) field(vp, "mediaPlayer");
		((MediaPlayer.OnVideoSizeChangedListener) field(vp, "videoSizeChangedListener")).onVideoSizeChanged(mp, 1280, 720);
		assertTrue(mp.isPlaying());
		return a;
	}

	/** Starts the app, waits for the course list and taps row pos; returns the Intent the app built. */
	private static Intent open(int pos) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.elective_will_lv);
		// Tapping before the rows arrive would index past the adapter.
		waitFor(() -> list.getAdapter().getCount() == 3);
		click(list, pos);
		return shadowOf(home).getNextStartedActivity();
	}

	/** Prepares the server's state as u1001 through the app's own ApiUtil. */
	private static void post(ApiCodeEnum code, String course, String term) throws Exception {
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(code);
		req.put("resource_id", course);
		req.put("resource_term_id", term);
		// BaseApp.userID is set by login(), so post() must come after it.
		req.put("student_id", BaseApp.userID);
		// A one-element array lets the anonymous handler set a flag the waitFor lambda can read.
		final boolean[] done = { false };
		ApiUtil.post(req, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, JSONObject response) {
				done[0] = true;
			}
		});
		// Only a JSONObject onSuccess sets the flag; any other reply leaves it false.
		waitFor(() -> done[0]);
	}

	/**
	 * performItemClick calls the item listener with a row view made fresh from the adapter; pos is
	 * passed as both position and id.
	 */
	private static void click(AdapterView<?> list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/**
	 * Converts (group, child) to the flat list position the ExpandableListView's item click
	 * handling uses to reach its child click listener; the id passed is 0.
	 */
	private static void clickChapter(ExpandableListView lv, int g, int c) {
		View row = lv.getExpandableListAdapter().getChildView(g, c, false, null, lv);
		lv.performItemClick(row, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
	}

	/**
	 * The pager's adapter keeps its page views in a public list, indexed by page.
	 */
	private static List<View> pages(android.app.Activity a, int pager) {
		return ((PageIndicatorAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).views;
	}

	private static ExpandableListView catalog(CourseDetailActivity a) {
		return (ExpandableListView) pages(a, R.id.vpager_course).get(1).findViewById(R.id.catalog_exp_lv);
	}

	/**
	 * The MediaPlayer sits in the player view's private field mediaPlayer; its shadow exposes
	 * state and data source.
	 */
	private static ShadowMediaPlayer player(CourseDetailActivity a) throws Exception {
		return shadowOf((MediaPlayer) field(a.findViewById(R.id.video_player), "mediaPlayer"));
	}

	/**
	 * getDeclaredField looks only at o's runtime class, so a field declared in a superclass throws
	 * NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static CourseModel course(Intent intent) {
		return (CourseModel) intent.getSerializableExtra(CourseModel.class.getName());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The yun_id of section 1003's video the player holds, or null. */
	private static String playing(ShadowMediaPlayer p) {
		// Only the two section addresses are checked, so a loaded trailer yields null.
		for (String yun : new String[] { "y1003a", "y1003b" }) {
			if (DataSource.toDataSource(mp4(yun)).equals(p.getDataSource())) {
				return yun;
			}
		}
		return null;
	}

	private static String mp4(String yun) {
		// The address form registered in videos() and compared in playing().
		return Constants.SERVER + "/video/" + yun + ".mp4";
	}
}
