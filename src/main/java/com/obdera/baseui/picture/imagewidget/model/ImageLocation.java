/*
 * Serializable thumbnail rectangle used to animate a large image in and out.
 */
package com.obdera.baseui.picture.imagewidget.model;

import java.io.Serializable;

/**
 * 缩略图在屏幕上的位置和大小，大图从这里放大、缩回这里
 */
public class ImageLocation implements Serializable {
    public int locX;
    public int locY;
    public int width;
    public int height;
}
