/*
 * Writes downloaded center, paper, part, question and option data into the exam tables and removes
 * it again. Most save methods update the row matched by a key and insert only when the update
 * changed no rows, so saving the same entity twice leaves one row. savePaper instead inserts
 * directly and takes its isDownload value from ExamDbQuery.hasPaperQuestions. As a result,
 * question rows saved before the paper make it count as downloaded. The delete and clear methods
 * remove these rows by center, by course and user, or by paper.
 */
package com.obdera.accmobile.exam.data;

import android.content.ContentValues;

import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.PaperPart;
import com.obdera.accmobile.exam.entity.PaperQuestion;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.entity.QuestionOption;

/**
 * 考试数据库向内保存数据。
 */

public class ExamDbSaver {

	/**
	 * 保存中心
	 */
	public static void saveCenter(Center c) {
		// The key is center, course and user, so the same center is stored separately for each
		// course and user. deleteCentersOfCourse removes rows by the last two.
		String whereClause = "centerID= ?"+ " and courseId = ?" + " and userID = ?";
		String[] whereArgs = { c.getCenterID(), c.getCourseId(), c.getUserID() };
		ContentValues values = new ContentValues();
		values.put("siteCourseId", c.getSiteCourseId());
		values.put("openStatus", c.getOpenStatus());
		values.put("centerID", c.getCenterID());
		values.put("centerName", c.getCenterName());
		values.put("centerYear", c.getCenterYear());
		values.put("centerType", c.getCenterType());
		values.put("createTime", c.getCreateTime());
		values.put("courseId", c.getCourseId());
		values.put("userID", c.getUserID());
		values.put("provideUser", c.getProvideUser());
		values.put("sitecwid", c.getSiteCwID());
		values.put("sequence", c.getSequence());

		int result = ExamDatabaseManager.getInstance().update("qz_center",values, whereClause, whereArgs);
		if (result <= 0) {
			ExamDatabaseManager.getInstance().insert("qz_center", null, values);
		}
	}

	/**
	 * 问题可选项
	 */
	public static void saveOption(Option option) {
		String whereClause = "questionID= ?" + " and quesValue = ?";
		// The option ID becomes a string for the key but is stored as given. This table and key
		// are shared with saveQuestionOption, so either method overwrites the other's row for the
		// same question and value.
		String[] whereArgs = { option.getId() + "", option.getValue() };
		ContentValues values = new ContentValues();
		values.put("questionID", option.getId());
		values.put("quesOption", option.getOption());
		values.put("quesValue", option.getValue());
		values.put("sequence", option.getSequence());

		int result = ExamDatabaseManager.getInstance().update("qz_question_option", values, whereClause, whereArgs);
		if (result <= 0) {
			ExamDatabaseManager.getInstance().insert("qz_question_option", null, values);
		}
	}

	/**
	 * 试卷
	 */
	public static void savePaper(Paper p, String c_id) {
		ContentValues values = new ContentValues();
		values.put("paperid", p.getPaperID());
		values.put("chapterID", p.getChapterID());
		values.put("sequence", p.getSequence());
		values.put("status", p.getStatus());
		values.put("paperName", p.getPaperName());
		values.put("paperYear", p.getPaperYear());
		values.put("totalScore", p.getTotalScore());
		values.put("createTime", p.getCreateTime());
		values.put("centerID", c_id);
		values.put("paperViewID", p.getPaperViewID());
		values.put("paperViewName", p.getPaperViewName());
		values.put("paperOpenStatus", p.getPaperOpenStatus());
		values.put("sequence", p.getSequence());
		values.put("quesNum", p.getQuesNum());
		values.put("contesttimes", p.getContestTimes());
		values.put("isFree", p.getIsFree());
		// isDownload is decided at save time: "1" only if question rows for this paper and center
		// already exist.
		boolean downloaded = ExamDbQuery.hasPaperQuestions(p.getPaperID() + "", c_id);
		values.put("isDownload", downloaded?"1":"0");
		// No update attempt comes before this insert, unlike the other save methods.
		ExamDatabaseManager.getInstance().insert("qz_paper", null, values);
	}

	/**
	 * 试卷的大题
	 */
	public static void savePaperPart(PaperPart part) {
		// A null part is ignored instead of failing.
		if (part == null) {
			return;
		}
		// Parts are keyed by partID alone.
		String whereClause = "partID= ?";
		String[] whereArgs = { part.getPartId() };
		ContentValues values = new ContentValues();
		values.put("partID", part.getPartId());
		values.put("paperID", part.getPaperId());
		values.put("partName", part.getPartName());
		values.put("sequence", part.getSequence());
		values.put("createTime", part.getCreateTime());

		int result = ExamDatabaseManager.getInstance().update("qz_paper_part", values, whereClause, whereArgs);
		if (result <= 0) {
			//如果没有则插入
			ExamDatabaseManager.getInstance().insert("qz_paper_part", null, values);
		}
	}

