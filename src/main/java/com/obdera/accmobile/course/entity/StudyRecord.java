/*
 * Holds one study-progress record and maps it to and from a database row, using the same column
 * names as keys in both directions. A record is built either empty, with every field set to an
 * empty string, or from a cursor positioned on a row. getContentValues turns it back into column
 * values and adds a fresh updateTime stamp. All values are kept as strings, so nothing is parsed
 * or validated here.
 */
package com.obdera.accmobile.course.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;

import java.util.Date;

public class StudyRecord{

	/**
	 * Log tag for the cursor constructor. Field initializers run before the constructor body, so a
	 * failure while reading a cursor is always logged under "StudyRecord", whatever setTag sets
	 * later.
	 */
	private String Tag = "StudyRecord";

	// 接口信息
	private String cwareId = "";
	private String videoId = "";
	private String studyTime = "";
	private String startPoint = "";
	private String endPoint = "";
	private String speed = "";
	// 数据库信息
	private String userId = "";
	private String lastPoint = "";

	// 预留
	private String timeStart = "";
	private String timeEnd = "";
	private String rangeStart = "";
	private String rangeEnd = "";

	public StudyRecord() {

	}

	/**
	 * Reads the cursor's current row, and a null cursor leaves every default in place. If any
	 * column lookup or read throws, the exception is logged and reading stops there. Fields
	 * assigned before the failure keep their cursor values and the rest stay empty strings.
	 */
	public StudyRecord(Cursor cursor) {
		if (cursor != null) {
			try {
				userId = cursor.getString(cursor.getColumnIndex("uid"));
				cwareId = cursor.getString(cursor.getColumnIndex("cwareID"));
				lastPoint = cursor.getString(cursor.getColumnIndex("lastPoint"));
				videoId = cursor.getString(cursor.getColumnIndex("videoID"));
				startPoint = cursor.getString(cursor.getColumnIndex("startPoint"));
				endPoint = cursor.getString(cursor.getColumnIndex("endPoint"));
				speed = cursor.getString(cursor.getColumnIndex("speed"));
				studyTime = cursor.getString(cursor.getColumnIndex("studyTime"));
				timeStart = cursor.getString(cursor.getColumnIndex("timeStart"));
				timeEnd = cursor.getString(cursor.getColumnIndex("timeEnd"));
				rangeStart = cursor.getString(cursor.getColumnIndex("rangeStart"));
				rangeEnd = cursor.getString(cursor.getColumnIndex("rangeEnd"));
			} catch (Exception e) {
				Logger.error(Tag, e.toString());
			}
		}
	}

	/**
	 * Puts the twelve stored fields under their column names, plus updateTime formatted from the
	 * current date on each call. Two calls a moment apart can therefore differ only in that key,
	 * and updateTime is not read back by the cursor constructor.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("uid", userId);
		cv.put("cwareID", cwareId);
		cv.put("lastPoint", lastPoint);
		cv.put("videoID", videoId);
		cv.put("startPoint", startPoint);
		cv.put("endPoint", endPoint);
		cv.put("speed", speed);
		cv.put("studyTime", studyTime);
		cv.put("timeStart", timeStart);
		cv.put("timeEnd", timeEnd);
		cv.put("rangeStart", rangeStart);
		cv.put("rangeEnd", rangeEnd);
		cv.put("updateTime", DateUtil.formatDateTime(new Date()));
		return cv;
	}

	public String getCwareId() {
		return cwareId;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public String getLastPoint() {
		return lastPoint;
	}

	public String getRangeEnd() {
		return rangeEnd;
	}

	public String getRangeStart() {
		return rangeStart;
	}

	public String getSpeed() {
		return speed;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public String getStudyTime() {
		return studyTime;
	}

	public String getTag() {
		return Tag;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public String getUserId() {
		return userId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public void setLastPoint(String lastPoint) {
		this.lastPoint = lastPoint;
	}

	public void setRangeEnd(String rangeEnd) {
		this.rangeEnd = rangeEnd;
	}

	public void setRangeStart(String rangeStart) {
		this.rangeStart = rangeStart;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

}
