/*
 * Drives the download feature end to end against ApiStandIn. A logged-in user opens course c101,
 * elects it, picks sections 1003 and 1002 for download and plays 1005. The tests then check the
 * saved rows and files, the download lists and catalogs, pausing and resuming, playback from disk,
 * and reloading after a restart. Two tests instead seed video rows straight into the database, to
 * check per-course totals and the icons chosen for mixed states. Helpers share the course detail
 * activity and its catalog through fields set by downloadSections, and find list rows by section
 * id rather than by position.
 */
package org.elmenex.download;

import static com.lidroid.xutils.http.HttpHandler.State.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elmenex.AppTestBase;
import org.elmenex.adapter.CatalogAdapter;
import org.elmenex.adapter.DownloadCatalogAdapter;
import org.elmenex.database.CourseManager;
import org.elmenex.database.DBHelper;
import org.elmenex.main.*;
import org.elmenex.media.VideoPlayer;
import org.elmenex.model.*;
import org.elmenex.pageindicator.PageIndicatorAdapter;
import org.elmenex.stub.ApiStandIn;
import org.elmenex.ui.CatalogStateView;
import org.elmenex.util.Constants;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class DownloadJobsTest extends AppTestBase {
	/**
	 * Byte size of the videos ApiStandIn serves. Every downloaded row and file here must match it.
	 */
	private static final int SIZE = ApiStandIn.VIDEO_SIZE;

	@Test
	public void downloadChaptersFromCourseDetail() throws Exception {
		DownloadManager dm = downloadSections();
		waitDone(dm);
		List<VideoModel> rows = DBHelper.getDB(detail).findAll(Selector.from(VideoModel.class));
		assertEquals(3, rows.size());
		for (VideoModel v : rows) {
			assertEquals(SUCCESS, v.getState());
			assertEquals(1, v.getDownloadState());
			assertEquals(SIZE, v.getFileSize());
			assertEquals(SIZE, v.getProgress());
			assertArrayEquals(ApiStandIn.videoBytes(v.getVideoId()), Files.readAllBytes(file(v.getVideoId()).toPath()));
		}
		assertEquals(R.drawable.catalog_downloaded, icon(row(catalog, 1003), R.id.catalog_state_img));
		assertEquals(R.drawable.catalog_downloaded, icon(row(catalog, 1002), R.id.catalog_state_img));
		assertEquals(View.GONE, row(catalog, 1005).findViewById(R.id.catalog_state_img).getVisibility());
		final MediaPlayer player = mediaPlayer(detail.findViewById(R.id.video_player));
		// Section 1005's remote video must still reach the course player, even though it was
		// tapped after the downloads were confirmed.
		waitFor(() -> DataSource.toDataSource(Constants.SERVER + "/video/y1005a.mp4").equals(shadowOf(player).getDataSource()));
	}

	@Test
	public void downloadListsShowTheCourseAndOpenItsCatalog() throws Exception {
		waitDone(downloadSections());
		BaseApp.getInstance().saveVersionCodeToSp(1);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Opens the download lists as a user would: through my_layout on the home screen, then
		// grid item 1.
		home.findViewById(R.id.my_layout).performClick();
		waitFor(() -> home.findViewById(R.id.my_grid) != null);
		((GridView) home.findViewById(R.id.my_grid)).performItemClick(null, 1, 1);
		DownloadCourseActivity lists = Robolectric.buildActivity(DownloadCourseActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// Page 0, the unfinished list, is empty once everything is done.
		assertEquals(0, ((ListView) page(lists, R.id.vpager_download, 0).findViewById(R.id.course_downloading_lv)).getCount());
		ListView done = (ListView) page(lists, R.id.vpager_download, 1).findViewById(R.id.course_downloaded_lv);
		View row = done.getAdapter().getView(0, null, done);
		assertEquals(1, done.getCount());
		assertEquals("Java程序设计", text(row, R.id.item_down_course_title));
		assertEquals("已下载2节", text(row, R.id.item_down_course_load_info));
		assertEquals("共0.19MB", text(row, R.id.item_down_course_video_size));
		done.performItemClick(row, 0, 0);
		Intent next = shadowOf(lists).getNextStartedActivity();
		assertEquals(DownloadCatalogActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("c101", ((CourseModel) next.getExtras().getSerializable("org.elmenex.model.CourseModel")).getResource_id());
		// The catalog opens for c101 with state 1, the finished list.
		assertEquals(1, next.getExtras().getInt("org.elmenex.main.DownloadCourseActivity.currentDownloadState"));
	}

	@Test
	public void downloadCatalogStopsResumesListsInOrderAndPlaysFromDisk() throws Exception {
		// The app's one download thread is kept busy, so the sections' downloads wait their turn.
		Socket held = hold();
		final ExpandableListView list;
		final DownloadManager dm;
		try {
			dm = downloadSections();
			list = (ExpandableListView) openCatalog(0).findViewById(R.id.download_catalog_exp_lv);
			assertEquals(R.drawable.icon_waiting, icon(shown(list, 1003), R.id.catalog_down_control_img));
			// The first tap cancels every video of 1003 and shows the pause icon. The second tap
			// puts them back to WAITING.
			tap(list, 1003);
			assertStates(dm, 1003, CANCELLED);
			assertEquals(R.drawable.icon_pause_smaller, icon(shown(list, 1003), R.id.catalog_down_control_img));
			tap(list, 1003);
			assertStates(dm, 1003, WAITING);
			assertEquals(R.drawable.icon_waiting, icon(shown(list, 1003), R.id.catalog_down_control_img));
		} finally {
			// Closing the held socket frees the thread, so the queued downloads can run.
			held.close();
		}
		// Waits until the unfinished catalog has no chapters left.
		waitFor(() -> layout(list).getExpandableListAdapter().getGroupCount() == 0);
		assertEquals(2, dm.getChapterDownloadVideoList(1003, 1).size());

		ExpandableListView done = (ExpandableListView) openCatalog(1).findViewById(R.id.download_catalog_exp_lv);
		ExpandableListAdapter a = done.getExpandableListAdapter();
		assertEquals(1, a.getGroupCount());
		assertEquals(2, a.getChildrenCount(0));
		View first = shown(done, 1003);
		assertEquals("1.1 安装环境", text(first, R.id.catalog_down_child_title));
		// 1003's two files show as one total, 0.13MB, against 1002's single file at 0.06MB.
		assertEquals("0.13MB", text(first, R.id.catalog_down_progress_size_tv));
		assertEquals(1003, ((ChapterChildModel) a.getChild(0, 0)).getChapter_id());
		assertEquals(1002, ((ChapterChildModel) a.getChild(0, 1)).getChapter_id());
		assertEquals("0.06MB", text(shown(done, 1002), R.id.catalog_down_progress_size_tv));

		List<DataSource> files = new ArrayList<DataSource>();
		for (String yun : new String[] { "y1003a", "y1003b" }) {
			files.add(DataSource.toDataSource(file(yun).getAbsolutePath()));
			// Registered so Robolectric's media player accepts each local file as a source.
			ShadowMediaPlayer.addMediaInfo(files.get(files.size() - 1), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		tap(done, 1003);
		Activity player = Robolectric.buildActivity(LocalPlayerActivity.class,
				shadowOf((Activity) done.getContext()).getNextStartedActivity()).setup().get();
		// Either of 1003's two files may be the one the local player opens.
		assertTrue(files.contains(shadowOf(mediaPlayer(player.findViewById(R.id.local_player))).getDataSource()));
	}

	@Test
	public void downloadsAreReloadedAfterRestart() throws Exception {
		DownloadManager before = downloadSections();
		waitDone(before);
		// Drops the static database and manager, so the new manager has to rebuild its lists from
		// the saved rows.
		restart();
		DownloadManager dm = DownloadService.getDownloadManager(detail);
		assertNotSame(before, dm);
		List<CourseModel> courses = dm.getDownloadCourseList(1);
		assertEquals(1, courses.size());
		assertEquals("c101", courses.get(0).getResource_id());
		assertEquals(2, courses.get(0).getDownloadedCount());
		// Two sections but three files, so the finished length is 3 * SIZE.
		assertEquals(3 * SIZE, courses.get(0).getDownloadedFileLength());
		assertTrue(dm.getDownloadCourseList(0).isEmpty());
		assertStates(dm, 1003, SUCCESS);
		assertEquals(2, dm.getChapterDownloadVideoList(1003, 1).size());
		// Each finished video keeps its save path under Elmenex/Download on external storage.
		assertEquals(file("y1002a").getAbsolutePath(), dm.getChapterDownloadVideoList(1002, 1).get(0).getFileSavePath());
	}

	@Test
	public void courseListsCountDistinctSectionsAndSumSizesPerState() throws Exception {
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		CourseManager courses = new CourseManager(ctx);
		courses.add(course("c101", "tm101"));
		courses.add(course("c101", "tm101"));
		courses.add(course("c102", "tm102"));
		// Adding the same course twice stores it once.
		assertEquals(2, courses.getList().size());
		// tm101 has three unfinished videos: a and b in section 4 and c in section 7, sized 10, 20
		// and 30. It also has one finished video in section 9, sized 5. tm102 has one finished
		// video in section 8, sized 7.
		DownloadManager dm = seed(ctx, video("a", "tm101", 4, 0, 10, LOADING), video("b", "tm101", 4, 0, 20, WAITING),
				video("c", "tm101", 7, 0, 30, CANCELLED), video("d", "tm101", 9, 1, 5, SUCCESS), video("e", "tm102", 8, 1, 7, SUCCESS));
		List<CourseModel> loading = dm.getDownloadCourseList(0);
		assertEquals(1, loading.size());
		// a and b share section 4, so the count is 2 sections. The length adds all three, 10 + 20
		// + 30 = 60, CANCELLED included.
		assertEquals(2, loading.get(0).getDownloadingCount());
		assertEquals(60, loading.get(0).getDownloadingFileLength());
		// Only tm101 has unfinished videos, so it alone is in the downloading list, while both
		// courses appear in the finished list.
		List<CourseModel> done = dm.getDownloadCourseList(1);
		assertEquals(2, done.size());
		for (CourseModel c : done) {
			assertEquals(1, c.getDownloadedCount());
			assertEquals(c.getTerm_id().equals("tm101") ? 5 : 7, c.getDownloadedFileLength());
		}
	}

	@Test
	public void sectionIconsFollowStatePriority() throws Exception {
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		State[][] states = { { CANCELLED, LOADING }, { STARTED, FAILURE }, { WAITING, STARTED }, { SUCCESS, WAITING },
				{ WAITING, CANCELLED }, { SUCCESS } };
		int[] catalogIcons = { R.drawable.catalog_downloading, R.drawable.catalog_downloading, R.drawable.catalog_downloading,
				R.drawable.catalog_download_wait, R.drawable.catalog_downloading, R.drawable.catalog_downloaded };
		int[] downloadIcons = { R.drawable.icon_downloading, R.drawable.icon_pause_smaller, R.drawable.icon_downloading,
				R.drawable.icon_waiting, R.drawable.icon_pause_smaller };
		List<VideoModel> videos = new ArrayList<VideoModel>();
		ChapterParentModel chapter = new ChapterParentModel();
		chapter.setChildChapterList(new ArrayList<ChapterChildModel>());
		for (int i = 0; i < states.length; i++) {
			ChapterChildModel section = new ChapterChildModel();
			section.setChapter_id(100 + i);
			chapter.getChildChapterList().add(section);
			for (State s : states[i]) {
				videos.add(video("v" + videos.size(), "tm101", 100 + i, 0, 1, s));
			}
		}
		seed(ctx, videos.toArray(new VideoModel[0]));
		CatalogStateView built = new CatalogStateView(ctx); // as code, not a layout, builds it
		built.setStateImg(CatalogStateView.STATE_DOWNLOADED);
		assertEquals(R.drawable.catalog_downloaded, icon(built, R.id.catalog_state_img));
		List<ChapterParentModel> chapters = Arrays.asList(chapter);
		CatalogAdapter catalog = new CatalogAdapter(ctx, chapters);
		DownloadCatalogAdapter downloading = new DownloadCatalogAdapter(ctx, chapters, 0);
		FrameLayout parent = new FrameLayout(ctx);
		for (int i = 0; i < states.length; i++) {
			assertEquals("section " + i, catalogIcons[i], icon(catalog.getChildView(0, i, false, null, parent), R.id.catalog_state_img));
			if (i < downloadIcons.length) {
				assertEquals("section " + i, downloadIcons[i],
						icon(downloading.getChildView(0, i, false, null, parent), R.id.catalog_down_control_img));
			}
		}
	}

	/**
	 * Set by downloadSections and read by the tests and by the row helpers.
	 */
	private CourseDetailActivity detail;
	private ExpandableListView catalog;

	/** Logged in, opens c101 as the course list does, elects it and downloads sections 1003 and 1002 from the menu bar. */
	private DownloadManager downloadSections() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
		// Passes the course as the course list does, keyed by the model's class name.
		intent.putExtra(CourseModel.class.getName(), course("c101", "tm101"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.SERVER + "/video/ytrailer101.mp4"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
		catalog = (ExpandableListView) page(detail, R.id.vpager_course, 1).findViewById(R.id.catalog_exp_lv);
		final MediaPlayer trailer = mediaPlayer(detail.findViewById(R.id.video_player));
		// The trailer must reach the player first: asked for later, it would be queued as a download.
		waitFor(() -> catalog.getExpandableListAdapter().getGroupCount() == 2 && shadowOf(trailer).getDataSource() != null
				&& detail.findViewById(R.id.elective_ly).getVisibility() == View.VISIBLE);
		// Electing the course shows the menu bar that holds the download button.
		detail.findViewById(R.id.elective_course_btn).performClick();
		waitFor(() -> detail.findViewById(R.id.course_menu_view).getVisibility() == View.VISIBLE);
		// Download mode gives catalog rows check boxes. 1003 and 1002 are checked and then
		// confirmed.
		detail.findViewById(R.id.ui_download_image).performClick();
		row(catalog, 1003).findViewById(R.id.catalog_check_box).performClick();
		row(catalog, 1002).findViewById(R.id.catalog_check_box).performClick();
		detail.findViewById(R.id.ui_download_confirm_btn).performClick();
		// Section 1005 is tapped before the sections' addresses arrive: it plays, and they still download.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.SERVER + "/video/y1005a.mp4"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		catalog.performItemClick(row(catalog, 1005), position(catalog, 1005), 0);
		// Without a state argument the manager returns each section's videos in any state. Three
		// videos in all means every address has come back.
		final DownloadManager dm = DownloadService.getDownloadManager(detail);
		waitFor(() -> dm.getChapterDownloadVideoList(1003).size() == 2 && dm.getChapterDownloadVideoList(1002).size() == 1);
		return dm;
	}

	private static void waitDone(final DownloadManager dm) throws Exception {
		// State 1 returns only finished videos, so this waits until all three have completed.
		waitFor(() -> dm.getChapterDownloadVideoList(1003, 1).size() == 2 && dm.getChapterDownloadVideoList(1002, 1).size() == 1);
	}

	/** Taps the course in the downloading (0) or downloaded (1) list and opens the catalog it starts. */
	private static Activity openCatalog(int state) {
		// The pager page index equals the state. The first course row is tapped.
		DownloadCourseActivity lists = Robolectric.buildActivity(DownloadCourseActivity.class).setup().get();
		ListView lv = (ListView) page(lists, R.id.vpager_download, state)
				.findViewById(state == 0 ? R.id.course_downloading_lv : R.id.course_downloaded_lv);
		lv.performItemClick(null, 0, 0);
		return Robolectric.buildActivity(DownloadCatalogActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
	}

	/** Starts a transfer from a local socket that answers nothing until closed, on the pool the downloads use. */
	private static Socket hold() throws Exception {
		// Port 0 picks a free port. The 15-second accept timeout fails the call if the transfer
		// never connects.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(15000);
		new HttpUtils().configRequestThreadPoolSize(1).download("http://127.0.0.1:" + server.getLocalPort() + "/hold.mp4",
				new File(Environment.getExternalStorageDirectory(), "hold").getPath(), false, false, new RequestCallBack<File>() {
					// These callbacks ignore however the held transfer ends.
					public void onSuccess(ResponseInfo<File> info) {
					}

					public void onFailure(HttpException error, String msg) {
					}
				});
		try {
			return server.accept();
		} finally {
			// Only the listening socket is closed. The accepted one stays open and keeps the
			// transfer hanging.
			server.close();
		}
	}

	private static DownloadManager seed(Activity ctx, VideoModel... videos) throws Exception {
		DownloadService.getDownloadManager(ctx); // registers the State column converter
		DBHelper.getDB(ctx).saveOrUpdateAll(Arrays.asList(videos));
		// The restart makes the next manager load the saved rows instead of returning the one
		// already cached.
		restart();
		return DownloadService.getDownloadManager(ctx);
	}

	private static VideoModel video(String id, String term, int section, int downloadState, long size, State state) {
		VideoModel v = new VideoModel();
		v.setVideoId(id);
		v.setTerm_id(term);
		v.setChapter_id(section);
		v.setDownloadState(downloadState);
		v.setFileSize(size);
		v.setState(state);
		return v;
	}

	private static CourseModel course(String id, String term) {
		CourseModel c = new CourseModel();
		c.setResource_id(id);
		c.setTerm_id(term);
		c.setResource_name("Java程序设计");
		c.setCustomer_name("开源学院");
		c.setLogic_image(id + ".png");
		return c;
	}

	private static void assertStates(DownloadManager dm, int section, State state) {
		for (VideoModel v : dm.getChapterDownloadVideoList(section)) {
			// The message names the video whose state differs.
			assertEquals(v.getVideoId(), state, v.getState());
		}
	}

	private static File file(String yun) {
		return new File(Environment.getExternalStorageDirectory(), "Elmenex/Download/" + yun + ".mp4");
	}

	private static View page(Activity a, int pagerId, int index) {
		// Reads the page view straight from the adapter's views list, so the page need not be laid
		// out.
		return ((PageIndicatorAdapter) ((ViewPager) a.findViewById(pagerId)).getAdapter()).views.get(index);
	}

	private static MediaPlayer mediaPlayer(View videoPlayer) throws Exception {
		// VideoPlayer keeps its player in a private field, which is read by reflection.
		Field f = VideoPlayer.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(videoPlayer);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Flat list position of a section's row. */
	private static int position(ExpandableListView list, int section) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (((ChapterChildModel) a.getChild(g, c)).getChapter_id() == section) {
					// Converts the group and child into the flat index used by performItemClick
					// and getChildAt.
					return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				}
			}
		}
		throw new AssertionError("no row for " + section);
	}

	/** The row the adapter binds for a section (not placed in the list). */
	private static View row(ExpandableListView list, int section) {
		long packed = list.getExpandableListPosition(position(list, section));
		// No convertView is passed, so the adapter builds a fresh row for that child.
		return list.getExpandableListAdapter().getChildView(ExpandableListView.getPackedPositionGroup(packed),
				ExpandableListView.getPackedPositionChild(packed), false, null, list);
	}

	private static ExpandableListView layout(ExpandableListView list) {
		// Forces a measure and a layout at a fixed 480x1600, so the list creates views for its
		// rows.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	/** The row the list shows for a section, after a layout pass. */
	private static View shown(ExpandableListView list, int section) {
		layout(list);
		// getChildAt counts from the first visible row, so the flat position is offset by it.
		return list.getChildAt(position(list, section) - list.getFirstVisiblePosition());
	}

	private static void tap(ExpandableListView list, int section) {
		// Clicks with the laid-out row, its flat position and id 0, as a tap would.
		list.performItemClick(shown(list, section), position(list, section), 0);
	}
}
