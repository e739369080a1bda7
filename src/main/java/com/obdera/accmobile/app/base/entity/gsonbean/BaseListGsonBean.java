/*
 * Base for paged list responses that Gson fills from JSON: it reads code and msg, and each
 * subclass returns the page's items from getList.
 */
package com.obdera.accmobile.app.base.entity.gsonbean;

import java.util.List;

/**
 * 分页列表接口的返回：code 为 1 表示成功，msg 为提示，getList 为本页数据。
 */
public abstract class BaseListGsonBean<T> {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public abstract List<T> getList();
}
