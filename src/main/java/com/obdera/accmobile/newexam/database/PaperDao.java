/*
 * Keeps the local catalogue of exam papers and their per-user progress. new_exam_paper holds one
 * row per centerID and paperViewID with an isDownload flag that savePaper, resetPaperDownload,
 * markPaperDownloaded and markCenterDownloaded set. new_exam_paper_question_state holds a state
 * text per user and paper view. new_exam_donetimes holds a counter per paper: insertDoneTimes
 * creates it at 0, and updateDoneTimes changes it only if that row already exists, so the insert
 * must come first; hasDoneTimes checks whether it does.
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.framework.util.StringUtils;

import java.util.ArrayList;

public class PaperDao {

    /**
     * The row is matched on centerID and paperViewID only, so the same paper saved for another
     * user overwrites userID on the one row. The bean must not be null.
     */
    public static void savePaper(PeperCenterBean.ViewPapersNameBean bean, String bizId, int updateDownload) {
        String whereClause = "centerID = ? and paperViewID = ? ";
        String[] whereArgs = new String[]{bean.getCenterID(), bean.getPaperViewID()};
        ContentValues values = new ContentValues();
        values.put("userID", bean.getUserID());
        values.put("courseID", bean.getCourseID());
        values.put("paperViewName", bean.getPaperViewName());
        values.put("centerID", bean.getCenterID());
        values.put("isContest", bean.isContest());
        values.put("contestTimes", bean.getContestTimes());
        values.put("contestTimes", bean.getContestTimes());
        values.put("paperViewID", bean.getPaperViewID());
        values.put("bizID", bizId);
        values.put("isUse", bean.getIsUse());
        values.put("paperParam", bean.getPaperParam());
        // With flag 1, the paper counts as downloaded when a local record exists
        String recordJson = ExamRecordDao.getPaperRecordJson(bean.getUserID(), bean.getEduSubjectID(), bean.getPaperViewID());
        // Any flag other than 1 leaves isDownload out of the values, so an update keeps the stored
        // value: flag 0 on a row marked "1" keeps it "1". A fresh insert then leaves the column at
        // its table default.
        if (!StringUtils.isEmpty(recordJson) && updateDownload == 1) {
            values.put("isDownload", "1");
        } else if (updateDownload == 1) {
            values.put("isDownload", "0");
        }

        int updated = NewExamDbManager.getInstance().update("new_exam_paper", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_paper", null, values);
        }

    }

    /**
     * Clears the flag for every paper in the center, whatever its course or user.
     */
    public static void resetPaperDownload(String centerId) {
        String sql = "update new_exam_paper set isDownload = 0 where centerID = ?";
        NewExamDbManager.getInstance().execSql(sql, new Object[]{centerId});
    }

    public static void updateDoneTimes(String paperId, int doneTimes) {
        String sql = "update new_exam_donetimes set doneTimes = ? where paperID = ?";
        // doneTimes comes first because it fills the first placeholder; if no row exists for
        // paperId nothing changes.
        Object[] args = new Object[]{doneTimes, paperId};
        NewExamDbManager.getInstance().execSql(sql, args);
    }

    /**
     * Upserts the state text for one user and paper view; isPaperQuestionStateDone treats any
     * state other than "0" as done.
     */
    public static void savePaperQuestionState(String userId, String paperViewId, String state) {
        String whereClause = "userID = ? and paperViewID = ? ";
        String[] whereArgs = new String[]{userId, paperViewId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("paperViewID", paperViewId);
        values.put("state", state);
        int updated = NewExamDbManager.getInstance().update("new_exam_paper_question_state", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_paper_question_state", null, values);
        }

    }

    /**
     * Only the first matching row is read; it counts as done when its state text is not "0", so a
     * null state is also done. No row gives false.
     */
    public static boolean isPaperQuestionStateDone(String userId, String paperViewId) {
        boolean done = false;
        String sql = "select * from new_exam_paper_question_state where  paperViewID = ? and userID = ?";
        // String.valueOf keeps a null id from failing the bind
        String[] args = new String[]{String.valueOf(paperViewId), String.valueOf(userId)};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext() && !"0".equals(cursor.getString(cursor.getColumnIndex("state")))) {
                done = true;
            }

            cursor.close();
        }

        return done;
    }

    /**
     * Stops at the first paper with a done state; an empty list returns false.
     */
    public static boolean hasDoneAnyPaper(String userId, ArrayList<PeperCenterBean.ViewPapersNameBean> papers) {
        boolean done = false;

        for (PeperCenterBean.ViewPapersNameBean paper : papers) {
            done = isPaperQuestionStateDone(userId, paper.getPaperViewID());
            if (done) {
                break;
            }
        }

        return done;
    }

    /**
     * Returns "0" when no row exists, but returns null if the stored state is null.
     */
    public static String getPaperQuestionState(String userId, String paperViewId) {
        String state = "0";
        String sql = "select * from new_exam_paper_question_state where  paperViewID = ? and userID = ?";
        String[] args = new String[]{String.valueOf(paperViewId), String.valueOf(userId)};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                state = cursor.getString(cursor.getColumnIndex("state"));
            }

            cursor.close();
        }

        return state;
    }

    public static void insertDoneTimes(String paperId) {
        String sql = "insert into new_exam_donetimes(paperID,doneTimes) values (?,0)";
        // Concatenating with "" turns a null paperId into the text "null", which getDoneTimes and
        // hasDoneTimes bind the same way. No check for an existing row is made here; getDoneTimes
        // reads only the first matching row.
        String[] args = new String[]{"" + paperId};
        NewExamDbManager.getInstance().execSql(sql, args);
    }

    /**
     * Marks one paper in one center and course as downloaded.
     */
    public static void markPaperDownloaded(String courseId, String centerId, String paperViewId) {
        String sql = "update new_exam_paper set isDownload = 1 where courseID = ? and centerID = ? and paperViewID = ?";
        String[] args = new String[]{courseId, centerId, paperViewId};
        NewExamDbManager.getInstance().execSql(sql, args);
    }

    /**
     * Returns 0 when there is no counter row, so a missing row and a real count of 0 look the same
     * here; hasDoneTimes tells them apart.
     */
    public static int getDoneTimes(String paperId) {
        int doneTimes = 0;
        String sql = "select doneTimes from new_exam_donetimes where paperID = ? ";
        String[] args = new String[]{"" + paperId};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        if (cursor.moveToNext()) {
            doneTimes = cursor.getInt(cursor.getColumnIndex("doneTimes"));
        }

        cursor.close();
        return doneTimes;
    }

    /**
     * Marks every paper in the center and course as downloaded at once.
     */
    public static void markCenterDownloaded(String courseId, String centerId) {
        String sql = "update new_exam_paper set isDownload = 1 where courseID = ? and centerID = ?";
        String[] args = new String[]{courseId, centerId};
        NewExamDbManager.getInstance().execSql(sql, args);
    }

    /**
     * contestTimes must hold a whole number, since Integer.parseInt throws on any other text, null
     * included; isContest is true for the text "1" or for "true", ignoring case.
     */
    public static ArrayList<PeperCenterBean.ViewPapersNameBean> queryPapersByCenter(String centerId, String courseId) {
        ArrayList<PeperCenterBean.ViewPapersNameBean> list = new ArrayList<>();
        // Filters on center only, with no user or course condition, so papers saved by any user
        // under this center are returned.
        String sql = "select userID,paperViewName,courseID,centerID,isContest,contestTimes,paperViewID,isDownload,bizID,isUse,paperParam from new_exam_paper where centerid = ?";
        String[] args = new String[]{centerId};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);

        while(cursor.moveToNext()) {
            PeperCenterBean.ViewPapersNameBean bean = new PeperCenterBean.ViewPapersNameBean();
            bean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            bean.setPaperViewName(cursor.getString(cursor.getColumnIndex("paperViewName")));
            bean.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
            bean.setCenterID(cursor.getString(cursor.getColumnIndex("centerID")));
            bean.setIsContest("1".equals(cursor.getString(cursor.getColumnIndex("isContest"))) || Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isContest"))));
            bean.setContestTimes(Integer.parseInt(cursor.getString(cursor.getColumnIndex("contestTimes"))));
            bean.setPaperViewID(cursor.getString(cursor.getColumnIndex("paperViewID")));
            bean.setIsDownload(cursor.getString(cursor.getColumnIndex("isDownload")));
            bean.setBizID(cursor.getString(cursor.getColumnIndex("bizID")));
            bean.setIsUse(cursor.getString(cursor.getColumnIndex("isUse")));
            bean.setPaperParam(cursor.getString(cursor.getColumnIndex("paperParam")));
            list.add(bean);
        }

        cursor.close();
        return list;
    }

    /**
     * True when at least one counter row exists for the paper, whatever its count.
     */
    public static boolean hasDoneTimes(String paperId) {
        boolean exists = false;
        String sql = "select * from new_exam_donetimes where paperID = ? ";
        String[] args = new String[]{"" + paperId};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        if (cursor.moveToNext()) {
            exists = true;
        }

        cursor.close();
        return exists;
    }
}
