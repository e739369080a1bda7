/*
 * Describes one search result type by module, name and an int type; type defaults to 0 when never
 * set, so 0 cannot tell a set value from an unset one.
 */
package com.obdera.accmobile.search.entity;

public class SearchTypeBean {
    private String module;
    private String name;
    private int type;

    public void setModule(String module) {
        this.module = module;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
