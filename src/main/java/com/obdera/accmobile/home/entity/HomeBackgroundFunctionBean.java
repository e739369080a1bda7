/*
 * Every field has a setter and none has a getter, so nothing set here can be read back through
 * this class. sort is an int that defaults to 0, and display is a String, not a boolean.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A function entry configured for the home page. */
public class HomeBackgroundFunctionBean implements Serializable {
    private String functionName;
    private String image;
    private int sort;
    private String typeName;
    private String display;
    private String linkUrl;

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
