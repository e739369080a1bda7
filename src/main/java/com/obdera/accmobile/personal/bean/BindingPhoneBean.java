/*
 * Phone-binding response; the status and message sit in the nested result, which stays null when
 * the response lacks one.
 */
package com.obdera.accmobile.personal.bean;

public class BindingPhoneBean {
    private BindingPhone result;

    public BindingPhone getResult() {
        return result;
    }

    public static class BindingPhone {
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
