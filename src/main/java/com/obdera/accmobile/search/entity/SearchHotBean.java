/*
 * Wraps a hot-word response: code and msg Strings plus the list of SearchHotWordListBean entries.
 */
package com.obdera.accmobile.search.entity;

import java.util.List;

public class SearchHotBean {
    private String code;
    private String msg;
    private List<SearchHotWordListBean> searchHotWordList;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSearchHotWordList(List<SearchHotWordListBean> searchHotWordList) {
        this.searchHotWordList = searchHotWordList;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes a caller makes to it show
     * in this bean; it stays null until set.
     */
    public List<SearchHotWordListBean> getSearchHotWordList() {
        return searchHotWordList;
    }
}
