/*
 * Tracks papers a user started but has not submitted, in new_exam_record_no_done_list.
 * saveUnDoneRecord upserts one row per user and paperViewID with the cmd it is given, and
 * deleteUnDoneRecord removes that row by user, subject and paper. The two readers list a user's
 * rows for a subject, either all of them or those of one paper, copying each column into a
 * RecordUnDoneBean as stored text.
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 记录做题未提交的试卷
 */

public class UnDoneRecordDao {
    /**
     * 获取做题未提交的试卷记录
     */
    public static List<RecordUnDoneBean> getUnDoneList(String userId, String sid) {
        // Rows come back in query order, one bean per row; an empty result gives an empty list.
        List<RecordUnDoneBean> resultBeanList = new ArrayList<>();

        String selectfile = "select userID,courseID,eduSubjectID,paperViewID,title,subtitle,totalNum,toDoNum ," +
                "notToDoNum,spendTime,bizID,bizCode,time,completeCode,cmd from  new_exam_record_no_done_list where userID = ? and  eduSubjectID = ?";
        String[] whereArgs = new String[]{userId, sid};
        Cursor cursor = NewExamDbManager.getInstance().query(selectfile, whereArgs);
        while (cursor.moveToNext()) {
            RecordUnDoneBean bean = new RecordUnDoneBean();
            bean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            bean.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
            bean.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
            bean.setPaperViewID(cursor.getString(cursor.getColumnIndex("paperViewID")));
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setSubtitle(cursor.getString(cursor.getColumnIndex("subtitle")));
            bean.setTotalNum(cursor.getString(cursor.getColumnIndex("totalNum")));
            bean.setToDoNum(cursor.getString(cursor.getColumnIndex("toDoNum")));
            bean.setNotToDoNum(cursor.getString(cursor.getColumnIndex("notToDoNum")));
            bean.setSpendTime(cursor.getString(cursor.getColumnIndex("spendTime")));
            bean.setBizID(cursor.getString(cursor.getColumnIndex("bizID")));
            bean.setBizCode(cursor.getString(cursor.getColumnIndex("bizCode")));
            bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            bean.setCmd(cursor.getString(cursor.getColumnIndex("cmd")));
            bean.setCompleteCode(cursor.getString(cursor.getColumnIndex("completeCode")));
            resultBeanList.add(bean);
        }
        cursor.close();
        return resultBeanList;
    }


    /**
     * 获取某个试卷未提交的做题记录
     */
    public static List<RecordUnDoneBean> getUnDoneListByPaper(String userId, String sid, String paperID) {
        List<RecordUnDoneBean> resultBeanList = new ArrayList<>();

        // cmd is not in this select list, so beans from this query leave cmd unset, unlike those
        // from getUnDoneList.
        String selectfile = "select userID,courseID,eduSubjectID,paperViewID,title,subtitle,totalNum,toDoNum ," +
                "notToDoNum,spendTime,bizID,bizCode,time,completeCode from  new_exam_record_no_done_list where userID = ? and  eduSubjectID = ? and paperViewID = ?";
        // paperID is compared with paperViewID, the same key saveUnDoneRecord matches on.
        String[] whereArgs = new String[]{userId, sid, paperID};
        Cursor cursor = NewExamDbManager.getInstance().query(selectfile, whereArgs);
        while (cursor.moveToNext()) {
            RecordUnDoneBean bean = new RecordUnDoneBean();
            bean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            bean.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
            bean.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
            bean.setPaperViewID(cursor.getString(cursor.getColumnIndex("paperViewID")));
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setSubtitle(cursor.getString(cursor.getColumnIndex("subtitle")));
            bean.setTotalNum(cursor.getString(cursor.getColumnIndex("totalNum")));
            bean.setToDoNum(cursor.getString(cursor.getColumnIndex("toDoNum")));
            bean.setNotToDoNum(cursor.getString(cursor.getColumnIndex("notToDoNum")));
            bean.setSpendTime(cursor.getString(cursor.getColumnIndex("spendTime")));
            bean.setBizID(cursor.getString(cursor.getColumnIndex("bizID")));
            bean.setBizCode(cursor.getString(cursor.getColumnIndex("bizCode")));
            bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            bean.setCompleteCode(cursor.getString(cursor.getColumnIndex("completeCode")));
            resultBeanList.add(bean);
        }
        cursor.close();
        return resultBeanList;
    }


    /**
     * 保存做题未提交的记录，若存在则更新
     */
    public static void saveUnDoneRecord(RecordUnDoneBean bean, int cmd) {
        // The match ignores eduSubjectID, so saving the same user and paper under another subject
        // moves the existing row to that subject instead of adding a second row.
        String strWhere = "userID = ? and paperViewID = ? ";
        String[] whereArgs = new String[]{bean.getUserID(), bean.getPaperViewID()};
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", bean.getUserID());
        contentValues.put("courseID", bean.getCourseID());
        contentValues.put("eduSubjectID", bean.getEduSubjectID());
        contentValues.put("paperViewID", bean.getPaperViewID());
        contentValues.put("title", bean.getTitle());
        contentValues.put("subtitle", bean.getSubtitle());
        contentValues.put("totalNum", bean.getTotalNum());
        contentValues.put("toDoNum", bean.getToDoNum());
        contentValues.put("notToDoNum", bean.getNotToDoNum());
        contentValues.put("spendTime", bean.getSpendTime());
        contentValues.put("bizID", bean.getBizID());
        contentValues.put("bizCode", bean.getBizCode());
        contentValues.put("time", bean.getTime());
        // The cmd argument is stored instead of any value on the bean, so the caller decides it at
        // save time; getUnDoneList reads it back.
        contentValues.put("cmd", cmd);
        contentValues.put("completeCode", bean.getCompleteCode());
        // Upsert step: a paper saved for the first time changes no row, so the insert below adds
        // it; later saves overwrite every column of that row.
        int count = NewExamDbManager.getInstance().update("new_exam_record_no_done_list", contentValues, strWhere, whereArgs);
        if (count <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_record_no_done_list", null, contentValues);
        }
    }

    /**
     * 删除未提交试卷记录
     */
    public static void deleteUnDoneRecord(String userId, String sid, String paperViewId) {
        // Unlike the save, the delete also requires eduSubjectID, so the sid must be the one the
        // row was last saved with or nothing is removed.
        String sql = "delete from new_exam_record_no_done_list where userID = ? and eduSubjectID = ? and paperViewID = ?";
        String[] whereArgs = new String[]{userId, sid, paperViewId};
        NewExamDbManager.getInstance().execSql(sql, whereArgs);
    }
}
