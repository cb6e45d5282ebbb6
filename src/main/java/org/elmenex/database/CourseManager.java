/*
 * Keeps a table of courses in the shared database obtained from DBHelper. It adds a course only
 * when no row has its resource ID yet, lists all rows, and deletes single rows. Database errors
 * are logged rather than thrown, so callers never see a DbException from these methods.
 */
package org.elmenex.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.elmenex.model.CourseModel;

public class CourseManager {
	private List<CourseModel> courseData;
	private CourseModel courseInfo;
	private DbUtils db;
	public CourseManager( Context mContext) {
		db = DBHelper.getDB(mContext);
	}
	/**
	 * 如果不存在此课程则创建
	 * 
	 * @param course
	 */
	public void add(CourseModel course) {
		try {
			// Looking up the resource ID first makes add idempotent: a second add with the same ID
			// writes nothing.
			if (getById(course.getResource_id()) == null) {
				db.save(course);
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	/**
	 * 获得课程信息列表
	 * 
	 * @return
	 */
	public List<CourseModel> getList() {
		try {
			courseData = db.findAll(Selector.from(CourseModel.class));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		
		// Callers get a non-null list, so an empty table yields an empty list rather than null.
		if (courseData == null) {
			courseData = new ArrayList<CourseModel>();
		}
		return courseData;
	}

	/**
	 * 根据资源ID返回课程信息
	 * @param resource_id
	 * @return
	 */
	private CourseModel getById(String resource_id) {
		try {
			courseInfo = db.findById(CourseModel.class, resource_id);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
			courseInfo = null;
		}
		
		return courseInfo;
	}

	/**
	 * 删除课程信息
	 * @param course
	 */
	public void delete(CourseModel course) {
		try {
			db.delete(course);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

}
