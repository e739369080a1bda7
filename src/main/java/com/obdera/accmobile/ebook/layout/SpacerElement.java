/*
 * Stands for blank space and draws nothing. drawLine and measure only turn a y of 0, the start of
 * a page, into the first baseline (top margin plus text size); the block methods return loc as
 * received.
 */
package com.obdera.accmobile.ebook.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.obdera.accmobile.ebook.entity.Settings;

public class SpacerElement extends ElementDrawer {
	public String caption;
	public boolean hidden;
	public Rect bounds;
	public String text;

	@Override
	public Point drawLine(Context context, Canvas canvas, Point loc, int pageNumber, boolean isTestOut, int blockGap) {
		loc.y = loc.y == 0 ? Settings.getMaginTop() + Settings.getTextSize() : loc.y;
		return loc;
	}

	@Override
	public Point drawBlock(Context context, Canvas canvas, Point loc, int pageNumber, boolean isTestOut, int blockGap,
			int left, int width, int curLineNumber) {

		return loc;
	}

	@Override
	public Point measure(Context context, Point loc, int pageNumber) {
		loc.y = loc.y == 0 ? Settings.getMaginTop() + Settings.getTextSize() : loc.y;
		// Breaks the page when y plus two top margins passes the device height, e.g. margin 40 on
		// a 1000-pixel screen allows y up to 920.
		if (loc.y + Settings.getMaginTop() + Settings.getMaginTop() > Settings.deviceHeigh) {
			// -1988 marks that the element does not fit on the current page
			loc.x = -1988;
			loc.y = 0;
		}
		return loc;
	}

	@Override
	public Point layout(Context context, Point loc, int pageNumber, int startX, int width, int curLineNumber) {
		return loc;
	}

}
