/*
 * Response wrapper holding a status code, a message and the list of majors, each with its own
 * message list. All fields are read-only. The list is null when absent, so iterate only after a
 * null check.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of MajorEduListBean as the server sends it and the screens read it.
 */
public class MajorEduListBean implements Serializable {

    private int code;
    private List<com.obdera.accmobile.coursefree.entity.gsonBean.MajorDetailBean> majorEduList;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<com.obdera.accmobile.coursefree.entity.gsonBean.MajorDetailBean> getMajorEduList() {
        return majorEduList;
    }

    public String getMsg() {
        return msg;
    }

}
