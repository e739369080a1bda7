/*
 * Wraps a result code and message with a list of questions, each with its id, title, content,
 * type, asker nickname, time and two int flags. Callers check code, then walk questionList; the
 * list is null, not empty, when never set.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请我回答的问题列表
 */
public class AdoptQuestion implements Serializable {

    private int code;
    private String msg;
    /**
     * The list is stored and returned as is, with no copy and no null guard, so loops must check
     * for null first.
     */
    private List<QuestionListBean> questionList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * A separate type from the QuestionListBean nested in MyAnswerQuestion; the two share a name
     * but not their fields, so one cannot stand in for the other.
     */
    public static class QuestionListBean implements Serializable {

        private String questionID;
        private String questionTitle;
        private String questionContent;
        /**
         * questionType is an int here while questionID and createTime are strings.
         */
        private int questionType;
        private String nickName;
        private String createTime;
        /**
         * ansAcceptFlag and isReport are ints with no named values here; both read 0 until set.
         */
        private int ansAcceptFlag;
        private int isReport;

        public String getQuestionID() {
            return questionID;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getAnsAcceptFlag() {
            return ansAcceptFlag;
        }

        public void setAnsAcceptFlag(int ansAcceptFlag) {
            this.ansAcceptFlag = ansAcceptFlag;
        }

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }
    }
}
