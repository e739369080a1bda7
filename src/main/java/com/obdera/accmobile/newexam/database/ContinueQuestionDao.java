/*
 * Caches a user's unfinished ("continue") paper per subject as one summary row in
 * new_exam_continue_question, with its question ids in new_exam_continue_question_id.
 * saveContinueQuestions writes the summary row and then calls saveContinueQuestionId once per
 * question; queryContinueQuestions reads the summary rows back as ContinueBean objects. Each save
 * updates first and inserts only when the update reports no affected row, so a matching row is
 * rewritten rather than duplicated.
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;
import com.obdera.accmobile.newexam.entity.ContinueBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class ContinueQuestionDao {

    /**
     * Returns an empty list when nothing matches; each matching row becomes one ContinueBean, and
     * the cursor is closed once every row has been read.
     */
    public static List<ContinueBean> queryContinueQuestions(String userId, String eduSubjectId) {
        List<ContinueBean> list = new ArrayList<>();
        String sql = "select userID,eduSubjectID,unfinish,name,cmd,bizCode,bizID,paperViewID from new_exam_continue_question where eduSubjectID = ? and userID = ?";
        // The values follow the placeholder order in the SQL, subject first and user second;
        // swapping them would match the wrong rows.
        String[] args = new String[]{eduSubjectId, userId};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        
        while(cursor.moveToNext()) {
            ContinueBean bean = new ContinueBean();
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            bean.setPaperViewID(cursor.getString(cursor.getColumnIndex("paperViewID")));
            bean.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
            bean.setUnfinish(cursor.getString(cursor.getColumnIndex("unfinish")));
            bean.setCmd(cursor.getString(cursor.getColumnIndex("cmd")));
            bean.setBizCode(cursor.getString(cursor.getColumnIndex("bizCode")));
            bean.setBizID(cursor.getString(cursor.getColumnIndex("bizID")));
            list.add(bean);
        }

        cursor.close();
        return list;
    }

    /**
     * All five values written are also the five match keys, so an update on an existing row
     * changes nothing. Its only effect is to suppress the insert, so repeated calls with the same
     * ids leave a single row instead of stacking copies.
     */
    public static void saveContinueQuestionId(String userId, String eduSubjectId, String questionId, String bizCode, String bizId) {
        String whereClause = "userID = ? and eduSubjectID = ? and questionID = ? and bizCode = ? and bizID=? ";
        String[] whereArgs = new String[]{userId, eduSubjectId, questionId, bizCode, bizId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("eduSubjectID", eduSubjectId);
        values.put("questionID", questionId);
        values.put("bizCode", bizCode);
        values.put("bizID", bizId);
        int updated = NewExamDbManager.getInstance().update("new_exam_continue_question_id", values, whereClause, whereArgs);
        // Zero or fewer updated rows means no row matched, so a new row is inserted with the same
        // values.
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_continue_question_id", null, values);
        }

    }

    /**
     * The summary row is keyed by user and subject only, so saving another paper for the same pair
     * overwrites name, paperViewID, unfinish, cmd, bizCode and bizID. The id rows are keyed on all
     * five values, so ids saved earlier under another bizCode or bizID stay in the table.
     */
    public static void saveContinueQuestions(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions, String userId, String eduSubjectId, String name, String unfinish, String bizCode, String bizId, String paperViewId, String cmd) {
        String whereClause = "userID = ? and eduSubjectID = ?  ";
        String[] whereArgs = new String[]{userId, eduSubjectId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("eduSubjectID", eduSubjectId);
        values.put("bizCode", bizCode);
        values.put("bizID", bizId);
        values.put("name", name);
        values.put("paperViewID", paperViewId);
        values.put("unfinish", unfinish);
        values.put("cmd", cmd);
        int updated = NewExamDbManager.getInstance().update("new_exam_continue_question", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_continue_question", null, values);
        }

        // A null or empty list still saves the summary row but adds no question ids.
        if (questions != null && questions.size() > 0) {
            for(int i = 0; i < questions.size(); ++i) {
                saveContinueQuestionId(userId, eduSubjectId, questions.get(i).getQuestionID(), bizCode, bizId);
            }
        }

    }
}
