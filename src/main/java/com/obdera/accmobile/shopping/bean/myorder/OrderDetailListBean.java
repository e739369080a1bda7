/*
 * One item of an order, readable only: product and course names, and price and money as text. Its
 * int status reads 0 when it was never filled.
 */
package com.obdera.accmobile.shopping.bean.myorder;

public class OrderDetailListBean {
    private String courseEduName;
    private String money;
    private String price;
    private String productName;
    private int status;

    public String getCourseEduName() {
        return courseEduName;
    }

    public String getMoney() {
        return money;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public int getStatus() {
        return status;
    }
}
