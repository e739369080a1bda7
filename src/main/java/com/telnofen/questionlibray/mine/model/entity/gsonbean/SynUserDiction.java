/*
 * Holds a result code and message plus three int flags, isVIP, isComplete and isProfessor, with no
 * other user data.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;

/**
 * 用户字典表：会员、资料完善和专家认证标志
 */
public class SynUserDiction implements Serializable {

    private int code;
    private String msg;
    /**
     * The flags are ints, not booleans; their values are not defined here and all three read 0
     * until set, so 0 cannot be told apart from unset.
     */
    private int isVIP;
    private int isComplete;
    private int isProfessor;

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

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsProfessor() {
        return isProfessor;
    }

    public void setIsProfessor(int isProfessor) {
        this.isProfessor = isProfessor;
    }
}
