/*
 * Wraps the code and message of a single request's result.
 */
package com.obdera.accmobile.mall.malldetails.entity;

public class GetRollInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A primitive int, so it reads 0 when the value was never set.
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
}
