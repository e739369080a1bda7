/*
 * Holds exam submissions made without a network in new_exam_no_net_submit so they can be sent
 * later. saveNoNetSubmit upserts one row per user, bizID and time, storing both the submit payload
 * and the result figures shown in the offline score list. getNoNetSubmits returns those figures as
 * beans for a user and subject, getNoNetSubmitStrings returns only the payloads, and
 * deleteNoNetSubmit removes a row by its payload. A caller can therefore read the payloads, send
 * them, and then delete each one by the same string it read.
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:可以离线做题，离线成绩列表
 */

public class NoNetSubmitDao {

    /**
     * 离线提交试卷暂存
     */
    public static void saveNoNetSubmit(String userId, NewExamResultBean bean, String submitStr, String time) {
        // Because time is part of the match, two submits of the same paper at different times
        // become two rows, while saving again with the same time replaces the earlier row.
        String strWhere = "userID = ? and bizID = ? and time = ?";
        String[] whereArgs = new String[]{userId, bean.getBizID(), time};
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", userId);
        contentValues.put("submitStr", submitStr);
        contentValues.put("bizID", bean.getBizID());
        contentValues.put("bizCode", bean.getBizCode());
        contentValues.put("courseID", bean.getCourseID());
        contentValues.put("totalNum", bean.getTotalNum());
        contentValues.put("toDoNum", bean.getToDoNum());
        contentValues.put("notToDoNum", bean.getNotToDoNum());
        contentValues.put("correctNum", bean.getCorrectNum());
        contentValues.put("errorNum", bean.getErrorNum());
        contentValues.put("spendTime", bean.getSpendTime());
        contentValues.put("time", time);
        contentValues.put("eduSubjectID", bean.getEduSubjectID());
        contentValues.put("completeCode", bean.getCompleteCode());
        contentValues.put("title", bean.getTitle());
        contentValues.put("subtitle", bean.getSubtitle());
        contentValues.put("totalScore", bean.getTotalScore());
        contentValues.put("paperViewID", bean.getPaperViewID());
        contentValues.put("cmd", bean.getCmd());
        // Upsert step: when the update changes no row, the submission is new and is inserted.
        int count = NewExamDbManager.getInstance().update("new_exam_no_net_submit", contentValues, strWhere, whereArgs);
        if (count <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_no_net_submit", null, contentValues);
        }
    }

    /**
     * 根据课程id 和用户id获取相应的离线提交列表
     */
    public static List<NewExamResultBean> getNoNetSubmits(String userId, String sid) {
        // Rows are filtered by user and eduSubjectID only, so every offline submission of the
        // subject is listed, one bean per row in query order, and an empty result gives an empty
        // list.
        List<NewExamResultBean> noNetSubmitList = new ArrayList<>();

        String selectfile = "select userID,courseID,eduSubjectID,title,subtitle,totalNum,toDoNum ," +
                "notToDoNum,correctNum,spendTime,bizID,bizCode,time,completeCode,totalScore,paperViewID,cmd from  new_exam_no_net_submit where userID = ? and eduSubjectID = ? ";
        String[] whereArgs = new String[]{userId, sid};
        Cursor cursor = NewExamDbManager.getInstance().query(selectfile, whereArgs);
        while (cursor.moveToNext()) {
            NewExamResultBean distributeEntity = new NewExamResultBean();
            distributeEntity.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            distributeEntity.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
            distributeEntity.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
            distributeEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            distributeEntity.setSubtitle(cursor.getString(cursor.getColumnIndex("subtitle")));
            distributeEntity.setTotalNum(cursor.getString(cursor.getColumnIndex("totalNum")));
            distributeEntity.setToDoNum(cursor.getString(cursor.getColumnIndex("toDoNum")));
            distributeEntity.setNotToDoNum(cursor.getString(cursor.getColumnIndex("notToDoNum")));
            // spendTime is parsed from its stored text, e.g. "95" gives 95, while correctNum below
            // is read directly as an int.
            distributeEntity.setSpendTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex("spendTime"))));
            distributeEntity.setBizID(cursor.getString(cursor.getColumnIndex("bizID")));
            distributeEntity.setBizCode(cursor.getString(cursor.getColumnIndex("bizCode")));
            distributeEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
            distributeEntity.setTotalScore(cursor.getString(cursor.getColumnIndex("totalScore")));
            distributeEntity.setCorrectNum(cursor.getInt(cursor.getColumnIndex("correctNum")));
            distributeEntity.setCompleteCode(cursor.getString(cursor.getColumnIndex("completeCode")));
            distributeEntity.setPaperViewID(cursor.getString(cursor.getColumnIndex("paperViewID")));
            distributeEntity.setCmd(cursor.getString(cursor.getColumnIndex("cmd")));
            noNetSubmitList.add(distributeEntity);
        }
        cursor.close();
        return noNetSubmitList;
    }

    /**
     * 获取离线提交列表
     */
    public static List<String> getNoNetSubmitStrings(String userId, String sid) {
        // Only submitStr goes into the list even though bizID and bizCode are selected; entries
        // follow the query's row order.
        List<String> submitStringList = new ArrayList<>();

        String selectfile = "select submitStr,bizID,bizCode from new_exam_no_net_submit where userID = ? and eduSubjectID = ? ";
        String[] whereArgs = new String[]{userId, sid};
        Cursor cursor = NewExamDbManager.getInstance().query(selectfile, whereArgs);
        while (cursor.moveToNext()) {
            submitStringList.add(cursor.getString(cursor.getColumnIndex("submitStr")));
        }
        cursor.close();

        return submitStringList;
    }

    /**
     * 根据userId、课程id和提交内容删除离线提交
     */
    public static void deleteNoNetSubmit(String userId, String sid, String submitStr) {
        // Deletes the offline submission of the user and subject that holds this payload, so rows
        // of other subjects and rows saved after it was read stay.
        String strWhere = "userID = ? and eduSubjectID = ? and submitStr = ?";
        // The payload string must equal the stored one exactly, so callers should pass back the
        // value they got from getNoNetSubmitStrings.
        String[] whereArgs = new String[]{userId, sid, submitStr};

        NewExamDbManager.getInstance().delete("new_exam_no_net_submit", strWhere, whereArgs);
    }
}
