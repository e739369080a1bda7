/*
 * Read-only holder of code, msg and the voice string. Nothing in the class sets them, so they come
 * from deserialization or stay 0 and null.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;

/**
 * The voice file of an answer.
 */
public class FaqVoicePlayResponse implements Serializable {

    private int code;
    private String msg;
    private String voice;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getVoice() {
        return voice;
    }
}
