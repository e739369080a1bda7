/*
 * One order in a list, all read-only. It holds the id, time, pay and postage amounts and item
 * count as text, plus its item list, a stop-sale flag, an invoice status and two int status codes.
 */
package com.obdera.accmobile.shopping.bean.myorder;

import java.util.List;

public class OrderListBean {
    private String stopSaleFlag;

    /**
     * payStatus and isLogistics are ints, so an absent value reads as 0, while the string fields
     * read as null.
     */
    private int payStatus;
    private int isLogistics;
    private String invoiceApplyStatus;

    private List<OrderDetailListBean> orderDetailList;
    private String orderID;
    private String orderTime;
    private String payMoney;
    private String postMoney;
    private String productNum;

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPostMoney() {
        return postMoney;
    }

    public String getProductNum() {
        return productNum;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getStopSaleFlag() {
        return stopSaleFlag;
    }

    public int getIsLogistics() {
        return isLogistics;
    }

    public String getInvoiceApplyStatus() {
        return invoiceApplyStatus;
    }
}
