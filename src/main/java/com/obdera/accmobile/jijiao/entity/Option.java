/*
 * Holds one answer option with an int id, value and option strings, and an int status. All four
 * can be set, but only value and status can be read back.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class Option implements Serializable {


    private int id;
    private String value;
    private String option;
    /**
     * status defaults to 0 when never set, and no range is checked.
     */
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }
}
