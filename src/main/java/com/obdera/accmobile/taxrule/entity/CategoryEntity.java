/*
 * A category as a picker shows it, with every id held as a string, unlike the int ids of
 * CategoryContentBean. Fields that are not set stay null, and the three ordering ints stay 0.
 */
package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * A law category; the first entry of a picker is "all" (id -1).
 */
public class CategoryEntity implements Serializable {

    private String id;
    private String name;
    private String pid;
    private String columnId;
    private String columnLevel;
    /**
     * important, importantOrder and commonOrder carry no rule in this class; each starts at 0.
     */
    private int important;
    private int importantOrder;
    private int commonOrder;

    public CategoryEntity() {
    }

    /**
     * Sets only id and name, as for a bare picker entry. pid, columnId and columnLevel stay null,
     * so code reading them must allow for null.
     */
    public CategoryEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnLevel() {
        return columnLevel;
    }

    public void setColumnLevel(String columnLevel) {
        this.columnLevel = columnLevel;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public int getImportantOrder() {
        return importantOrder;
    }

    public void setImportantOrder(int importantOrder) {
        this.importantOrder = importantOrder;
    }

    public int getCommonOrder() {
        return commonOrder;
    }

    public void setCommonOrder(int commonOrder) {
        this.commonOrder = commonOrder;
    }
}
