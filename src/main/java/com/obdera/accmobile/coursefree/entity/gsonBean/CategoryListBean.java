package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CategoryListBean as the server sends it and the screens read it.
 */
public class CategoryListBean implements Serializable {

    private String categoryList;
    private int code;
    private String msg;

    public String getCategoryList() {
        return categoryList;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
