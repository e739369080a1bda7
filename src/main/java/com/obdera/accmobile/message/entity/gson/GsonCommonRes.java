/*
 * The base answer with code and msg, extended by the list answers.
 */
package com.obdera.accmobile.message.entity.gson;

/**
 * The plain answer of a message request: code (1 = success) and message.
 */
public class GsonCommonRes {

    /**
     * An int, so a missing code reads 0, which is not the success value 1.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
