/*
 * Every field has a setter and none has a getter, so nothing set here can be read back through
 * this class's own methods. rowNum is an int and stays 0 until it is set.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A famous teacher entry of a home column. */
public class FamousTeacher implements Serializable {
    private String name;
    private String teacherId;
    private String url;
    private String image;
    private int rowNum;

    public void setName(String name) {
        this.name = name;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }
}
