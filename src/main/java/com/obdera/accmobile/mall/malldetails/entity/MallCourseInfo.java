/*
 * Plain holder for a course's ID, product ID and integer play state, plus a reference to a title
 * bar view so the bar can travel with the course data. Every member is a get/set pair with no
 * checks, and nothing is validated or defaulted.
 */
package com.obdera.accmobile.mall.malldetails.entity;

import com.obdera.baseui.activity.views.TitleBarView;

public class MallCourseInfo {

    private String courseID;
    private int playState;
    private String productId;

    public TitleBarView getmTitleBar() {
        return mTitleBar;
    }

    public void setmTitleBar(TitleBarView mTitleBar) {
        this.mTitleBar = mTitleBar;
    }

    private TitleBarView mTitleBar;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
