/*
 * Manages video downloads by pairing an in-memory list of VideoModel records with their rows in
 * the shared database, and records each new download's course through CourseManager. The
 * constructor loads every saved video into the list. addNewDownload and resumeDownload start an
 * HTTP download whose ManagerCallBack writes handler state, size, progress and completion back to
 * the record before passing each event on to the caller's callback. The course and catalog queries
 * read the table directly, while the chapter video filters read only the in-memory list.
 * downloadState is 0 while downloading and 1 after success.
 */
package org.elmenex.download;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.elmenex.database.CourseManager;
import org.elmenex.database.DBHelper;
import org.elmenex.model.ChapterChildModel;
import org.elmenex.model.ChapterParentModel;
import org.elmenex.model.CourseModel;
import org.elmenex.model.VideoModel;

public class DownloadManager {

	private Context mContext;
	private DbUtils db;// 数据库操作

	/**
	 * Thread pool size given to each new HttpUtils before its download starts, so a change affects
	 * only downloads started afterwards.
	 */
	private int maxDownloadThread = 1;// 最大下载线程数
	/**
	 * Shared by the chapter filters, the index-based stop and remove calls, stopAllDownload and
	 * backupDownloadInfoList. For addNewDownload, ManagerCallBack updates the same object held
	 * here.
	 */
	private List<VideoModel> videoDataList;// 用于记录视频下载信息的列表
	private CourseManager courseManager;// 用于维护下载课程的信息列表
	

	/**
	 * Registers the State converter before any query, so the state column of VideoModel is read
	 * and written as an integer. It then loads all saved videos, falling back to an empty list
	 * when the read fails or returns null.
	 */
	DownloadManager(Context appContext) {
		// 向db中注册state转换器
		ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new HttpHandlerStateConverter());
		mContext = appContext;
		db = DBHelper.getDB(mContext);
		this.courseManager = new CourseManager(mContext);
		
		try {
			videoDataList = db.findAll(Selector.from(VideoModel.class));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		if (videoDataList == null) {
			videoDataList = new ArrayList<VideoModel>();
		}
	}

	/**
	 * 以课程为单位生成需要显示的实例
	 * 
	 * @param downloadState
	 *            非零则为已下载的课程列表,0时为正下载的课程列表
	 * @return
	 */
	public List<CourseModel> getDownloadCourseList(int downloadState) {
		// 获得课程信息列表
		List<CourseModel> tempCourseData = courseManager.getList();

		// 重新组装返回的课程列表,带有缓存数量和文件大小信息
		List<CourseModel> courseData = new ArrayList<CourseModel>();

		// For each stored course, selects its videos by term_id and the given state, sums their
		// file sizes and counts distinct chapter IDs. With state 0 the totals go to the
		// downloading fields; otherwise they go to the downloaded ones. Courses with no matching
		// video are left out. Example: videos of 100, 200 and 300 bytes in chapters 5, 5 and 7
		// give a length of 600 and a count of 2.
		for (CourseModel course : tempCourseData) {
			try {
				// 查询课程下所有此状态的视频列表
				List<VideoModel> tempVideoList = db.findAll(Selector.from(VideoModel.class).where("term_id", "=",
						course.getTerm_id()).and("downloadState", "=", downloadState));
				LogUtils.i(tempVideoList.toString());
				
				// 统计此状态的视频大小,章节数目
				if (tempVideoList != null && tempVideoList.size() > 0) {
					long tempLength = 0;
					List<String> tempChapterIDs = new ArrayList<String>();
					for (VideoModel v : tempVideoList) {
						tempLength += v.getFileSize();
						// Chapter IDs are kept as strings in a list, and the contains check counts
						// each chapter once.
						if (!tempChapterIDs.contains(v.getChapter_id() + "")) {
							tempChapterIDs.add(v.getChapter_id() + "");
						}
					}
					if (downloadState == 0) {
						course.setDownloadingFileLength(tempLength);
						course.setDownloadingCount(tempChapterIDs.size());
					} else {
						course.setDownloadedFileLength(tempLength);
						course.setDownloadedCount(tempChapterIDs.size());
					}
					courseData.add(course);
				}
			} catch (DbException e) {
				// A failed query skips only this course, and the loop goes on with the next one.
				LogUtils.e(e.getMessage(), e);
			}
		}
		return courseData;
	}

