/*
 * Holds the local file path of one picked picture.
 */
package com.obdera.accmobile.jijiao.ui.addpic;

/**
 * 添加的图片Item
 */

public class ImageItem {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
