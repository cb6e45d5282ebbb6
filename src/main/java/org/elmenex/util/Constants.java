package org.elmenex.util;

public class Constants {
	/**
	 * The API server's address. Runs and tests pass their own with -Delmenex.server=http://host:port.
	 */
	public static final String SERVER = System.getProperty("elmenex.server", "http://203.0.113.10:8089");

	public static final String[] COURSE_TITLES = {"简介","目录","相关"};
	public static final String[] COURSE_TITLES_2 = {"简介","目录","讨论","相关"};
}
