/*
 * Stores knowledge points per user and chapter, and the questions practised for a point set, in
 * three tables through NewExamDbManager. Chapter points are upserted by user, point and chapter
 * and read back as distinct rows for a user and chapter. savePointQuestions upserts one summary
 * row per user and subject and then records each question id through savePointQuestionId, while
 * getPointKeepList lists the distinct summary entries for a user and subject.
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;
import com.obdera.accmobile.newexam.entity.ChapterPointItemBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.PointkeepDoBean;
import com.obdera.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:做题记录
 */

public class PointKeepDao {
    public static List<ChapterPointItemBean> getChapterPoints(String userId, String chapterId) {
        List<ChapterPointItemBean> list = new ArrayList<>();
        // a null id can never match a row
        if (userId == null || chapterId == null) {
            return list;
        }

        // The leading spaces of the second string keep "where" and "uid" apart once the two parts
        // are joined; distinct drops rows that repeat every selected column.
        String selectfile = "select distinct courseId,chapterID,pointID,isBizCode,mastery,pointLevel, pointName from new_exam_chapter_point where" +
                "  uid= ? and chapterID=?";
        Cursor cursor = NewExamDbManager.getInstance().query(selectfile, new String[]{userId, chapterId});

        // The cursor is closed once the rows are read.
        if (cursor.getCount() > 0) {
            // moveToFirst returns false on an empty result, so the do-while starts only when a
            // first row exists, reads it, and then advances with moveToNext.
            if (cursor.moveToFirst()) {
                do {
                    ChapterPointItemBean bean = new ChapterPointItemBean();
                    bean.setPointName(cursor.getString(cursor.getColumnIndex("pointName")));
                    bean.setPointID(cursor.getString(cursor.getColumnIndex("pointID")));
                    bean.setIsBizCode(cursor.getString(cursor.getColumnIndex("isBizCode")));
                    bean.setMastery(cursor.getString(cursor.getColumnIndex("mastery")));
                    // courseId and chapterID are selected but not set, so each bean carries only
                    // pointName, pointID, isBizCode, mastery and pointLevel.
                    bean.setPointLevel(cursor.getString(cursor.getColumnIndex("pointLevel")));

                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Upserts one row per user, point and chapter: saving the same point in the chapter again
     * updates mastery, level and name in place, and courseId takes the value passed in.
     */
    public static void saveChapterPoint(ChapterPointItemBean bean, String userID, String courseId, String chapterId) {
        String strWhere = "uid= ? and pointID =? and chapterID = ?";
        String[] whereArgs = new String[]{userID, bean.getPointID(), chapterId};

        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", userID);
        contentValues.put("courseId", courseId);
        contentValues.put("chapterID", chapterId);
        contentValues.put("pointID", bean.getPointID());
        contentValues.put("isBizCode", bean.getIsBizCode());
        contentValues.put("pointName", bean.getPointName());
        contentValues.put("mastery", bean.getMastery());
        contentValues.put("pointLevel", bean.getPointLevel());
        int count = NewExamDbManager.getInstance().update("new_exam_chapter_point", contentValues, strWhere, whereArgs);
        if (count <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_chapter_point", null, contentValues);
        }
    }

    /**
     * One entry per distinct subject, name, bizCode and bizID for the user; the cursor is closed
     * before returning.
     */
    public static List<PointkeepDoBean> getPointKeepList(String userId, String sid) {
        List<PointkeepDoBean> resultBeanList = new ArrayList<>();

        String selectfile = "select distinct eduSubjectID,name,bizCode,bizID from new_exam_point_question where userID= ? and eduSubjectID = ?";
        String[] whereArgs = new String[]{userId, sid};
        Cursor cursor = NewExamDbManager.getInstance().query(selectfile, whereArgs);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    PointkeepDoBean bean = new PointkeepDoBean();
                    bean.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setBizCode(cursor.getString(cursor.getColumnIndex("bizCode")));
                    bean.setBizID(cursor.getString(cursor.getColumnIndex("bizID")));
                    resultBeanList.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return resultBeanList;
    }

    public static void savePointQuestions(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> paperShowEntityList, String userId, String sid, String name, String bizCode, String bizID) {
        // The summary row is matched by user and subject only, so saving another bizCode or bizID
        // for the same subject rewrites that row instead of adding one.
        String strWhere = "userID = ? and eduSubjectID = ?";
        String[] whereArgs = new String[]{userId, sid};

        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", userId);
        contentValues.put("bizCode", bizCode);
        contentValues.put("bizID", bizID);
        contentValues.put("eduSubjectID", sid);
        // Leaving name out when empty means an update keeps the name already stored, while a fresh
        // insert gets no name.
        if (!StringUtils.isEmpty(name)) {
            contentValues.put("name", name);
        }
        int count = NewExamDbManager.getInstance().update("new_exam_point_question", contentValues, strWhere, whereArgs);
        if (count <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_point_question", null, contentValues);
        }

        // A null or empty list still saves the summary row but records no question ids.
        if (paperShowEntityList != null && paperShowEntityList.size() > 0) {
            for (int i = 0; i < paperShowEntityList.size(); i++) {
                NewExamQuestionBean.PaperShowBean.QuestionsBean questionEntity = paperShowEntityList.get(i);
                String questionID = questionEntity.getQuestionID();
                savePointQuestionId(userId, sid, questionID, bizCode, bizID);
            }
        }
    }

    public static void savePointQuestionId(String userId, String sid, String questionID, String bizCode, String bizID) {
        // Matching on all five values keeps one row per question for each user, subject, bizCode
        // and bizID, so saving the same list twice adds no new rows.
        String strWhere = "userID = ? and eduSubjectID = ? and questionID = ? and bizCode = ? and bizID=? ";
        String[] whereArgs = new String[]{userId, sid, questionID, bizCode, bizID};

        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", userId);
        contentValues.put("eduSubjectID", sid);
        contentValues.put("questionID", questionID);
        contentValues.put("bizCode", bizCode);
        contentValues.put("bizID", bizID);
        // Every written column is also in the match, so the update only rewrites equal values;
        // what matters is its count, which decides whether the insert runs.
        int count = NewExamDbManager.getInstance().update("new_exam_point_question_id", contentValues, strWhere, whereArgs);
        if (count <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_point_question_id", null, contentValues);
        }
    }


}
