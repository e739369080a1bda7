/*
 * Carries code and msg plus a separate int stateCode, so the answer's overall result and the
 * placement state are read from two different fields. The link and text fields are strings with no
 * setters, left null when the answer omits them.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;

/**
 * The user's live class placement: class, student number, QR code and survey links.
 */
public class LiveGroupGetSyntheticaltResponse implements Serializable {

    private int code;
    private String msg;
    private int stateCode;
    private String className;
    private String studentNo;
    private String codeUrl;
    private String imgUrl;
    private String wjUrl;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getClassName() {
        return className;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getWjUrl() {
        return wjUrl;
    }
}
