/*
 * Data holder for a reply listing questions another user answered: a message, a status code and
 * question entries with payment, answer and report fields. AnsweredListActivity reads it when its
 * type is 2. There it treats only code 1 as success and pages through questionList. It matches
 * entries by questionID, passes payMoney on to payment, and sets hasAnswer to 1 after a matching
 * refresh event.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

public class OtherAnswerQuestion implements Serializable {

    private String msg;
    /**
     * AnsweredListActivity accepts a reply only when this is 1; any other value shows the retry
     * view with msg as its text, and on a load-more also moves the page offset back by 10.
     */
    private int code;
    /**
     * A null or empty list counts as no data: on a refresh it clears the screen, and on a
     * load-more it only stops further paging.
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

    public static class QuestionListBean {

        /**
         * Kept as text and passed unchanged to PayPresenter.submitPayment when the state label of
         * a row is tapped.
         */
        private String payMoney;
        private String questionTitle;
        private String createTime;
        private int payFlag;
        private String answerCount;
        /**
         * Compared with equals against the id in a RefreshEvent, and used to open
         * FaqDetailActivity and to remember the selected question.
         */
        private String questionID;
        private int questionType;
        private String askUserID;
        private String answerUserId;
        /**
         * The list screen sets this to 1 when a refresh event with tag 3 names this question, then
         * redraws the list.
         */
        private int hasAnswer;
        private int isFreeBrowse;
        private int ansAcceptFlag;
        private String questionContent;
        private int isReport;
        /**
         * Holds the separate top-level QuestionUser type.
         */
        private List<QuestionUser> answerList;

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getAnswerUserId() {
            return answerUserId;
        }

        public void setAnswerUserId(String answerUserId) {
            this.answerUserId = answerUserId;
        }

        public String getAskUserID() {
            return askUserID;
        }

        public void setAskUserID(String askUserID) {
            this.askUserID = askUserID;
        }

        public String getQuestionID() {
            return questionID;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public int getPayFlag() {
            return payFlag;
        }

        public void setPayFlag(int payFlag) {
            this.payFlag = payFlag;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(String answerCount) {
            this.answerCount = answerCount;
        }

        public int getHasAnswer() {
            return hasAnswer;
        }

        public void setHasAnswer(int hasAnswer) {
            this.hasAnswer = hasAnswer;
        }

        public int getIsFreeBrowse() {
            return isFreeBrowse;
        }

        public void setIsFreeBrowse(int isFreeBrowse) {
            this.isFreeBrowse = isFreeBrowse;
        }

        public int getAnsAcceptFlag() {
            return ansAcceptFlag;
        }

        public void setAnsAcceptFlag(int ansAcceptFlag) {
            this.ansAcceptFlag = ansAcceptFlag;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public List<QuestionUser> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<QuestionUser> answerList) {
            this.answerList = answerList;
        }

    }
}
