/*
 * Lays out one table row. Each TextRun gets a column whose right edge is the running sum of the
 * column widths from startPoint.x, and the line counts the runs return are merged into one row
 * result. drawLine paints the runs and, when the row reaches past the skipped lines, the column
 * borders. measureLine does the same merging without painting, so both agree on the row height.
 * Both return 0 when the row starts below the page.
 */
package com.obdera.accmobile.ebook.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.obdera.accmobile.ebook.entity.Settings;

import java.util.List;

public class Line {
	public List<TextRun> segments;
	public String tag;

	public int drawLine(Context context, Canvas c, List<Integer> columnWidths, Point startPoint, int top,
			boolean isRecord, int pageIndex) {
		int startX = startPoint.x;
		int startY = startPoint.y;
		Point tempPoint = new Point(startX, startY);
		if (startY + Settings.getMaginTop() > Settings.deviceHeigh) {
			return 0;
		}
		int res = 0;
		boolean overflow = false;
		// A positive count keeps the tallest run until some run returns zero or less; from then on
		// the smallest value wins. Example: runs returning 3, -2, 5 give -2, and 3 then 0 gives 0.
		for (int i = 0; i < segments.size(); i++) {
			startX = startX + columnWidths.get(i);
			tempPoint.x = startX - columnWidths.get(i);
			tempPoint.y = startY;
			int len = segments.get(i).draw(context, c, startX, tempPoint, top, isRecord, pageIndex);
			if (len <= 0) {
				overflow = true;
				if (res >= len) {
					res = len;
				}
			} else {
				if (!overflow && res >= 0 && res <= len) {
					res = len;
				}
			}
		}
		if (res != 0) {
			// Borders are drawn only when the row has lines left after the skipped ones. The
			// bottom y is |res| - 1 - top steps below the baseline plus half a line space, so
			// |res| 3 with top 1 ends one step below.
			if (Math.abs(res) > top) {
				int leftY1 = Settings.getMaginLeft();
				// The top edge sits one text height plus half a line space above the baseline, and
				// is clamped to the top margin.
				int startY1 = startY - Settings.getTextSize() - Settings.getLineSpace() / 2;
				if (startY1 < Settings.getMaginTop()) {
					startY1 = Settings.getMaginTop();
				}
				for (int i = 0; i < columnWidths.size(); i++) {
					leftY1 = leftY1 + columnWidths.get(i);
					c.drawLine(leftY1, startY1, leftY1,
							startY + (Math.abs(res) - 1 - (top > 0 ? top : 0))
									* (Settings.getTextSize() + Settings.getLineSpace()) + Settings.getLineSpace() / 2,
							Settings.getPaint(context));
				}
				c.drawLine(Settings.getMaginLeft(), startY1, Settings.getMaginLeft(),
						startY + (Math.abs(res) - 1 - (top > 0 ? top : 0))
								* (Settings.getTextSize() + Settings.getLineSpace()) + Settings.getLineSpace() / 2,
						Settings.getPaint(context));
				c.drawLine(Settings.getMaginLeft(), startY1, leftY1, startY1, Settings.getPaint(context));

			}
		}
		return res;
	}

	public int measureLine(Context context, List<Integer> columnWidths, Point startPoint, int top) {
		int startX = startPoint.x;
		int startY = startPoint.y;
		Point tempPoint = new Point(startX, startY);
		if (startY + Settings.getMaginTop() > Settings.deviceHeigh) {
			return 0;
		}
		int res = 0;
		boolean overflow = false;
		for (int i = 0; i < segments.size(); i++) {
			startX = startX + columnWidths.get(i);
			tempPoint.x = startX - columnWidths.get(i);
			tempPoint.y = startY;
			int len = segments.get(i).measure(context, startX, tempPoint, top);
			if (len <= 0) {
				overflow = true;
				if (res >= len) {
					res = len;
				}
			} else {
				if (!overflow && res >= 0 && res <= len) {
					res = len;
				}
			}
		}
		if (res != 0) {
			return res;
		}
		return res;
	}
}
