/*
 * Pairs a chosen free-course entry with an update flag and carries them as one Serializable
 * object.
 */
package com.obdera.accmobile.coursefree.entity;

import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean;

import java.io.Serializable;

/**
 * The class chosen in the sign view, posted to the buy screen ("class_buy").
 */
public class ClassBuyEvent implements Serializable {

    private FreeCourseListBean freeCourseListBean;
    private boolean isUpdate;

    /**
     * Only the constructor sets either field, and there are no setters, so an event never changes
     * after it is created.
     */
    public ClassBuyEvent(FreeCourseListBean freeCourseListBean, boolean isUpdate) {
        this.freeCourseListBean = freeCourseListBean;
        this.isUpdate = isUpdate;
    }

    public FreeCourseListBean getFreeCourseListBean() {
        return freeCourseListBean;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

}
