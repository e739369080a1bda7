/*
 * A sort choice that pairs an orderType id with its label.
 */
package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * A sort order of the search results (orderType id).
 */
public class SortEntity implements Serializable {

    private int id;
    private String sortName;

    public SortEntity() {
    }

    public SortEntity(int id, String sortName) {
        this.id = id;
        this.sortName = sortName;
    }

    /** The sort orders offered: newest first (0), oldest first (1). */
    public java.util.List<SortEntity> makeSortEntityList() {
        // It is an instance method that ignores this entity's fields, so any SortEntity, even one
        // from the no-argument constructor, can build the list. Each call returns a new list.
        java.util.List<SortEntity> list = new java.util.ArrayList<SortEntity>();
        list.add(new SortEntity(0, "时间倒序"));
        list.add(new SortEntity(1, "时间正序"));
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }
}
