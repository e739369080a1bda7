/*
 * One item of the detail page, holding whichever pieces a caller sets: related courses, product
 * detail, a detail picture, course info and select-bar flags, plus an int type. Nothing here ties
 * the type to which field is filled, so readers must check for null on any field they use.
 */
package com.obdera.accmobile.mall.malldetails.entity;

import java.util.List;

public class ShoppingMallDetailsData {
    /**
     * Setters store the references they are given, so later changes made through the caller's list
     * or objects are seen here as well.
     */
    private java.util.List<RecommendInfo.ResultBean.CorrCourseBean> corrCourseList;
    private ProductInfo.ResultBean detailsInfo;
    private RecommendInfo.ResultBean.GoodsDetailsBean goodsDetailsBean;
    private MallCourseInfo mallCourseInfo;
    private MallSelectBarInfo mallSelectBarInfo;
    /**
     * Zero until setType is called.
     */
    private int type;

    public java.util.List<RecommendInfo.ResultBean.CorrCourseBean> getCorrCourseList() {
        return corrCourseList;
    }

    public void setCorrCourseList(java.util.List<RecommendInfo.ResultBean.CorrCourseBean> corrCourseList) {
        this.corrCourseList = corrCourseList;
    }

    public ProductInfo.ResultBean getDetailsInfo() {
        return detailsInfo;
    }

    public void setDetailsInfo(ProductInfo.ResultBean detailsInfo) {
        this.detailsInfo = detailsInfo;
    }

    public RecommendInfo.ResultBean.GoodsDetailsBean getGoodsDetailsBean() {
        return goodsDetailsBean;
    }

    public void setGoodsDetailsBean(RecommendInfo.ResultBean.GoodsDetailsBean goodsDetailsBean) {
        this.goodsDetailsBean = goodsDetailsBean;
    }

    public MallCourseInfo getMallCourseInfo() {
        return mallCourseInfo;
    }

    public void setMallCourseInfo(MallCourseInfo mallCourseInfo) {
        this.mallCourseInfo = mallCourseInfo;
    }

    public MallSelectBarInfo getMallSelectBarInfo() {
        return mallSelectBarInfo;
    }

    public void setMallSelectBarInfo(MallSelectBarInfo mallSelectBarInfo) {
        this.mallSelectBarInfo = mallSelectBarInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
