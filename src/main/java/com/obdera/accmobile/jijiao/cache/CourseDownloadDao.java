/*
 * Static helpers that read and write rows of the course_download table through the shared
 * DatabaseManager singleton. Rows are keyed by course ID (cwID) and video ID, and some calls also
 * match the user ID. insertDownload creates a row with isdownload "0", and only rows with
 * isdownload = 1 are treated as finished by countDownloaded and getMediaType. queryDownloadInfo
 * returns a row's sizes and state, and fills in a missing isProxy value on the fly through
 * updateProxy. Each query opens a Cursor and closes it before returning, and no state is kept
 * between calls.
 */
package com.obdera.accmobile.jijiao.cache;

import android.database.Cursor;

import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程下载表操作
 */
public class CourseDownloadDao {
	/**
	 * 查询已下载个数
	 * 
	 * @param courseID
	 * @return
	 */
	public static int countDownloaded(String courseID) {
		// Only _id is selected because the result is the cursor's row count; a course with no
		// finished rows gives 0.
		Cursor cursor = DatabaseManager.getInstance().query(
				"select _id from course_download where cwID = ? and "
						+ "isdownload = 1", new String[] { courseID });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 删除下载记录
	 * 
	 * @param courseID
	 * @param videoID
	 */
	public static void deleteDownload(String courseID, String videoID) {
		// Every row matching the course and video is removed, whatever its uid.
		DatabaseManager.getInstance().execSql(
				"delete from course_download where cwID =? and videoid = ?",
				new String[] { courseID, videoID });
	}

	/**
	 * 添加下载线路
	 * 
	 * @param courseID
	 * @param videoId
	 * @param uid
	 */
	public static void updateProxy(String courseID, String videoId, String uid) {
		boolean isDownloadNew = DownloadConfig.getInstance().isDownloadIsNew();
		// isProxy is stored as text, "1" when DownloadConfig reports the new downloader and "2"
		// otherwise; queryDownloadInfo uses the same mapping.
		String proxy = isDownloadNew ? "1" : "2";
		DatabaseManager.getInstance().execSql(
				"update course_download set isProxy = ? where cwID = ? and"
						+ " videoid = ? and  uid = ?",
				new String[] { proxy, courseID, videoId, uid });
	}

	/**
	 * 开始添加下载记录
	 * 
	 * @param coureseID
	 *            课程ID
	 * @param cwareId
	 *            课件ID
	 * @param videoID
	 *            视频ID
	 * @param mediatype
	 *            媒体类型
	 * @param uid
	 *            当前登录用户的UID
	 * @param currentSaveDir
	 *            当前用户保存下载文件的目录
	 */
	public static void insertDownload(String coureseID, String cwareId,
			String videoID, int mediatype, String uid, String currentSaveDir) {
		// The column list and the values array must stay in the same order: cwareId goes to
		// cwareID and coureseID to cwID. isdownload starts at "0", so the row is not counted by
		// countDownloaded or getMediaType until it is set to 1.
		DatabaseManager
				.getInstance()
				.execSql(
						"insert into course_download "
								+ "(cwareID,cwID,videoid,mediatype,uid,saveDir,isdownload) "
								+ "values (?,?,?,?,?,?,?)",
						new Object[] { cwareId, coureseID, videoID, mediatype,
								uid, currentSaveDir, "0" });
	}

	/**
	 * 更新用户保存文件的位置
	 * 
	 * @param cwID
	 * @param videoID
	 * @param UID
	 * @param saveDir
	 */
	public static void updateSaveDir(String cwID, String videoID, String UID,
			String saveDir) {
		// A failing update is caught and only printed, so the caller cannot tell whether saveDir
		// changed.
		try {
			DatabaseManager
					.getInstance()
					.execSql(
							"update course_download set saveDir = ? where cwID=? and videoid = ? and uid = ?",
							new Object[] { saveDir, cwID, videoID, UID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询视频下载信息
	 * 
	 * @param courseID
	 *            课程ID
	 * @param videoID
	 *            视频ID
	 * @return {}
	 */
	public static Map<String, Object> queryDownloadInfo(String courseID,
			String videoID) {
		// map stays null when no row matches, so callers must check for null; otherwise it holds
		// five keys.
		Map<String, Object> map = null;
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("select downloadsize,size,mediatype,isDownload,isProxy from course_download where cwID = ? and videoid = ?",
						new String[] { courseID, videoID });
		// If several rows match, only the first one the cursor returns is used.
		if (cursor.moveToNext()) {
			map = new HashMap<String, Object>();
			// Column indexes follow the select list: 0 downloadsize, 1 size, 2 mediatype, 3
			// isDownload, 4 isProxy.
			map.put("downloadsize", cursor.getLong(0));
			map.put("size", cursor.getLong(1));
			map.put("mediatype", cursor.getInt(2));
			map.put("isDownload", cursor.getInt(3));
			String proxy = cursor.getString(4);
			// An empty isProxy is written back for the current user, and the same value goes into
			// the map. For example, with the new downloader the result holds "1" without a second
			// query.
			if (TextUtil.isEmpty(proxy)) {
				String uid = PageExtra.getUid(); 
				updateProxy(courseID, videoID, uid);
				boolean isDownloadNew = DownloadConfig.getInstance()
						.isDownloadIsNew();
				proxy = isDownloadNew ? "1" : "2";
			}
			map.put("isProxy", proxy);
		}
		cursor.close();
		return map;
	}

	/**
	 * 判断是否已经下载课程
	 * 
	 * @param cwID
	 *            课程ID
	 * @return true -- 是 false -- 否
	 */
	public static boolean hasDownload(String cwID) {
		boolean result = false;
		Cursor cursor = DatabaseManager.getInstance().query(
				"select * from course_download where cwID =?",
				new String[] { cwID });
		// Any row for the course counts, finished or not.
		if (cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;
	}

	/**
	 * 根据课程编号查询mediatype
	 * 
	 * @param cwID
	 * @param videoID
	 * @return
	 */
	public static int getMediaType(String cwID, String videoID) {
		// -1 is returned when no finished row exists. Only this method normalizes videoID before
		// querying.
		int type = -1;
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("select mediatype from course_download where cwID =? and videoid = ?  and isdownload = 1",
						new String[] { cwID, StringUtil2.normalize(videoID) });
		// The finally block closes the cursor even if reading the column throws.
		try {
			if (cursor.moveToNext()) {
				type = cursor.getInt(0);
			}
		} finally {
			cursor.close();
		}
		return type;

	}

	/**
	 * 依据课程id和视频id查出保存目录
	 * 
	 * @param courseID
	 * @param videoID
	 * @return
	 */
	public static String getSaveDir(String courseID, String videoID) {
		// "" is returned when no row matches, and Cursor.getString gives null for a NULL saveDir.
		String dir = "";
		Cursor cursor = DatabaseManager.getInstance().query(
				"select saveDir from course_download "
						+ "where cwID =? and videoid = ?",
				new String[] { courseID, videoID });
		if (cursor.moveToNext()) {
			dir = cursor.getString(0);
		}
		cursor.close();
		return dir;
	}

	/**
	 * 从本地数据库查询该视频是否存在
	 * 
	 * @param courseID
	 * @param videoId
	 * @return
	 */
	public static boolean hasVideoRecord(String courseID, String videoId) {
		// Unlike getMediaType, this check ignores isdownload.
		boolean result = false;
		Cursor cursor = DatabaseManager.getInstance().query(
				"select * from course_download where cwID =? and videoid = ?",
				new String[] { courseID, videoId });
		if (cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;
	}
}
