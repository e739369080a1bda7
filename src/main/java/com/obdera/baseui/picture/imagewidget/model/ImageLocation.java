package com.obdera.baseui.picture.imagewidget.model;

/**
 * 被点开的图片在屏幕上的位置与大小，浏览时从这里展开
 */
public class ImageLocation {
	public int locX;
	public int locY;
	public int width;
	public int height;
}
