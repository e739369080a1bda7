/*
 * Keeps a flat subject table in which each row is one subject with its major's id, name and order
 * repeated, and rebuilds the major-to-topic tree from it. insert writes one row from a Topic and
 * its Major, clear empties the table, findMajorId looks up one subject's major, and loadMajors
 * groups rows back into Major objects that each own a list of Topic objects.
 */
package com.obdera.accmobile.course.cache;

import android.database.Cursor;

import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.entity.Topic;

import java.util.ArrayList;

public class SubjectDao {

	/**
	 * 根据科目ID查询所属专业的majorID
	 */
	public static String findMajorId(String subjectId) {

		String sql = "select majorID from subject where subjectId=?";

		Cursor c = CourseDatabaseManager.getInstance().query(sql, new String[] { subjectId });
		String majorID = "";

		// If several rows match, the last one read wins; with no match the result stays "".
		while (c.moveToNext()) {
			majorID = c.getString(0);
		}

		c.close();
		return majorID;
	}

	/**
	 * 清空专业信息表
	 */
	public static void clear() {
		try {
			// Failures are only printed, so the caller cannot tell that the table was not emptied.
			CourseDatabaseManager.getInstance().execSql("delete from subject");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入专业信息
	 * 
	 * @param subject
	 *            课程专业信息
	 * @param major
	 *            课程专业信息
	 */
	public static void insert(Topic subject, Major major) {

		try {
			// The order must match the column list: Topic fields first, then the major id, the
			// course name into mobileTitle, and the major's name and order.
			Object[] args = new Object[] { subject.getTid(), subject.getTname(), subject.getSeqence(),
					subject.getBoardID(), subject.getCourseID(), major.getId(), subject.getCourseName(),
					major.getName(), major.getSeqence() };
			CourseDatabaseManager
					.getInstance()
					.execSql(
							"insert into "
									+ "subject(subjectId,subjectName,seqence,boardID,courseId,majorID,mobileTitle,majorName,majorSeqence) "
									+ "values (?,?,?,?,?,?,?,?,?)", args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 载入所有的专业 载入专业信息
	 */
	public static ArrayList<Major> loadMajors() {

		String sql = "select majorID,majorName, majorSeqence, subjectId, subjectName, seqence ,courseId from subject"
				+ " order by _id, majorSeqence,seqence ";
		Cursor c = CourseDatabaseManager.getInstance().query(sql, null);
		ArrayList<Major> majors = new ArrayList<Major>();
		// The -1 start value makes the first row always open a new Major.
		int curMajorID = -1;
		ArrayList<Topic> topics = new ArrayList<Topic>();
		Major major;
		Topic topic;

		while (c.moveToNext()) {

			// A new Major starts whenever majorID differs from the previous row's, so only
			// adjacent rows are merged; e.g. majorIDs 3,3,5,3 in row order give three Major
			// entries.
			if (curMajorID != c.getInt(0)) {
				curMajorID = c.getInt(0);
				major = new Major();
				major.setId(c.getString(0));
				major.setName(c.getString(1));
				major.setSeqence(c.getInt(2));
				// Later topics are appended to this list, which the current Major holds.
				topics = new ArrayList<Topic>();
				major.setTopics(topics);
				majors.add(major);
			}

			topic = new Topic();
			topic.setMajorID(c.getInt(0));
			topic.setMajorName(c.getString(1));
			topic.setTid(c.getString(3));
			topic.setTname(c.getString(4));
			topic.setSeqence(c.getInt(5));
			// Loaded topics always start unchecked.
			topic.setCheck(false);
			topic.setCourseID(c.getString(6));
			topics.add(topic);

		}
		c.close();

		return majors;
	}

}
