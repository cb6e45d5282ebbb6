/*
 * Maps each server call the app makes to its URL path, which ApiUtil appends to the server
 * address.
 */
package org.elmenex.util;

/**
 * One constant per API call, holding its path on Constants.SERVER.
 */
public enum ApiCodeEnum {
	COURSE_LIST("/api/course/list"),
	COURSE_DETAIL("/api/course/detail"),
	COURSE_CATALOG_LIST("/api/course/catalog"),
	CHAPTER_VIDEOS_LIST("/api/chapter/videos"),
	VIDEO_RESOURCE("/api/video/detail"),
	TEACHER_INFO("/api/course/teacher"),
	JUDGE_ELECTIVE("/api/elective/judge"),
	COURSE_ELECTIVE("/api/elective/add"),
	COURSE_COLLECT("/api/collect/add"),
	REPORT_ID_GET("/api/report/id"),
	USER_LOGIN("/api/user/login"),
	MY_COURSE_LIST("/api/user/courses");

	/**
	 * Each path starts with a slash, because it is joined directly after Constants.SERVER.
	 */
	private final String path;

	private ApiCodeEnum(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
