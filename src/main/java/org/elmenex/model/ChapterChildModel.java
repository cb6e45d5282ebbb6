/*
 * Holds one section of a course catalog: its ids, its place in the chapter tree, its video length,
 * a study flag and a selection flag. It is Serializable so it can travel in intent extras, which
 * is how LocalPlayerActivity receives it.
 */
package org.elmenex.model;

import java.io.Serializable;

/**
 * 节：目录中某章下的一个小节
 */
public class ChapterChildModel implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable after fields are added.
	 */
	private static final long serialVersionUID = -3390247150417362188L;

	/**
	 * LocalPlayerActivity passes this id to the DownloadManager to find the section's videos.
	 */
	private int chapter_id;
	private String chapterName;
	private long video_time_length;// 毫秒
	private int parentId;
	private String term_id;
	private int index;// 节在章内的索引
	private int parentIndex;// 所属章的索引
	private String parentName;
	private int has_study;// 0 未学习
	/**
	 * Selection is kept on the model itself, so it moves with the object rather than being held by
	 * a list.
	 */
	private boolean selected;// 下载页是否选中

	public int getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public long getVideo_time_length() {
		return video_time_length;
	}

	public void setVideo_time_length(long video_time_length) {
		this.video_time_length = video_time_length;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getTerm_id() {
		return term_id;
	}

	public void setTerm_id(String term_id) {
		this.term_id = term_id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getParentIndex() {
		return parentIndex;
	}

	public void setParentIndex(int parentIndex) {
		this.parentIndex = parentIndex;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getHas_study() {
		return has_study;
	}

	public void setHas_study(int has_study) {
		this.has_study = has_study;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
