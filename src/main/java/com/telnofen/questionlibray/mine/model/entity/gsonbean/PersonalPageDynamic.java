/*
 * Wraps a result code and message with a list of activity entries for a personal page. Each entry
 * names a question by id, title and time, gives its type, answer count, asker nickname and avatar,
 * an attention count, two more int type codes and a nested list of QuestionUser entries. The outer
 * list and every nested list are null until set, so a reader walks dynamicList and then each
 * entry's answerList, checking each for null.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import com.telnofen.questionlibray.mine.model.entity.gsonbean.QuestionUser;
import java.io.Serializable;
import java.util.List;

/**
 * 个人主页的动态列表
 */
public class PersonalPageDynamic implements Serializable {

    private int code;
    private String msg;
    private List<DynamicListBean> dynamicList;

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

    public List<DynamicListBean> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<DynamicListBean> dynamicList) {
        this.dynamicList = dynamicList;
    }

    /**
     * Shares some field names with the question beans elsewhere but has its own set; it is not
     * interchangeable with them.
     */
    public static class DynamicListBean implements Serializable {

        private String questionID;
        private String questionTitle;
        private String questionTime;
        private int questionType;
        /**
         * answerCount is a string while attentionCount below is an int, so the two need different
         * handling when shown or compared.
         */
        private String answerCount;
        /**
         * askNickName comes with headUrl but no user id field.
         */
        private String askNickName;
        private String headUrl;
        private int attentionCount;
        /**
         * operateType, tqType and questionType are three separate int codes; none has named values
         * here, and all read 0 when unset.
         */
        private int operateType;
        private int tqType;
        /**
         * Each entry owns its own list; the getter hands back that same list, so changes made
         * through it stay in the entry.
         */
        private List<QuestionUser> answerList;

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

        public String getQuestionTime() {
            return questionTime;
        }

        public void setQuestionTime(String questionTime) {
            this.questionTime = questionTime;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(String answerCount) {
            this.answerCount = answerCount;
        }

        public String getAskNickName() {
            return askNickName;
        }

        public void setAskNickName(String askNickName) {
            this.askNickName = askNickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getOperateType() {
            return operateType;
        }

        public void setOperateType(int operateType) {
            this.operateType = operateType;
        }

        public int getTqType() {
            return tqType;
        }

        public void setTqType(int tqType) {
            this.tqType = tqType;
        }

        public List<QuestionUser> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<QuestionUser> answerList) {
            this.answerList = answerList;
        }
    }
}
