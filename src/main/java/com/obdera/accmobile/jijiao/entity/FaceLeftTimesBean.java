/*
 * Read-only result holding code and message strings plus integer status and num. With no setters
 * or constructor, the fields keep Java defaults unless reflection or deserialization fills them.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class FaceLeftTimesBean implements Serializable {

    private String code;
    private String msg;
    private int status;
    private int num;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public int getNum() {
        return num;
    }
}
