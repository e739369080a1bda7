/*
 * Plain data holder for a reply that carries a text message, an integer status code and a list of
 * question entries. Each entry keeps its title, content and creation time, an answer count held as
 * text, several integer flags and a list of QuestionUser answerers. Every member is a field with a
 * getter and setter, and there is no validation or derived state.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

public class MyAskedQuestion implements Serializable {

    private String msg;
    /**
     * An int field, so it reads 0 when the reply never sets it.
     */
    private int code;
    /**
     * Stays null until set, so readers must check for null as well as for an empty list.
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
     * One question entry inside the reply; its fields are read and written only through the
     * accessors below.
     */
    public static class QuestionListBean {

        private String questionTitle;
        private String createTime;
        /**
         * Held as a String rather than an int, so any arithmetic or comparison on the count needs
         * parsing first.
         */
        private String answerCount;
        private String questionID;
        /**
         * The int flags from here down default to 0 when unset; the code gives their values no
         * meaning.
         */
        private int ansAcceptFlag;
        private int questionType;
        private String questionContent;
        private int outofdateFlag;
        private int isReport;
        /**
         * Typed as the top-level QuestionUser, which keeps questionID and userID as Strings, not
         * as the nested AnswerListBean below.
         */
        private List<QuestionUser> answerList;

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getOutofdateFlag() {
            return outofdateFlag;
        }

        public void setOutofdateFlag(int outofdateFlag) {
            this.outofdateFlag = outofdateFlag;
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

        public String getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(String answerCount) {
            this.answerCount = answerCount;
        }

        public String getQuestionID() {
            return questionID;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public int getAnsAcceptFlag() {
            return ansAcceptFlag;
        }

        public void setAnsAcceptFlag(int ansAcceptFlag) {
            this.ansAcceptFlag = ansAcceptFlag;
        }

        public List<QuestionUser> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<QuestionUser> answerList) {
            this.answerList = answerList;
        }

        /**
         * Answerer record that keeps userID and questionID as int, whereas QuestionUser keeps both
         * as String, so values moved between the two need converting.
         */
        public static class AnswerListBean {

            private int userID;
            private int questionID;
            private String realName;
            private int isProfessor;
            private String nickName;

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public int getQuestionID() {
                return questionID;
            }

            public void setQuestionID(int questionID) {
                this.questionID = questionID;
            }

            public int getIsProfessor() {
                return isProfessor;
            }

            public void setIsProfessor(int isProfessor) {
                this.isProfessor = isProfessor;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }
        }
    }
}