	/**
	 * 以章为单位生成需要显示的实例
	 * 
	 * @param term_id
	 *            选修号
	 * @param downloadState
	 *            非此状态会被忽略
	 * @return
	 */
	public List<ChapterParentModel> getDownloadCatalogList(String term_id, int downloadState) {
		List<ChapterParentModel> parentList = new ArrayList<ChapterParentModel>();
		try {
			// Groups the course's videos in the given state by parent chapter, ordered by
			// chapterParentIndex, giving one row per parent with its ID and name. For each parent,
			// a second grouped query gives one row per child chapter, ordered by chapterIndex.
			List<DbModel> dbParentList = (db.findDbModelAll(Selector.from(VideoModel.class)
					.where("term_id", "=", term_id)
					.and("downloadState", "=", downloadState).groupBy("chapter_parentId")
					.select("chapter_parentId", "chapterParentName").orderBy("chapterParentIndex")));
			for (DbModel d : dbParentList) {
				ChapterParentModel parent = new ChapterParentModel();
				parent.setChapter_id(d.getInt("chapter_parentId"));
				parent.setChapterName(d.getString("chapterParentName"));
				// 把每个父章的所有子章节取出
				List<DbModel> tempChildList = db.findDbModelAll(Selector
						.from(VideoModel.class).where("chapter_parentId", "=", d.getInt("chapter_parentId"))
						.and("downloadState", "=", downloadState).groupBy("chapter_id")
						.select("chapter_id", "parentName", "chapter_parentId").orderBy("chapterIndex"));
				List<ChapterChildModel> childList = new ArrayList<ChapterChildModel>();
				// 给每个子章填充相关数据
				for (DbModel dchild : tempChildList) {
					ChapterChildModel child = new ChapterChildModel();
					// 子章节
					child.setChapter_id(dchild.getInt("chapter_id"));
					child.setChapterName(dchild.getString("parentName"));
					//父章节
					child.setParentId(dchild.getInt("chapter_parentId"));
					childList.add(child);
				}

				parent.setChildChapterList(childList);
				parentList.add(parent);
			}
		} catch (DbException e) {
			// On a database error, the parents built so far are returned, so the result may be
			// partial or empty.
			LogUtils.e(e.getMessage(), e);
		}
		return parentList;
	}

	/**
	 * 获取当前逻辑缓存中的视频信息列表
	 * 
	 * @param chapter_id
	 * @return
	 */
	public List<VideoModel> getChapterDownloadVideoList(int chapter_id) {
		// Filters the in-memory list, not the table, so it reflects only records loaded at
		// construction, added by addNewDownload or removed by removeDownload.
		List<VideoModel> videoList = new ArrayList<VideoModel>();
		for (VideoModel v : videoDataList) {
			if (v.getChapter_id() == chapter_id) {
				videoList.add(v);
			}
		}
		return videoList;
	}

	/**
	 * 获取当前逻辑缓存中的视频信息列表（给定下载状态）
	 * 
	 * @param chapter_id
	 * @param downloadState
	 * @return
	 */
	public List<VideoModel> getChapterDownloadVideoList(int chapter_id, int downloadState) {
		// Same as above, but also matching downloadState: 0 while downloading, 1 after onSuccess.
		List<VideoModel> videoList = new ArrayList<VideoModel>();
		for (VideoModel v : videoDataList) {
			if (v.getChapter_id() == chapter_id && v.getDownloadState() == downloadState) {
				videoList.add(v);
			}
		}
		return videoList;
	}

	/**
	 * Starts a fresh download. The target path comes from DownloadHelper for the video URL, and it
	 * is stored on the record with the resume and rename flags so that resumeDownload can repeat
	 * the same request later. After the download call, the handler state is copied, the record is
	 * marked as downloading, appended to the list and saved, and the course is added if its
	 * resource ID is new. A DbException from save propagates after the download has already begun.
	 */
	public void addNewDownload(VideoModel videoInfo, CourseModel courseInfo, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) throws DbException {
		// 1.生成下载路径
		String target = DownloadHelper.getTargetUrl(videoInfo.getView_mp4());

		// 2.将下载路径、断点续传、是否重命名等信息添加入参数
		videoInfo.setFileSavePath(target);
		videoInfo.setAutoRename(autoRename);
		videoInfo.setAutoResume(autoResume);

		// 3.向网络发送开始下载请求
		HttpUtils http = new HttpUtils();
		http.configRequestThreadPoolSize(maxDownloadThread);
		// Type 0 marks a callback created for a new download; resumeDownload passes 1.
		HttpHandler<File> handler = http.download(videoInfo.getView_mp4(), target, autoResume, autoRename,
				new ManagerCallBack(videoInfo, callback, 0));

		// 4.维护于逻辑缓存和数据库
		videoInfo.setHandler(handler);
		videoInfo.setState(handler.getState());
		videoInfo.setDownloadState(0);// 下载中

		videoDataList.add(videoInfo);
		db.save(videoInfo);

		// 5.courseManager 对课程表信息 进行维护
		courseManager.add(courseInfo);

	}

