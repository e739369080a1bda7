/*
 * Models a search response as Gson fills it in ResultParser.parseSearchResult: a status code and
 * message, matching questions as QuestionBean.QuestionListBean items, and matching experts. Fields
 * are bound by name to JSON keys, so absent keys leave the lists null and the numbers 0. Its
 * nested ExpertListBean is separate from the one in QuestionHeaderBean. It adds topicID,
 * attUserID, realName, isAttention and sceneID, and it lacks isFree, myAttentionCount and
 * recommendFlag.
 */
package com.telnofen.questionlibray.phone.entity;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable {

    /**
     * msg : 搜索内容
     * code : 200
     */

    private String msg;
    private int code;
    /**
     * Null when the key is absent. Because parseSearchResult returns an empty list on bad JSON,
     * callers can get either no SearchBean at all or one whose lists are null, and they must
     * handle both cases.
     */
    private List<QuestionBean.QuestionListBean> questionList;
    private List<ExpertListBean> expertList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<QuestionBean.QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionBean.QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    public List<ExpertListBean> getExpertList() {
        return expertList;
    }

    public void setExpertList(List<ExpertListBean> expertList) {
        this.expertList = expertList;
    }

    /**
     * Expert entry in search results. All its numeric flags are ints, so a JSON boolean in one of
     * those keys makes Gson throw, and parseSearchResult then returns an empty list instead of a
     * bean.
     */
    public static class ExpertListBean implements Serializable {

        private int topicID;
        /**
         * Read from its own key, separately from userID; nothing here keeps the two equal or
         * derives one from the other.
         */
        private int attUserID;
        private String userName;
        private String nickName;
        private String headUrl;
        private int isForbidden;
        private String introduce;
        private int isProfessor;
        private String realName;
        private int payMoney;
        /**
         * Per-expert int flag, unlike the single boolean attentionFlag that QuestionHeaderBean
         * holds for the whole response.
         */
        private int isAttention;
        private int attentionCount;
        private String cueWord;
        private int userID;
        private String simpleIntroduce;
        private int sceneID;
        private int isVIP;
        private String topicNameStr;
        /**
         * Int like the header's isVipFree, so numeric 0 or 1 values fit but a JSON boolean does
         * not.
         */
        private int isVipFree;


        public String getCueWord() {
            return cueWord;
        }

        public void setCueWord(String cueWord) {
            this.cueWord = cueWord;
        }

        public int getTopicID() {
            return topicID;
        }

        public void setTopicID(int topicID) {
            this.topicID = topicID;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public int getIsVipFree() {
            return isVipFree;
        }

        public void setIsVipFree(int isVipFree) {
            this.isVipFree = isVipFree;
        }

        public String getSimpleIntroduce() {
            return simpleIntroduce;
        }


        public void setSimpleIntroduce(String simpleIntroduce) {
            this.simpleIntroduce = simpleIntroduce;
        }

        public int getSceneID() {
            return sceneID;
        }

        public void setSceneID(int sceneID) {
            this.sceneID = sceneID;
        }

        public int getIsVIP() {
            return isVIP;
        }

        public void setIsVIP(int isVIP) {
            this.isVIP = isVIP;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getAttUserID() {
            return attUserID;
        }

        public void setAttUserID(int attUserID) {
            this.attUserID = attUserID;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getIsForbidden() {
            return isForbidden;
        }

        public void setIsForbidden(int isForbidden) {
            this.isForbidden = isForbidden;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getIsProfessor() {
            return isProfessor;
        }

        public void setIsProfessor(int isProfessor) {
            this.isProfessor = isProfessor;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public int getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(int payMoney) {
            this.payMoney = payMoney;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public String getTopicNameStr() {
            return topicNameStr;
        }

        public void setTopicNameStr(String topicNameStr) {
            this.topicNameStr = topicNameStr;
        }
    }
}
