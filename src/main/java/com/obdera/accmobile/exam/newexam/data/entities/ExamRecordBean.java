/*
 * Serializable snapshot of an exam sitting. It records which kind of exam it is, where the user
 * left off, the time used, how many questions exist and how many were answered, when the record
 * was made, and the answers themselves keyed by string. Each field is set and read only through
 * its accessor pair, and no field here is derived from another.
 */
package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class ExamRecordBean implements Serializable {
    private int recordCmd;//考试类型
    private int leaveIndex;//离开位置
    private int userAnswerSize;//用户答题数量
    /**
     * Time used at the moment of leaving; the unit is whatever the caller of setLeaveUseTime
     * supplies.
     */
    private int leaveUseTime;
    private int totalQuesCount;//总题目数量
    private Date nowDate;//提交记录的时间
    /**
     * Keys are strings chosen by the caller; userAnswerSize is set separately and is not computed
     * from this map's size.
     */
    private HashMap<String, UserAnswer2> userAnswerHashMap;//用户答案

    public int getLeaveIndex() {
        return leaveIndex;
    }

    public int getLeaveUseTime() {
        return leaveUseTime;
    }

    public java.util.Date getNowDate() {
        return nowDate;
    }

    public int getRecordCmd() {
        return recordCmd;
    }

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public HashMap<String, UserAnswer2> getUserAnswerHashMap() {
        return userAnswerHashMap;
    }

    public int getUserAnswerSize() {
        return userAnswerSize;
    }

    public void setLeaveIndex(int leaveIndex) {
        this.leaveIndex = leaveIndex;
    }

    public void setLeaveUseTime(int leaveUseTime) {
        this.leaveUseTime = leaveUseTime;
    }

    public void setNowDate(java.util.Date nowDate) {
        this.nowDate = nowDate;
    }

    public void setRecordCmd(int recordCmd) {
        this.recordCmd = recordCmd;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public void setUserAnswerHashMap(HashMap<String, UserAnswer2> userAnswerHashMap) {
        this.userAnswerHashMap = userAnswerHashMap;
    }

    public void setUserAnswerSize(int userAnswerSize) {
        this.userAnswerSize = userAnswerSize;
    }

}
