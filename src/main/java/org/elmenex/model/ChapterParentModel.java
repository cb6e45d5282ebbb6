/*
 * Holds one chapter of a catalog and its sections in order. Unlike ChapterChildModel it isn't
 * Serializable, so it can't be put whole into an intent as a Serializable extra.
 */
package org.elmenex.model;

import java.util.List;

/**
 * 章：目录中的一个父章节及其小节
 */
public class ChapterParentModel {

	private int chapter_id;
	private String chapterName;
	private String term_id;
	private int index;
	/**
	 * Null until a setter or parser fills it, so callers must check before iterating.
	 */
	private List<ChapterChildModel> childChapterList;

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

	public List<ChapterChildModel> getChildChapterList() {
		return childChapterList;
	}

	public void setChildChapterList(List<ChapterChildModel> childChapterList) {
		this.childChapterList = childChapterList;
	}
}
