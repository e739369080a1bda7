package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ClassBuyEvent as the server sends it and the screens read it.
 */
public class ClassBuyEvent implements Serializable {

    private String freeCourseListBean;
    private boolean isUpdate;

    public String getFreeCourseListBean() {
        return freeCourseListBean;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

}
