/*
 * Static helpers over the local SQLite tables for exam papers, questions, favourites and per-user
 * result records, all going through the shared DatabaseManager instance. Papers and questions are
 * saved as upserts: an update keyed on the id runs first, and an insert follows only when no row
 * changed. Records are inserted with a creation time written as text in the shared date pattern,
 * and reading them back turns that text into a relative label. Every query closes its cursor
 * before returning, and questions are loaded one id at a time.
 */
package com.obdera.accmobile.jijiao.exam.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.jijiao.exam.entity.QuestionResultBean;
import com.obdera.accmobile.jijiao.exam.entity.RecordBean;
import com.obdera.accmobile.jijiao.service.DatabaseManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamDao {

    /**
     * Pattern for create_time. Zero-padded, year-first text sorts in time order, which the order
     * by create_time desc in getRecords relies on, and formatTimeAgo parses the same pattern.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 获取一个问题
     * 
     */
    public static Question getQuestion(String problemId) {
        // The column order here fixes the cursor indexes 0 to 9 read below, so adding or moving a
        // column means renumbering those reads.
        String sql = "select questionid,content,answer,analysis,quesTypeID,parentID,quesviewtype,limitminute,score,optNum from qz_question where questionID = ?";
        Cursor cursor = DatabaseManager.getInstance().query(sql, new String[] { problemId });
        // The Question is created before the lookup, so when no row matches, the caller gets an
        // empty Question with default fields rather than null.
        Question question = new Question();
        if (cursor.moveToNext()) {
            question.setId(cursor.getString(0));
            question.setContent(cursor.getString(1));
            question.setAnswer(cursor.getString(2));
            question.setAnalysis(cursor.getString(3));
            question.setQuesTypeID(cursor.getInt(4));
            question.setParentID(cursor.getString(5));
            question.setQuesViewType(cursor.getString(6));
            question.setLimitMinute(cursor.getString(7));
            question.setScore(cursor.getFloat(8));
            question.setOptNum(cursor.getString(9));
        }
        cursor.close();
        return question;
    }

    /**
     * 保存试卷的相关信息
     * 
     */
    public static void saveExamPaper(ExamPaper paper) {

        String whereClause = "examID= ?";
        // Concatenation turns the id into the text bound to the single placeholder.
        String[] whereArgs = { "" + paper.getExamID() };
        ContentValues values = new ContentValues();
        values.put("examID", paper.getExamID());
        values.put("title", paper.getTitle());
        values.put("isCanExam", paper.getIsCanExam());
        values.put("examTotalTime", paper.getExamTotalTime());
        values.put("moreInfo", paper.getMoreInfo());
        values.put("ExamType", paper.getExamType());
        values.put("ExamMaxNum", paper.getExamMaxNum());
        values.put("UserExamNum", paper.getUserExamNum());
        values.put("isContinue", paper.getIsContinue());
        values.put("ExamShuoming", paper.getExamShuoming());
        // The same ContentValues serve both the update and the insert, so an inserted row carries
        // exactly the columns an update would have set.
        int pkey = DatabaseManager.getInstance().update("QZ_EXAM_PAPER", values, whereClause, whereArgs);
        // 如果数据不存在，执行插入操作
        if (pkey <= 0) {
            DatabaseManager.getInstance().insert("QZ_EXAM_PAPER", null, values);
        }
    }

    /**
     * 保存试卷里面的习题
     * 
     */
    public static void saveQuestion(Question question) {

        String whereClause = "questionid= ?";

        String[] whereArgs = { "" + question.getId() };
        ContentValues values = new ContentValues();
        values.put("quesTypeID", question.getQuesTypeID());
        values.put("createTime", question.getCreateTime());
        values.put("limitMinute", question.getLimitMinute());
        values.put("lecture", question.getLecture());
        values.put("status", question.getStatus());
        values.put("questionid", question.getId());
        values.put("answer", question.getAnswer());
        values.put("score", question.getScore());
        values.put("splitScore", question.getSplitScore());
        values.put("creator", question.getCreator());
        values.put("content", question.getContent());
        values.put("modifyStatus", question.getModifyStatus());
        values.put("parentID", question.getParentID());
        values.put("quesViewType", question.getQuesViewType());
        values.put("optNum", question.getOptNum());
        // paperid links the question to its paper, and getQuestionIds selects on this column.
        values.put("paperid", question.getPaperId());
        values.put("analysis", question.getAnalysis());
        int pkey = DatabaseManager.getInstance().update("qz_question", values, whereClause, whereArgs);
        // 如果数据不存在，执行插入操作
        if (pkey <= 0) {
            DatabaseManager.getInstance().insert("qz_question", null, values);
        }
    }

    /**
     * 保存考试应用的记录
     * 
     */
    public static boolean saveRecord(QuestionResultBean bean, String uid, String sid) {
        try {
            ContentValues values = new ContentValues();
            values.put("score", bean.getScore());
            values.put("correct_rate", bean.getCorrectRate());
            values.put("cost_time", bean.getCostTime());
            // type is stored as text, and getRecords reads it back with getInt.
            values.put("type", bean.getType() + "");
            values.put("create_time", dateFormat.format(new Date()));
            values.put("exam_name", bean.getExamName());
            values.put("uid", uid);
            values.put("sid", sid);
            DatabaseManager.getInstance().insert("qz_question_record", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否已经被收藏
     */
    public static boolean isFavorite(String problemId, String userId) {
        boolean b = false;
        try {
            String sql = "select _id from qz_member_fav_ques where questionID = ? and userid = ?";
            String[] args = { problemId, userId };
            Cursor cursor = DatabaseManager.getInstance().query(sql, args);
            // Any matching row counts as a favourite, so duplicate rows for the same pair still
            // give true. A failed query leaves the result false.
            int count = cursor.getCount();
            if (count > 0) {
                b = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /***
     * 获取试卷中问题的ID
     */
    public static ArrayList<String> getQuestionIds(String paperId) {

        ArrayList<String> ids = new ArrayList<String>();
        // Ordering by quesTypeID keeps questions of one type next to each other, so the positions
        // assigned later and the answer-card groups follow the same sequence. Order within one
        // type is left to the database.
        String sql = "select questionid from qz_question where paperid = ? order by quesTypeID";
        String[] args = { paperId };
        Cursor cursor = DatabaseManager.getInstance().query(sql, args);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * 获取做题记录
     * 
     * @param uid
     *            用户Id
     */
    public static List<RecordBean> getRecords(String uid, String sid) {
        List<RecordBean> beans = new ArrayList<RecordBean>();
        // Newest first, by the text order of create_time.
        String sql = "select score,correct_rate,cost_time,type,create_time,exam_name from qz_question_record where uid=? and sid=? order by create_time desc ";
        Cursor cursor = DatabaseManager.getInstance().query(sql, new String[] { uid, sid });
        while (cursor.moveToNext()) {
            RecordBean bean = new RecordBean();
            bean.setScore(cursor.getString(0));
            bean.setCorrectRate(cursor.getString(1));
            bean.setCostTime(cursor.getString(2));
            bean.setType(cursor.getInt(3));
            String time = cursor.getString(4);
            // The stored time becomes a relative label at read time, so the label reflects the
            // moment of this call.
            bean.setTimePoint(formatTimeAgo(time));
            bean.setExamName(cursor.getString(5));
            beans.add(bean);
        }
        cursor.close();

        return beans;
    }

    /**
     * Turns a stored create_time into a rough relative label from the whole hours and days
     * elapsed, truncating at each step. Example: 50 hours ago gives h = 50, day = 2 and "2天前"; 75
     * days ago gives h = 1800, day = 75 and month = 1800 / 24 / 30 = 2, so "2月前". Text that fails
     * to parse yields an empty label.
     */
    private static String formatTimeAgo(String time) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = format.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long now = new Date().getTime();
        long l = now - d.getTime();
        // Integer division truncates, so anything under one full hour gives h = 0 and the "刚刚"
        // label.
        long h = l / 1000 / 60 / 60;
        int day = (int) (h / 24);
        if (day == 0) {
            int hour = (int) (h);
            if (hour == 0) {
                return "刚刚";
            } else {
                return hour + "小时前";
            }
        } else if (day < 30 && day > 0) {
            return day + "天前";
        } else if (day >= 30) {
            int month = (int) (h / 24 / 30);
            return month + "月前";
        } else if (day >= 365) {
            int year = (int) (h / 24 / 30 / 365);
            return year + "年前";
        }
        return "";
    }

}