	/**
	 * Restarts the request with the path and flags stored by addNewDownload and replaces the
	 * record's handler. It neither adds the record to the in-memory list nor changes
	 * downloadState.
	 */
	public void resumeDownload(VideoModel videoInfo, RequestCallBack<File> callback) throws DbException {
		HttpUtils http = new HttpUtils();
		http.configRequestThreadPoolSize(maxDownloadThread);
		HttpHandler<File> handler = http.download(videoInfo.getView_mp4(), videoInfo.getFileSavePath(),
				videoInfo.isAutoResume(), videoInfo.isAutoRename(), new ManagerCallBack(videoInfo, callback, 1));
		videoInfo.setHandler(handler);
		videoInfo.setState(handler.getState());

		db.saveOrUpdate(videoInfo);
	}
	/**
	 * Repeats the single-record resume for each video. A DbException ends the loop, so later
	 * videos in the list are not restarted.
	 */
	public void resumeDownload(List<VideoModel> videoList, RequestCallBack<File> callback) throws DbException {
		for(VideoModel v:videoList){
			HttpUtils http = new HttpUtils();
			http.configRequestThreadPoolSize(maxDownloadThread);
			HttpHandler<File> handler = http.download(v.getView_mp4(), v.getFileSavePath(),
					v.isAutoResume(), v.isAutoRename(), new ManagerCallBack(v, callback, 1));
			v.setHandler(handler);
			v.setState(handler.getState());

			db.saveOrUpdate(v);
		}
		
	}

	/**
	 * The index refers to the in-memory list order, and an out-of-range index throws before
	 * anything is cancelled.
	 */
	public void removeDownload(int index) throws DbException {
		VideoModel videoInfo = videoDataList.get(index);
		removeDownload(videoInfo);
	}

	/**
	 * Cancels the handler only if one exists and is not already cancelled. It then drops the
	 * record from both the list and the table, but leaves the course row in place.
	 */
	public void removeDownload(VideoModel videoInfo) throws DbException {
		HttpHandler<File> handler = videoInfo.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		videoDataList.remove(videoInfo);
		db.delete(videoInfo);
	}

	public void stopDownload(int index) throws DbException {
		VideoModel videoInfo = videoDataList.get(index);
		stopDownload(videoInfo);
	}

