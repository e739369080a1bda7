/*
 * Holds the outcome of a sign-in scan: a code and msg, plus the total, signed and unsigned counts
 * as unparsed strings, with no setters.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class FaceSiginScanBean implements Serializable {

    private String code;
    private String msg;
    private String allCount;
    private String signedInCount;
    private String notSignedInCount;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAllCount() {
        return allCount;
    }

    public String getSignedInCount() {
        return signedInCount;
    }

    public String getNotSignedInCount() {
        return notSignedInCount;
    }
}
