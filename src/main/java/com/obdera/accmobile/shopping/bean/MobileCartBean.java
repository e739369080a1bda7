/*
 * Carries a shopping cart's state: its selected courses, product count, money figures, a user id
 * and a VIP message. Everything is kept as text except the course list. It extends
 * GenerelCommonBean, whose members are inherited unchanged.
 */
package com.obdera.accmobile.shopping.bean;

import java.util.List;

public class MobileCartBean extends GenerelCommonBean {
    private String discountMoney;
    private String dupFlag;
    private String needMoney;
    private String productCnt;
    private String randBuy;
    /**
     * Each entry is one course line in the cart. The getter returns this very list, so changes
     * made through it change the cart.
     */
    private List<SelectCourse> selectCourseList;
    private String uid;
    private String vipMsg;

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDupFlag(String dupFlag) {
        this.dupFlag = dupFlag;
    }

    public String getNeedMoney() {
        return needMoney;
    }

    public String getProductCnt() {
        return productCnt;
    }

    public void setProductCnt(String productCnt) {
        this.productCnt = productCnt;
    }

    public void setRandBuy(String randBuy) {
        this.randBuy = randBuy;
    }

    public List<SelectCourse> getSelectCourseList() {
        return selectCourseList;
    }

    public void setSelectCourseList(List<SelectCourse> selectCourseList) {
        this.selectCourseList = selectCourseList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVipMsg() {
        return vipMsg;
    }

    public void setVipMsg(String vipMsg) {
        this.vipMsg = vipMsg;
    }
}
