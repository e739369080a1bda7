/*
 * Three independent boolean flags, each false until set.
 */
package com.obdera.accmobile.mall.malldetails.entity;

public class MallSelectBarInfo {
    /**
     * Nothing here keeps the flags exclusive: setting one leaves the others as they were, so a
     * caller wanting a single choice must clear the others itself.
     */
    private boolean details;
    private boolean plan;
    private boolean recommend;

    public boolean isDetails() {
        return details;
    }

    public void setDetails(boolean details) {
        this.details = details;
    }

    public boolean isPlan() {
        return plan;
    }

    public void setPlan(boolean plan) {
        this.plan = plan;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
