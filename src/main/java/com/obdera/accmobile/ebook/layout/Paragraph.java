/*
 * Lays out a table made of Line rows. Column widths are derived on each call from character counts
 * summed over all rows. Each row is then placed below the previous one through the shared
 * startPoint, with top giving how many leading lines to skip. drawLine paints the rows and a
 * closing rule; measure runs the same placement without painting; layout and drawBlock return
 * startPoint unchanged.
 */
package com.obdera.accmobile.ebook.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.obdera.accmobile.ebook.entity.Settings;

import java.util.ArrayList;
import java.util.List;

public class Paragraph extends ElementDrawer {
	public List<Line> lines;

	@Override
	public Point layout(Context context, Point startPoint, int top, int startX, int width, int skipLines) {
		return startPoint;
	}

	/**
	 * Returns pixel widths in proportion to each column's weight across all rows, or null when
	 * every weight is zero, which includes the case of no rows.
	 */
	private List<Integer> computeColumnWidths(Context context) {
		Paint paint = Settings.getPaint(context);
		float[] w = new float[1];
		paint.getTextWidths("\u9f49", w);
		// The minimum column width is one measured character plus 2 px.
		int charW = (int) w[0] + 2;
		List<Integer> columnLengths = new ArrayList<Integer>();
		int maxColumns = 0;
		for (Line line : lines) {
			// caculate the max column count
			if (line.segments.size() > maxColumns) {
				maxColumns = line.segments.size();
			}
			for (int i = 0; i < line.segments.size(); i++) {
				while (columnLengths.size() <= i) {
					columnLengths.add(0);
				}
				// caculate this text segment's total column count
				int curcouCount = 0;
				// has child elements
				if (line.segments.get(i).children != null && line.segments.get(i).children.size() != 0) {
					// Children are weighted as their text length, 8 per image and 4 per spacer;
					// other element types add nothing.
					for (ElementDrawer ele : line.segments.get(i).children) {
						if (ele instanceof TextElement) {
							curcouCount = curcouCount + ((TextElement) ele).text.length();
						} else if (ele instanceof ImageElement) {
							curcouCount = curcouCount + 8;
						} else if (ele instanceof SpacerElement) {
							curcouCount = curcouCount + 4;
						}
					}
				} else {
					curcouCount = line.segments.get(i).text.length();
				}
				// add to this column's total count
				int couLength = curcouCount + columnLengths.get(i);
				columnLengths.remove(i);
				columnLengths.add(i, couLength);
			}
		}
		int totalCouLen = 0;
		for (Integer clen : columnLengths) {
			totalCouLen += clen;
		}
		// also compute each column's pixels width
		if (totalCouLen > 0) {
			int sumWidth = 0;
			List<Integer> columnWidths = new ArrayList<Integer>();
			for (Integer clen : columnLengths) {
				// Each column gets its share of the width inside both side margins. A column
				// narrower than the minimum is widened to it, and the borrowed pixels are repaid
				// from later columns' remainder modulo that width. Example: 1000 px, 20 px
				// minimum, weights 1 and 99: 10 becomes 20, owing 10; then 990 has remainder 10
				// and becomes 980.
				int width = (Settings.deviceWidth - Settings.getMaginLeft() * 2) * clen / totalCouLen;
				if (width < charW) {
					sumWidth += charW - width;
					width = charW;
				} else {
					if (sumWidth != 0) {
						int remainder = width % charW;
						if (remainder - sumWidth >= 0) {
							width = (width / charW) * charW + remainder - sumWidth;
							sumWidth = 0;
						} else {
							width = (width / charW) * charW;
							sumWidth -= remainder;
						}
					}
				}
				columnWidths.add(width);
			}
			return columnWidths;
		} else {
			return null;
		}
	}

	@Override
	public Point drawLine(Context context, Canvas c, Point startPoint, int top, boolean isRecord, int pageIndex) {
		// The first element on a page (y is 0) starts at the top margin, and others start one line
		// space lower; adding the text size puts y on the first baseline.
		startPoint.x = Settings.getMaginLeft();
		if (startPoint.y == 0) {
			startPoint.y = Settings.getMaginTop();
		} else {
			startPoint.y += Settings.getLineSpace();
		}
		startPoint.y += Settings.getTextSize();
		int baseY = startPoint.y;
		List<Integer> columnWidths = computeColumnWidths(context);
		if (columnWidths == null) {
			return startPoint;
		}

		int sum = 0;
		for (int i = 0; i < lines.size(); i++) {
			// Each row skips only what remains of top after the lines of the earlier rows.
			int len = lines.get(i).drawLine(context, c, columnWidths, startPoint, top - sum, isRecord, pageIndex);
			if (len <= 0) {
				// page overflow marker; y carries the number of lines used
				startPoint.x = -1988;
				// Example: earlier rows used 4 lines and this row returned -2, so y becomes 6.
				startPoint.y = -len + sum;
				return startPoint;
			}
			sum += len;
			// Only lines beyond top take vertical space. With top 2 and 5 lines so far, y moves 3
			// steps below the first baseline, and the next row starts there.
			int r = sum - top;
			if (r > 0) {
				startPoint.y = baseY + r * (Settings.getTextSize() + Settings.getLineSpace());
			}
		}
		int rangeWidth = Settings.getMaginLeft();
		for (int i = 0; i < columnWidths.size(); i++) {
			rangeWidth = rangeWidth + columnWidths.get(i);
		}
		// The closing rule spans from the left margin to the end of the summed column widths, half
		// a line space above the line after the last row.
		c.drawLine(Settings.getMaginLeft(), startPoint.y - Settings.getTextSize() - Settings.getLineSpace() / 2,
				rangeWidth, startPoint.y - Settings.getTextSize() - Settings.getLineSpace() / 2, Settings.getPaint(context));
		return startPoint;
	}

	@Override
	public Point drawBlock(Context context, Canvas c, Point startPoint, int top, boolean isRecord, int pageIndex,
			int startX, int width, int skipLines) {
		return startPoint;
	}

	@Override
	public Point measure(Context context, Point startPoint, int top) {
		startPoint.x = Settings.getMaginLeft();
		if (startPoint.y == 0) {
			startPoint.y = Settings.getMaginTop();
		} else {
			startPoint.y += Settings.getLineSpace();
		}
		startPoint.y += Settings.getTextSize();
		int baseY = startPoint.y;
		List<Integer> columnWidths = computeColumnWidths(context);
		if (columnWidths == null) {
			return startPoint;
		}

		int sum = 0;
		for (int i = 0; i < lines.size(); i++) {
			int len = lines.get(i).measureLine(context, columnWidths, startPoint, top - sum);
			if (len <= 0) {
				// page overflow marker; y carries the number of lines used
				startPoint.x = -1988;
				startPoint.y = -len + sum;

				return startPoint;
			}
			sum += len;
			int r = sum - top;
			if (r > 0) {
				startPoint.y = baseY + r * (Settings.getTextSize() + Settings.getLineSpace());
			}
		}
		return startPoint;
	}
}
