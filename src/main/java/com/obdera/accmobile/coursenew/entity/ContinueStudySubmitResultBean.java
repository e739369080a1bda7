/*
 * Models a response whose result carries a code and a message, both read-only strings.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;

/**
 * Data of ContinueStudySubmitResultBean as the server sends it and the screens read it.
 */
public class ContinueStudySubmitResultBean implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Null when the result is absent, so check it before reading code or msg.
     */
    public static class ResultBean implements Serializable {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

}
