/*
 * Serializable response holder with an int code, a message and a list of per-subject entries, each
 * holding three int question-count and date-difference values. The values arrive ready-made;
 * nothing here computes the daily average from the daily count.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class CouserDetailsTopInfo implements Serializable {
    /**
     * An int, like CapacityBean.code and unlike the String code of ChapterListBean.
     */
    private int code;
    /**
     * Null until set, and returned without copying.
     */
    private List<CouserDetailsTopInfo.EduSubjectInfoBean> eduSubjectInfo;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CouserDetailsTopInfo.EduSubjectInfoBean> getEduSubjectInfo() {
        return eduSubjectInfo;
    }

    public void setEduSubjectInfo(List<CouserDetailsTopInfo.EduSubjectInfoBean> eduSubjectInfo) {
        this.eduSubjectInfo = eduSubjectInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class EduSubjectInfoBean implements Serializable {
        /**
         * All three counters default to 0 when unset, so a missing figure and a real zero read the
         * same.
         */
        private int averageDayDoQuestionCount;
        private int datediffNum;
        private int dayDoQuestionCount;

        public int getAverageDayDoQuestionCount() {
            return averageDayDoQuestionCount;
        }

        public void setAverageDayDoQuestionCount(int averageDayDoQuestionCount) {
            this.averageDayDoQuestionCount = averageDayDoQuestionCount;
        }

        public int getDatediffNum() {
            return datediffNum;
        }

        public void setDatediffNum(int datediffNum) {
            this.datediffNum = datediffNum;
        }

        public int getDayDoQuestionCount() {
            return dayDoQuestionCount;
        }

        public void setDayDoQuestionCount(int dayDoQuestionCount) {
            this.dayDoQuestionCount = dayDoQuestionCount;
        }
    }
}
