/*
 * Stores a paper's saved position as an int leaveIndex, the time used, a Date, a command number,
 * the question total, and the answers keyed by String with their count. All of it is passed
 * through plain accessors.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;

import java.util.Date;
import java.util.HashMap;
import java.io.Serializable;
import java.util.Map;

public class RecordHistoryBean implements Serializable {
    private int leaveIndex;
    private int leaveUseTime;
    /**
     * The Date and HashMap are kept and returned as the same objects, so a caller editing either
     * changes this record; for serialization every UserAnswer2 in the map must be Serializable.
     */
    private Date nowDate;
    private int recordCmd;
    private int totalQuesCount;
    private HashMap<String,UserAnswer2> userAnswerHashMap;
    /**
     * userAnswerSize is not computed from the map; callers set it and must keep it matching the
     * map.
     */
    private int userAnswerSize;

    public int getLeaveIndex() {
        return leaveIndex;
    }

    public void setLeaveIndex(int leaveIndex) {
        this.leaveIndex = leaveIndex;
    }

    public int getLeaveUseTime() {
        return leaveUseTime;
    }

    public void setLeaveUseTime(int leaveUseTime) {
        this.leaveUseTime = leaveUseTime;
    }

    public Date getNowDate() {
        return nowDate;
    }

    public void setNowDate(Date nowDate) {
        this.nowDate = nowDate;
    }

    public int getRecordCmd() {
        return recordCmd;
    }

    public void setRecordCmd(int recordCmd) {
        this.recordCmd = recordCmd;
    }

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public HashMap<String,UserAnswer2> getUserAnswerHashMap() {
        return userAnswerHashMap;
    }

    public void setUserAnswerHashMap(HashMap<String,UserAnswer2> userAnswerHashMap) {
        this.userAnswerHashMap = userAnswerHashMap;
    }

    public int getUserAnswerSize() {
        return userAnswerSize;
    }

    public void setUserAnswerSize(int userAnswerSize) {
        this.userAnswerSize = userAnswerSize;
    }
}
