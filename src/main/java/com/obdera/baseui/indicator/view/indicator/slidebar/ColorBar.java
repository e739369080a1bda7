/*
 * Draws a solid rectangle for the selected tab, along its bottom edge or centred inside it as a
 * background, depending on the mode fixed at construction. Colour, height and width can be changed
 * later.
 */
package com.obdera.baseui.indicator.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 纯色滑块：画在选中的标签下方（或作为其背景）
 */
public class ColorBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int height;
	private int width;
	private final SlideBarConfig.Mode mode;

	public ColorBar(Context context, int color, int height) {
		this(context, color, height, SlideBarConfig.Mode.BOTTOM);
	}

	public ColorBar(Context context, int color, int height, SlideBarConfig.Mode mode) {
		paint.setColor(color);
		this.height = height;
		this.mode = mode;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** 滑块宽度，0 表示与标签同宽 */
	public void setWidth(int width) {
		this.width = width;
	}

	public SlideBarConfig.Mode getMode() {
		return mode;
	}

	/** 在标签区域 (left, top, right, bottom) 内画出滑块 */
	public void draw(Canvas canvas, int left, int top, int right, int bottom) {
		// Width is capped at the tab width: width 60 in a tab from 100 to 180 gives w = 60 and l =
		// 100 + (80 - 60) / 2 = 110.
		int w = width > 0 ? Math.min(width, right - left) : right - left;
		int l = left + (right - left - w) / 2;
		if (mode == SlideBarConfig.Mode.CENTENT_BACKGROUND) {
			// In background mode a height of 0 or less fills the tab's full height, and a larger
			// one is capped and centred.
			int h = height > 0 ? Math.min(height, bottom - top) : bottom - top;
			int t = top + (bottom - top - h) / 2;
			canvas.drawRect(l, t, l + w, t + h, paint);
		} else {
			// Bottom mode uses height as given with no cap, so a bar taller than the tab reaches
			// above top.
			canvas.drawRect(l, bottom - height, l + w, bottom, paint);
		}
	}
}
