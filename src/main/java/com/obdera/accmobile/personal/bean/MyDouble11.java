/*
 * Serializable, read-only response for a promotion: a status code and message, an activity code, a
 * flag and a list of deposit items. Only each item's select flag can be changed, so a screen can
 * mark which deposit options the user picked.
 */
package com.obdera.accmobile.personal.bean;

import java.util.List;

public class MyDouble11 implements java.io.Serializable {
    private int code;
    private String msg;
    private int activityCode;
    private String bigFlag;
    private List<FrontMoneyListBean> frontMoneyList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getActivityCode() {
        return activityCode;
    }

    public String getBigFlag() {
        return bigFlag;
    }

    /**
     * Returns the live list, or null when the response has none.
     */
    public List<FrontMoneyListBean> getFrontMoneyList() {
        return frontMoneyList;
    }

    public static class FrontMoneyListBean implements java.io.Serializable {
        private String courseId;

        private String productName;
        /**
         * Price and deposit are kept as strings, so any arithmetic on them must parse them first
         * and handle null.
         */
        private String price;
        private String frontMoney;
        /**
         * False for every item at first; it is the only field in this class with a setter.
         */
        private boolean select;

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getFrontMoney() {
            return frontMoney;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getCourseId() {
            return courseId;
        }
}
}
