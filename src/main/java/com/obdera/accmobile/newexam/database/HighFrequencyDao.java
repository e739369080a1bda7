/*
 * Caches high-frequency exam data in three tables. saveHighFrequencyPoint stores point progress in
 * new_exam_highfrequency_point, keyed by uid, pointID and chapterID. saveHighFrequencyQuestions
 * upserts one summary row per user and subject in new_exam_highfrequency_question, then calls
 * saveHighFrequencyQuestionId for each question to add rows to new_exam_highfrequency_question_id.
 * queryHighFrequencyPoints reads the summary table, not the point table, into PointkeepDoBean
 * objects.
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointItemBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.PointkeepDoBean;
import com.obdera.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HighFrequencyDao {

    /**
     * The bean must not be null, since its point id is read for the match. courseId is written but
     * is not a match key, so saving the same point and chapter under another course overwrites
     * that row's courseId instead of adding a row.
     */
    public static void saveHighFrequencyPoint(HighFrequencyPointItemBean bean, String uid, String courseId, String chapterId) {
        String whereClause = "uid= ? and pointID =? and chapterID = ?";
        String[] whereArgs = new String[]{uid, bean.getPointID(), chapterId};
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("courseId", courseId);
        values.put("chapterID", chapterId);
        values.put("chapterName", bean.getChapterName());
        values.put("pointID", bean.getPointID());
        values.put("pointName", bean.getPointName());
        values.put("hasAnswer", bean.getHasAnswer());
        values.put("mastery", bean.getMastery());
        values.put("pointLevel", bean.getPointLevel());
        int updated = NewExamDbManager.getInstance().update("new_exam_highfrequency_point", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_highfrequency_point", null, values);
        }

    }

    public static List<PointkeepDoBean> queryHighFrequencyPoints(String userId, String eduSubjectId) {
        List<PointkeepDoBean> list = new ArrayList<>();
        // distinct collapses rows that agree on all four selected columns, so duplicate summary
        // rows produce one bean each, not one per copy.
        String sql = "select distinct eduSubjectID,name,bizCode,bizID from new_exam_highfrequency_question where userID= ? and eduSubjectID = ?";
        String[] args = new String[]{userId, eduSubjectId};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        // moveToFirst positions on the first row before the do/while reads it; with no rows the
        // block is skipped and an empty list is returned.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        	do {
                PointkeepDoBean bean = new PointkeepDoBean();
                bean.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                bean.setBizCode(cursor.getString(cursor.getColumnIndex("bizCode")));
                bean.setBizID(cursor.getString(cursor.getColumnIndex("bizID")));
                list.add(bean);
            } while(cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * All five values are both written and matched, so an update on an existing row changes
     * nothing and only prevents a duplicate insert.
     */
    public static void saveHighFrequencyQuestionId(String userId, String eduSubjectId, String questionId, String bizCode, String bizId) {
        String whereClause = "userID = ? and eduSubjectID = ? and questionID = ? and bizCode = ? and bizID=? ";
        String[] whereArgs = new String[]{userId, eduSubjectId, questionId, bizCode, bizId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("eduSubjectID", eduSubjectId);
        values.put("questionID", questionId);
        values.put("bizCode", bizCode);
        values.put("bizID", bizId);
        int updated = NewExamDbManager.getInstance().update("new_exam_highfrequency_question_id", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_highfrequency_question_id", null, values);
        }

    }

    public static void saveHighFrequencyQuestions(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions, String userId, String eduSubjectId, String name, String bizCode, String bizId) {
        String whereClause = "userID = ? and eduSubjectID = ?";
        String[] whereArgs = new String[]{userId, eduSubjectId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("bizCode", bizCode);
        values.put("bizID", bizId);
        values.put("eduSubjectID", eduSubjectId);
        // A null or empty name is left out of the values. An update then keeps the name already
        // stored, so passing "" for an existing user and subject keeps the old name. An insert
        // leaves the column at its table default.
        if (!StringUtils.isEmpty(name)) {
            values.put("name", name);
        }

        int updated = NewExamDbManager.getInstance().update("new_exam_highfrequency_question", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_highfrequency_question", null, values);
        }

        // A null or empty list writes the summary row but adds no question ids.
        if (questions != null && questions.size() > 0) {
            for(int i = 0; i < questions.size(); ++i) {
                saveHighFrequencyQuestionId(userId, eduSubjectId, questions.get(i).getQuestionID(), bizCode, bizId);
            }
        }

    }
}
