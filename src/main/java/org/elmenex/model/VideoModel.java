/*
 * Data holder for one video lesson that doubles as a fastjson parse target, a row in the xUtils
 * VideoModel table and the record of its own download. JSON supplies the ids, name, media links,
 * chapter position and index. The download fields (size, progress, save path, resume and rename
 * flags, state) are set by whatever drives the transfer. The live HttpHandler of an active
 * download is held here but kept out of the table. Identity for equals and hashCode comes from
 * videoId alone, so collections treat copies that differ only in progress as the same video.
 */
package org.elmenex.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.Serializable;

@Table(name = "VideoModel")
public class VideoModel implements Serializable {

	private static final long serialVersionUID = -2557918931789597159L;
	/**
	 * videoId is both the table primary key and the equality key; JSON fills it from yun_id, while
	 * the separate _id key goes to native_videoId.
	 */
	@Id
	@JSONField(name = "yun_id")
	private String videoId;// 云视频id
	@JSONField(name = "_id")
	private String native_videoId;// 本地的视频id
	@JSONField(name = "name")
	private String videoName;
	private String parentName;
	private String view_mp4;
	private String view_image;
	private int chapter_id;
	private int chapter_parentId;
	// 下面为下载使用
	private String term_id;
	/**
	 * fastjson reads the JSON key index into selfIndex.
	 */
	@JSONField(name = "index")
	private int selfIndex;// 在某小章节下的视频索引
	private String chapterParentName;// 视频父章节名称

	/**
	 * fileSize and progress count bytes of the same download, so progress divided by fileSize
	 * gives the finished fraction: 2,500,000 of 10,000,000 is 25 percent. Guard against a fileSize
	 * of 0 before dividing.
	 */
	private long fileSize;// 文件总大小
	private long progress;// 已下载的文件总大小,即当前的位置
	private String fileSavePath;// 文件下载保存的路径
	private boolean autoResume;// 是否为断点续传方式下载
	private boolean autoRename;// 是否默认重命名文件
	@Transient
	private HttpHandler<File> handler;// 下载的句柄
	/**
	 * state holds the xUtils HttpHandler.State of the transfer beside the int downloadState; the
	 * two are set separately, and nothing here keeps them in agreement.
	 */
	private HttpHandler.State state;// 状态

	private int downloadState;

	// 章索引
	private int chapterIndex;
	// 节索引
	private int chapterParentIndex;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getNative_videoId() {
		return native_videoId;
	}

	public void setNative_videoId(String native_videoId) {
		this.native_videoId = native_videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getView_mp4() {
		return view_mp4;
	}

	public void setView_mp4(String view_mp4) {
		this.view_mp4 = view_mp4;
	}

	public String getView_image() {
		return view_image;
	}

	public void setView_image(String view_image) {
		this.view_image = view_image;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}

	public int getChapter_parentId() {
		return chapter_parentId;
	}

	public void setChapter_parentId(int chapter_parentId) {
		this.chapter_parentId = chapter_parentId;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public String getTerm_id() {
		return term_id;
	}

	public void setTerm_id(String term_id) {
		this.term_id = term_id;
	}

	public int getSelfIndex() {
		return selfIndex;
	}

	public void setSelfIndex(int selfIndex) {
		this.selfIndex = selfIndex;
	}

	public String getChapterParentName() {
		return chapterParentName;
	}

	public void setChapterParentName(String chapterParentName) {
		this.chapterParentName = chapterParentName;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public int getChapterParentIndex() {
		return chapterParentIndex;
	}

	public void setChapterParentIndex(int chapterParentIndex) {
		this.chapterParentIndex = chapterParentIndex;
	}

	/**
	 * The hash uses only videoId, to match equals, and gives 0 for a null id, so all videos
	 * without an id fall into one bucket.
	 */
	@Override
	public int hashCode() {
		return videoId == null ? 0 : videoId.hashCode();
	}

	/**
	 * Two models are equal when both videoIds are null or both are equal strings; every other
	 * field, progress and handler included, is ignored. For example, a copy with progress 0 and
	 * one with progress 500 for the same yun_id compare equal, so contains and remove match them.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof is also false for null, so equals(null) returns false without a separate
		// check.
		if (!(obj instanceof VideoModel))
			return false;
		VideoModel other = (VideoModel) obj;
		if (videoId == null ? other.videoId != null : !videoId.equals(other.videoId))
			return false;
		return true;
	}

	/**
	 * The output includes the handler's own toString and the state, so it shows the live download
	 * object when one is attached.
	 */
	@Override
	public String toString() {
		return "VideoModel [videoId=" + videoId + ", native_videoId="
				+ native_videoId + ", videoName=" + videoName + ", parentName="
				+ parentName + ", view_mp4=" + view_mp4 + ", view_image="
				+ view_image + ", chapter_id=" + chapter_id
				+ ", chapter_parentId=" + chapter_parentId + ", term_id="
				+ term_id + ", selfIndex=" + selfIndex
				+ ", chapterParentName=" + chapterParentName + ", fileSize="
				+ fileSize + ", progress=" + progress + ", fileSavePath="
				+ fileSavePath + ", autoResume=" + autoResume
				+ ", autoRename=" + autoRename + ", handler=" + handler
				+ ", state=" + state + ", downloadState=" + downloadState
				+ ", chapterIndex=" + chapterIndex + ", chapterParentIndex="
				+ chapterParentIndex + "]";
	}

}
