/*
 * Stores per-user subject rows in subject_user, identified by uid plus subjectId, with uid
 * "notLogin" used while no one is signed in. save updates the matching row or inserts one and
 * always resets state to "0"; markFinished sets state to "1". The three loaders return only the
 * current uid's rows with state 0, as Topic or CourseSubject objects, so a finished subject drops
 * out until save is called for it again. clear deletes rows for all users.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Topic;
import com.obdera.accmobile.coursenew.entity.CourseSubject;

import java.util.ArrayList;
import java.util.List;

public class SubjectUserDao {

	/**
	 * 获取本地某专业下的科目辅导班信息
	 * @return ArrayList<CourseSubject>
	 */
	public static ArrayList<CourseSubject> loadSubjectsByMajor(String majorId) {
		// Using the same fallback uid as save means rows saved while signed out are read back
		// while signed out.
		String uid = "notLogin";
		if (UserSession.isLogin()) {
			uid = UserSession.getUid();
		}
		String sql = "select distinct subjectId,subjectName,seqence,boardID "
				+ ", " + " courseId,mobileTitle,majorID from "
				+ "subject_user where " + " uid= ? and " + "majorID = ?"
				+ "and state=0 order by seqence asc";
		Cursor cursor = CourseDatabaseManager.getInstance().query(sql,
				new String[] { uid, majorId });

		ArrayList<CourseSubject> subjects = new ArrayList<CourseSubject>();
		while (cursor.moveToNext()) {
			CourseSubject subject = new CourseSubject();
			subject.setEduSubjectID(cursor.getString(0));
			subject.setEduSubjectName(cursor.getString(1));
			// The topic id comes from the courseId column (index 4), not subjectId; seqence,
			// boardID, mobileTitle and majorID are selected but not copied.
			subject.setTopicid(cursor.getString(4));
			subjects.add(subject);
		}

		cursor.close();
		return subjects;
	}
	
	/**
	 * 清空用户科目表
	 */
	public static void clear() {
		try {
			// Removes rows of every uid, not only the current user's.
			CourseDatabaseManager.getInstance().execSql(
					"delete from subject_user");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 标记为完成
	 * 
	 * @param topic
	 *            课程科目
	 */
	public static void markFinished(Topic topic) {
		try {
			String uid = "notLogin";
			if (UserSession.isLogin()) {
				uid = UserSession.getUid();
			}
			// 此时SQL语句中的？由arg[]对应替换
			String args[] = new String[] { uid, topic.getTid() };
			ContentValues cv = new ContentValues();
			cv.put("state", "1");
			// Only state changes; other columns keep their saved values.
			CourseDatabaseManager.getInstance().update("subject_user", cv,
					"uid = ?" + "and subjectId=?", args);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 保存辅导班信息，已存在则更新
	 * 
	 * @param topic
	 *            课程科目信息
	 * @param majorSeqence
	 *            专业排序
	 */
	public static void save(Topic topic, String majorSeqence) {
		try {
			String uid = "notLogin";
			if (UserSession.isLogin()) {
				uid = UserSession.getUid();
			}
			String args[] = { uid, topic.getTid() };
			ContentValues cv = new ContentValues();

			cv.put("subjectId", topic.getTid());
			cv.put("subjectName", topic.getTname());
			cv.put("seqence", topic.getSeqence());
			cv.put("boardID", topic.getBoardID());
			cv.put("courseId", topic.getCourseID());
			cv.put("majorID", topic.getMajorID());
			cv.put("majorName", topic.getMajorName());
			cv.put("mobileTitle", topic.getCourseName());
			cv.put("majorSeqence", majorSeqence);
			cv.put("uid", uid);
			cv.put("state", "0");
			String nullColumnHack = null;
			// Update comes first; when it matches no row (returns 0) the same values are inserted,
			// so repeated saves keep one row per uid and subjectId.
			int i = CourseDatabaseManager.getInstance().update("subject_user",
					cv, "uid = ?" + "and subjectId=?", args);
			if (i <= 0) {
				CourseDatabaseManager.getInstance().insert("subject_user",
						nullColumnHack, cv);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * 获得本地辅导班
	 * 
	 * @return topicArrayList
	 */
	public static List<Topic> loadTopics() {
		// topicArrayList:科目的ArrayList
		List<Topic> topicArrayList = new ArrayList<Topic>();
		try {
			String uid = "notLogin";
			if (UserSession.isLogin()) {
			uid = UserSession.getUid();
			}
			String sql = "select distinct subjectId,subjectName,seqence,boardID "
					+ ", " + " courseId,mobileTitle,majorID from "
					+ "subject_user where " + " uid= ? and " + "state=? order by seqence asc";
			Cursor cursor = CourseDatabaseManager.getInstance().query(sql,
					new String[] { uid,"0" });
			// The count check plus do-while reads every row and skips an empty result.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					Topic topic = new Topic();
					// Columns are looked up by name here, whereas the other loaders read them by
					// position.
					topic.setTid(cursor.getString(cursor
							.getColumnIndex("subjectId")));
					topic.setTname(cursor.getString(cursor
							.getColumnIndex("subjectName")));
					topic.setSeqence(cursor.getInt(cursor
							.getColumnIndex("seqence")));
					topic.setBoardID(cursor.getString(cursor
							.getColumnIndex("boardID")));
					topic.setCourseID(cursor.getString(cursor
							.getColumnIndex("courseId")));
					topic.setCourseName(cursor.getString(cursor
							.getColumnIndex("mobileTitle")));
					topic.setMajorID(cursor.getInt(cursor
							.getColumnIndex("majorID")));
					topicArrayList.add(topic);
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return topicArrayList;
	}

	/**
	 * 获得本地辅导班
	 * 
	 * @return subjects
	 */
	public static ArrayList<CourseSubject> loadSubjects() {

		String uid = "notLogin";
		if (UserSession.isLogin()) {
			uid = UserSession.getUid();
		}

		// Same query as loadTopics, mapped to CourseSubject with courseId used as the topic id.
		String sql = "select distinct subjectId,subjectName,seqence,boardID "
				+ ", " + " courseId,mobileTitle,majorID from "
				+ "subject_user where " + " uid= ?"
				+ "and state=? order by seqence asc";
		Cursor cursor = CourseDatabaseManager.getInstance().query(sql,
				new String[] { uid, "0" });

		ArrayList<CourseSubject> subjects = new ArrayList<CourseSubject>();
		while (cursor.moveToNext()) {
			CourseSubject subject = new CourseSubject();
			subject.setEduSubjectID(cursor.getString(0));
			subject.setEduSubjectName(cursor.getString(1));
			subject.setTopicid(cursor.getString(4));
			subjects.add(subject);
		}

		cursor.close();
		return subjects;

	}
	
	
}
