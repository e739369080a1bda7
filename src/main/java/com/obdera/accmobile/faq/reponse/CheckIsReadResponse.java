/*
 * Holds only the answer's code and msg; with no setters, both come from reflective deserialization
 * or stay 0 and null.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;

/**
 * Whether the study tool's question board has news for the user.
 */
public class CheckIsReadResponse implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