	/**
	 * With a live handler, the state is not set here; ManagerCallBack.onCancelled copies it from
	 * the handler when that callback runs. With no handler, or one already cancelled, the record
	 * is marked CANCELLED directly, so the saved row shows it as stopped.
	 */
	public void stopDownload(VideoModel videoInfo) throws DbException {
		HttpHandler<File> handler = videoInfo.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		} else {
			videoInfo.setState(HttpHandler.State.CANCELLED);
		}
		db.saveOrUpdate(videoInfo);
	}

	/**
	 * Applies the single-record stop to each video, saving each one as it goes.
	 */
	public void stopDownload(List<VideoModel> videoList) throws DbException {
		
		for(VideoModel v:videoList){
			HttpHandler<File> handler = v.getHandler();
			if (handler != null && !handler.isCancelled()) {
				handler.cancel();
			} else {
				v.setState(HttpHandler.State.CANCELLED);
			}
			db.saveOrUpdate(v);
		}
		
	}
	
	/**
	 * Stops every record in the in-memory list, then saves them all in one call.
	 */
	public void stopAllDownload() throws DbException {
		for (VideoModel v : videoDataList) {
			HttpHandler<File> handler = v.getHandler();
			if (handler != null && !handler.isCancelled()) {
				handler.cancel();
			} else {
				v.setState(HttpHandler.State.CANCELLED);
			}
		}
		db.saveOrUpdateAll(videoDataList);
	}

	/**
	 * Copies each existing handler's state onto its record and saves the whole list without
	 * cancelling anything, so the table matches the current states.
	 */
	public void backupDownloadInfoList() throws DbException {
		for (VideoModel v : videoDataList) {
			HttpHandler<File> handler = v.getHandler();
			if (handler != null) {
				v.setState(handler.getState());
			}
		}
		db.saveOrUpdateAll(videoDataList);
	}

	public int getMaxDownloadThread() {
		return maxDownloadThread;
	}

	public void setMaxDownloadThread(int maxDownloadThread) {
		this.maxDownloadThread = maxDownloadThread;
	}

	/**
	 * Stores HttpHandler.State as an INTEGER column through value() and reads it back through
	 * valueOf(int). The string form is parsed with valueOf(String), and a null string gives null.
	 */
	private class HttpHandlerStateConverter implements ColumnConverter<HttpHandler.State> {
		@Override
		public HttpHandler.State getFieldValue(Cursor cursor, int index) {
			return HttpHandler.State.valueOf(cursor.getInt(index));
		}

		@Override
		public HttpHandler.State getFieldValue(String fieldStringValue) {
			return fieldStringValue == null ? null : HttpHandler.State.valueOf(fieldStringValue);
		}

		@Override
		public Object fieldValue2ColumnValue(HttpHandler.State fieldValue) {
			return fieldValue.value();
		}

		@Override
		public ColumnDbType getColumnDbType() {
			return ColumnDbType.INTEGER;
		}

	}

	/**
	 * Wraps the caller's callback. Each event first refreshes the record's state from its handler
	 * and saves the record, then forwards the event to baseCallBack if one is set. A database
	 * error is logged and does not stop the forwarding.
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		private RequestCallBack<File> baseCallBack;
		private VideoModel videoInfo;
		/**
		 * 0 for a callback created by addNewDownload, 1 for one created by resumeDownload; the
		 * constructor always overwrites the -1 default.
		 */
		private int callBackFromType = -1;

		private ManagerCallBack(VideoModel videoInfo, RequestCallBack<File> baseCallBack, int callBackFromType) {
			this.baseCallBack = baseCallBack;
			this.videoInfo = videoInfo;
			this.callBackFromType = callBackFromType;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		public int getCallBackFromType() {
			return callBackFromType;
		}

		public void setCallBackFromType(int callBackFromType) {
			this.callBackFromType = callBackFromType;
		}

		/**
		 * The user tag lives on the wrapped callback, so with no base callback the getter returns
		 * null and the setter does nothing.
		 */
		@Override
		public Object getUserTag() {
			return baseCallBack == null ? null : baseCallBack.getUserTag();
		}

		@Override
		public void setUserTag(Object userTag) {
			if (baseCallBack != null)
				baseCallBack.setUserTag(userTag);
		}

		@Override
		public void onStart() {
			HttpHandler<File> handler = videoInfo.getHandler();
			if (handler != null) {
				videoInfo.setState(handler.getState());
			}
			try {
				db.saveOrUpdate(videoInfo);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
			if (baseCallBack != null) {
				baseCallBack.onStart();
			}
		}

		@Override
		public void onCancelled() {
			HttpHandler<File> handler = videoInfo.getHandler();
			if (handler != null) {
				videoInfo.setState(handler.getState());
			}
			try {
				db.saveOrUpdate(videoInfo);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
			if (baseCallBack != null) {
				baseCallBack.onCancelled();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			HttpHandler<File> handler = videoInfo.getHandler();
			if (handler != null) {
				videoInfo.setState(handler.getState());
			}
			videoInfo.setFileSize(total);
			videoInfo.setProgress(current);
			try {
				db.saveOrUpdate(videoInfo);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
			if (baseCallBack != null) {
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			HttpHandler<File> handler = videoInfo.getHandler();
			if (handler != null) {
				videoInfo.setState(handler.getState());
			}
			videoInfo.setDownloadState(1);
			try {
				db.saveOrUpdate(videoInfo);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
			if (baseCallBack != null) {
				baseCallBack.onSuccess(responseInfo);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			HttpHandler<File> handler = videoInfo.getHandler();
			if (handler != null) {
				videoInfo.setState(handler.getState());
			}
			try {
				db.saveOrUpdate(videoInfo);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
			if (baseCallBack != null) {
				baseCallBack.onFailure(error, msg);
			}
		}

	}
}
