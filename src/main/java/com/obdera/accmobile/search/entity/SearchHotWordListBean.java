/*
 * Pairs a hot word's name with its sort value; sort is a String, so ordering entries numerically
 * by it needs parsing first.
 */
package com.obdera.accmobile.search.entity;

public class SearchHotWordListBean {
    private String name;
    private String sort;

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }
}
