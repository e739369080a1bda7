/*
 * One category row of the server list, also rebuilt by the DAOs from LawCategoryModel and
 * LawCategoryHistory. Only the name can change after construction. The five-argument constructor
 * sets id, pid and the column values once; the empty constructor leaves them 0 and null.
 */
package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.io.Serializable;

/**
 * A law category as the server lists it; pid 0 marks a top category.
 */
public class CategoryContentBean implements Serializable {

    private int id;
    private int pid;
    private String name;
    private String columnId;
    private String columnLevel;

    public CategoryContentBean() {
    }

    /**
     * The parameter order is id, name, pid, which differs from the field order, so callers must
     * pass the parent id third.
     */
    public CategoryContentBean(int id, String name, int pid, String columnId, String columnLevel) {
        this.id = id;
        this.name = name;
        this.pid = pid;
        this.columnId = columnId;
        this.columnLevel = columnLevel;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnLevel() {
        return columnLevel;
    }
}
