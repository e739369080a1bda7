/*
 * An element that takes part in page flow but paints nothing. Its line methods only move a zero y
 * down to the first baseline, and its block methods hand the start point back unchanged.
 */
package com.obdera.accmobile.ebook.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.obdera.accmobile.ebook.entity.Settings;

/** 只占位置、不绘制内容的元素 */
public class PlaceholderElement extends ElementDrawer {

	public Rect bounds;
	public String url;
	public String label;
	public String text;
	public String caption;
	/** 留的空隙 */
	public int spacing = 20;

	public PlaceholderElement() {
	}

	@Override
	public Point drawLine(Context con, Canvas canvas, Point pStart, int start,
			boolean saveWordRect, int currentPageIndex) {
		// A y of 0 means nothing has been placed yet. It becomes top margin plus text size, e.g.
		// 40 + 30 = 70, and x is left as it is.
		pStart.y = pStart.y != 0 ? pStart.y : Settings.getMaginTop()
				+ Settings.getTextSize();
		return pStart;
	}

	@Override
	public Point drawBlock(Context con, Canvas canvas, Point pStart, int start,
			boolean saveWordRect, int currentPageIndex, int maxWidth,
			int maxHeight, int blockMaxLine) {

		// Returning pStart untouched lets block flow continue as if this element had no size.
		return pStart;
	}

	@Override
	public Point measure(Context con, Point pStart, int start) {
		pStart.y = pStart.y != 0 ? pStart.y : Settings.getMaginTop()
				+ Settings.getTextSize();
		return pStart;
	}

	@Override
	public Point layout(Context con, Point pStart, int start, int maxWidth,
			int maxHeight, int blockMaxLine) {
		return pStart;
	}

}
