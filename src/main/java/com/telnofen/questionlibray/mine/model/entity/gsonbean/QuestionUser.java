/*
 * Holds one user tied to a question: question and user ids as Strings, nickname, real name and two
 * integer flags. All six can be set at once through the constructor or one at a time through
 * setters.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;

public class QuestionUser implements Serializable{

    private String questionID;
    private String nickName;
    private int isProfessor;
    private String userID;
    private int checkStatus;
    private String realName;

    /**
     * No no-argument constructor is declared, so code that creates instances must pass all six
     * values in this order.
     */
    public QuestionUser(String questionID, String nickName, int isProfessor, String userID, int checkStatus, String realName) {
        this.questionID = questionID;
        this.nickName = nickName;
        this.isProfessor = isProfessor;
        this.userID = userID;
        this.checkStatus = checkStatus;
        this.realName = realName;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsProfessor() {
        return isProfessor;
    }

    public void setIsProfessor(int isProfessor) {
        this.isProfessor = isProfessor;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
