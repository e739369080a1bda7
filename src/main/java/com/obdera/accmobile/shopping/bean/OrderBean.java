/*
 * Holds an order's payment figures (account, card balance, discount, amount to pay, total cost)
 * and its card and discount details, all as strings. Four fields are public and read directly.
 * agio, cardName, isDiscount and sumcost can only be set; this class has no getter for them.
 */
package com.obdera.accmobile.shopping.bean;

public class OrderBean {
    public String account;
    private String agio;
    private String cardName;
    public String cardbalance;
    public String discountMoney;
    private String isDiscount;
    public String payMoney;
    private String sumcost;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAgio(String agio) {
        this.agio = agio;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardbalance(String cardbalance) {
        this.cardbalance = cardbalance;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setSumcost(String sumcost) {
        this.sumcost = sumcost;
    }
}
