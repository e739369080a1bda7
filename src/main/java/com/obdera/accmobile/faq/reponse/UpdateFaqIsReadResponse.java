/*
 * Only code and msg, both read-only; they stay 0 and null unless set by deserialization.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;

/**
 * The answer to marking the question board read.
 */
public class UpdateFaqIsReadResponse implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
