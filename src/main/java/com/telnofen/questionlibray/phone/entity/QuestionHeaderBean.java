/*
 * Models the home-page header response that ResultParser.parseQuestionHeader builds with Gson: a
 * status code and message, a boolean attention flag for the whole response, a list of hot
 * questions that reuses QuestionBean.QuestionListBean, and a list of experts. Each field is read
 * from the JSON key of the same name, so a key the server omits leaves the field at null, 0 or
 * false. The parser also caches the raw JSON behind each successfully built instance through
 * TopicCache.
 */
package com.telnofen.questionlibray.phone.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionHeaderBean implements Serializable {
    /**
     * code : 0
     * msg : fail
     * attentionFlag : false
     */
    private int code;
    private String msg;
    /**
     * A missing key leaves false, which cannot be told apart from an explicit false in the JSON.
     */
    private boolean attentionFlag;
    /**
     * Shares its element type with the question-list response, so any change to
     * QuestionBean.QuestionListBean also changes how these hot questions are read.
     */
    private List<QuestionBean.QuestionListBean> hotQuestionList;
    private List<ExpertListBean> expertList;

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

    public boolean isAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(boolean attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public List<QuestionBean.QuestionListBean> getHotQuestionList() {
        return hotQuestionList;
    }

    public void setHotQuestionList(List<QuestionBean.QuestionListBean> hotQuestionList) {
        this.hotQuestionList = hotQuestionList;
    }

    public List<ExpertListBean> getExpertList() {
        return expertList;
    }

    public void setExpertList(List<ExpertListBean> expertList) {
        this.expertList = expertList;
    }

    /**
     * Expert entry for the header. SearchBean has its own ExpertListBean with a different set of
     * fields, so the two types are not interchangeable even though many field names match.
     */
    public static class ExpertListBean implements Serializable {
        private String userName;
        private int userID;
        private String introduce;
        private String nickName;
        private String headUrl;
        private String topicNameStr;
        /**
         * Flags such as isForbidden, isVIP, isProfessor and recommendFlag are ints, not booleans,
         * so a JSON true or false in those keys makes Gson throw and parseQuestionHeader then
         * returns null for the whole response.
         */
        private int isForbidden;
        private int isVipFree;//0:不是  1:是
        /**
         * Gson reads this from the key isFree because it binds by field name; the isIsFree getter
         * name plays no part in parsing.
         */
        private boolean isFree;  //是否免费
        private int isVIP;
        /**
         * Held as an int. A fractional value such as 1.5 makes Gson throw a syntax exception,
         * which parseQuestionHeader catches and answers with null.
         */
        private int payMoney;
        /**
         * Both attention counts default to 0 when their keys are absent, so a 0 may mean either no
         * attention or no data.
         */
        private int attentionCount;
        private int myAttentionCount;
        private String cueWord;
        private int isProfessor;
        private String simpleIntroduce;
        private int recommendFlag;

        public String getCueWord() {
            return cueWord;
        }

        public void setCueWord(String cueWord) {
            this.cueWord = cueWord;
        }

        public int getIsVIP() {
            return isVIP;
        }

        public void setIsVIP(int isVIP) {
            this.isVIP = isVIP;
        }

        public boolean isIsFree() {
            return isFree;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getMyAttentionCount() {
            return myAttentionCount;
        }

        public void setMyAttentionCount(int myAttentionCount) {
            this.myAttentionCount = myAttentionCount;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getTopicNameStr() {
            return topicNameStr;
        }

        public void setTopicNameStr(String topicNameStr) {
            this.topicNameStr = topicNameStr;
        }

        public int getIsForbidden() {
            return isForbidden;
        }

        public void setIsForbidden(int isForbidden) {
            this.isForbidden = isForbidden;
        }

        public int getIsVipFree() {
            return isVipFree;
        }

        public void setIsVipFree(int isVipFree) {
            this.isVipFree = isVipFree;
        }

        public int getIsProfessor() {
            return isProfessor;
        }

        public void setIsProfessor(int isProfessor) {
            this.isProfessor = isProfessor;
        }

        public String getSimpleIntroduce() {
            return simpleIntroduce;
        }

        public void setSimpleIntroduce(String simpleIntroduce) {
            this.simpleIntroduce = simpleIntroduce;
        }

        public int getRecommendFlag() {
            return recommendFlag;
        }

        public void setRecommendFlag(int recommendFlag) {
            this.recommendFlag = recommendFlag;
        }

        public int getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(int payMoney) {
            this.payMoney = payMoney;
        }
    }
}
