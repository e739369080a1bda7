/*
 * SMS-send response; status and message are read from the nested result, which is null when the
 * response lacks one.
 */
package com.obdera.accmobile.personal.bean;

public class SendSmsBean {
    private Sms result;

    public Sms getResult() {
        return result;
    }

    public static class Sms {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