	/**
	 * 试卷中的问题
	 */
	public static void savePaperQuestion(PaperQuestion pq) {
		// One question can be linked to several papers and centers, each link as its own row.
		// ExamDbQuery.hasPaperQuestions looks for these rows.
		String whereClause = "questionID= ?" + " and paperID = ?" + " and centerid = ?";
		String[] whereArgs = { pq.getQuestionID(), pq.getPaperID(), pq.getCenterID() };
		ContentValues values = new ContentValues();
		values.put("questionID", pq.getQuestionID());
		values.put("paperID", pq.getPaperID());
		values.put("partID", pq.getPartID());
		values.put("sequence", pq.getSequence());
		values.put("score", pq.getScore());
		values.put("createTime", pq.getCreateTime());
		values.put("parentID", pq.getParentID());
		values.put("centerid", pq.getCenterID());

		int result = ExamDatabaseManager.getInstance().update("qz_paper_question", values, whereClause, whereArgs);
		if (result <= 0) {
			ExamDatabaseManager.getInstance().insert("qz_paper_question", null,values);
		}
	}

	/**
	 * 问题
	 */
	public static void saveQuestion(Question pq) {
		// Questions are keyed by _id only, so a question used in several papers is stored once.
		String whereClause = "_id= ?";
		String[] whereArgs = { pq.getId() + "" };
		ContentValues values = new ContentValues();
		values.put("_id", pq.getId());
		values.put("status", pq.getStatus());
		values.put("parentID", pq.getParentID());
		values.put("quesTypeID", pq.getQuesTypeID());
		values.put("quesViewType", pq.getQuesViewType());
		values.put("content", pq.getContent());
		values.put("answer", pq.getAnswer());
		values.put("analysis", pq.getAnalysis());
		values.put("score", pq.getScore());
		values.put("createTime", pq.getCreateTime());
		values.put("splitScore", pq.getSplitScore());

		int result = ExamDatabaseManager.getInstance().update("qz_question", values, whereClause, whereArgs);
		if (result <= 0) {
			ExamDatabaseManager.getInstance().insert("qz_question", null, values);
		}
	}

	/**
	 * 问题选项
	 */
	public static void saveQuestionOption(QuestionOption o) {
		String whereClause = "questionID= ?" + " and quesValue = ?";
		String[] whereArgs = { o.getQuestionId(), o.getQuesValue() };
		ContentValues values = new ContentValues();
		values.put("questionID", o.getQuestionId());
		values.put("quesOption", o.getQuesOption());
		values.put("quesValue", o.getQuesValue());
		values.put("sequence", o.getSequence());
		values.put("updateTime", o.getUpdateTime());

		int result = ExamDatabaseManager.getInstance().update("qz_question_option", values, whereClause, whereArgs);
		if (result <= 0) {
			ExamDatabaseManager.getInstance().insert("qz_question_option", null, values);

		}
	}

	/**
	 * 删除给定中心的所有Paper
	 */
	public static void deletePapersOfCenter(String c_id) {
		// Only qz_paper rows are removed. The question links in qz_paper_question stay, so
		// hasPaperQuestions still finds them when the papers are saved again.
		String whereClause = "centerID = ?";
		String[] whereArgs = { c_id };
		ExamDatabaseManager.getInstance().delete("qz_paper", whereClause, whereArgs);
	}

	/**
	 * 删除给定课程和用户的所有中心
	 */
	public static void deleteCentersOfCourse(String courseId, String userID) {
		String whereClause = "courseId = ?" + " and userID = ?";
		String[] whereArgs = { courseId,userID };
		ExamDatabaseManager.getInstance().delete("qz_center", whereClause, whereArgs);
	}

	/**
	 * 清理某一中心的下载内容
	 */
	public static void clearCenterDownloads(String c_id) {
		// Deletes the question links of every paper in the center, then resets each paper's flag.
		// Both steps are needed: with the links left in place, ExamDbQuery.getPapers would find
		// them and set the flag back to 1.
		String whereClause = "delete from qz_paper_question where paperid in (select a.paperid from qz_paper_question as a inner join qz_paper as b on a.paperid = b.paperid where b.centerid = ? ) and centerid = ?";
		String[] whereArgs = { c_id, c_id };
		ExamDatabaseManager.getInstance().execSql(whereClause, whereArgs);
		whereClause = "update qz_paper set isdownload = 0 where centerid = ?";
		ExamDatabaseManager.getInstance().execSql(whereClause, new Object[] { c_id });
	}

	/**
	 * 删除给定Paper的所有Question
	 */
	public static void deletePaperQuestions(String p_id, String c_id) {
		// Leaves the paper's isDownload flag untouched.
		String whereClause = "delete from qz_paper_question where paperid = ? and centerid = ?";
		String[] whereArgs = { p_id, c_id };
		ExamDatabaseManager.getInstance().execSql(whereClause, whereArgs);
	}

}
