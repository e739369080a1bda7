/*
 * Lays out one cell, either as its child elements or as plain text wrapped character by character
 * at the right-edge x given as width. Both draw and measure return the lines used, counting from
 * 1. They return a negated count when the page runs out, and 0 when the start is already below the
 * page. The first top lines are counted but not painted. draw also records each painted
 * character's box through addWordRect when isRecord is set.
 */
package com.obdera.accmobile.ebook.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.obdera.accmobile.ebook.entity.PageWordRect;
import com.obdera.accmobile.ebook.entity.Settings;
import com.obdera.accmobile.ebook.entity.WordRect;

import java.util.ArrayList;
import java.util.List;

public class TextRun {
	public String text;
	/**
	 * 选中保存该字的坐标
	 */
	public String wordId;
	public List<ElementDrawer> children = new ArrayList<ElementDrawer>();

	public int draw(Context context, Canvas c, int width, Point startPoint, int top, boolean isRecord, int pageIndex) {
		if (children != null && children.size() != 0) {
			if (top < 0) {
				top = 0;
			}
			// Children are chained through tempSP, each skipping what remains of top. Line counts
			// are ceiling divisions of the y advance by one text-plus-space step; for example, 70
			// px at a 30 px step gives 3.
			int len = 0;
			int startXZ = startPoint.x;
			int startYZ = startPoint.y;
			Point tempSP = startPoint;
			if (startYZ + Settings.getMaginTop() > Settings.deviceHeigh) {
				return 0;
			}
			for (ElementDrawer ele : children) {
				tempSP = ele.drawBlock(context, c, tempSP, 0, isRecord, pageIndex, startXZ, width, top - len);
				if (tempSP.x == -1988) {
					return -(top + (tempSP.y - startYZ + Settings.getTextSize() + Settings.getLineSpace() - 1)
							/ (Settings.getTextSize() + Settings.getLineSpace()));
				}
				// A negative y is taken as a count of lines, plus one when x moved right, and is
				// added to len; y is then restored to the run's start row.
				if (tempSP.y < 0) {
					if (tempSP.x > startXZ) {
						tempSP.y = tempSP.y + 1;
					}
					len = len - tempSP.y;
					tempSP.y = startYZ;
				} else {
					len = (tempSP.y - startYZ + Settings.getTextSize() + Settings.getLineSpace() - 1)
							/ (Settings.getTextSize() + Settings.getLineSpace()) + top;
				}
			}
			// An unfinished last row still counts as a line.
			if (tempSP.x > startXZ) {
				len = len + 1;
			}
			return len;
		}
		Paint textPaint = Settings.getPaint(context);
		float[] w = new float[text.length()];
		textPaint.getTextWidths(text, w);
		int startX = startPoint.x;
		int startY = startPoint.y;
		// len numbers the current line; characters are painted only once len passes top.
		int len = 1;
		if (startY + Settings.getMaginTop() > Settings.deviceHeigh) {
			return 0;
		}
		for (int i = 0; i < w.length; i++) {
			// width is an absolute right edge, because Line passes the column's right x.
			if (startX + w[i] < width) {
				if (len > top) {
					c.drawText(text, i, i + 1, startX, startY, textPaint);
					if (isRecord) {
						// The recorded box is one text height tall, ends 4 px below the baseline,
						// and is keyed by the character index i.
						addWordRect(i, new Rect(startX, startY - Settings.getTextSize() + 4, (int) (startX + w[i]), startY
								+ 4), pageIndex);
					}
				}
				if (i < w.length - 1) {
					startX = (int) (startX + w[i]);
				}
			} else {
				if (len > top) {
					startY += Settings.getTextSize() + Settings.getLineSpace();
					if (startY + Settings.getMaginTop() > Settings.deviceHeigh) {
						// Returning -len reports the lines completed before the one that would
						// fall off the page.
						return 0 - len;
					}
					len = len + 1;
					startX = startPoint.x;
					c.drawText(text, i, i + 1, startX, startY, textPaint);
					if (isRecord) {
						addWordRect(i, new Rect(startX, startY - Settings.getTextSize() + 4, (int) (startX + w[i]), startY
								+ 4), pageIndex);
					}
					if (i != w.length - 1) {
						startX = (int) (startX + w[i]);
					}
				} else if (len == top) {
					len = len + 1;
					startX = startPoint.x;
					c.drawText(text, i, i + 1, startX, startY, textPaint);
					if (isRecord) {
						addWordRect(i, new Rect(startX, startY - Settings.getTextSize() + 4, (int) (startX + w[i]), startY
								+ 4), pageIndex);
					}
					startX = (int) (startX + w[i]);
				} else {
					len = len + 1;
					startX = (int) (startPoint.x + w[i]);
				}
			}
		}
		return len;
	}

	public int measure(Context context, int width, Point startPoint, int top) {
		if (children != null && children.size() != 0) {
			if (top < 0) {
				top = 0;
			}
			int len = 0;
			int startXZ = startPoint.x;
			int startYZ = startPoint.y;
			Point tempSP = startPoint;
			if (startYZ + Settings.getMaginTop() > Settings.deviceHeigh) {
				return 0;
			}
			for (ElementDrawer ele : children) {
				tempSP = ele.layout(context, tempSP, 0, startXZ, width, top - len);
				if (tempSP.x == -1988) {
					return -(top + (tempSP.y - startYZ + Settings.getTextSize() + Settings.getLineSpace() - 1)
							/ (Settings.getTextSize() + Settings.getLineSpace()));
				}
				if (tempSP.y < 0) {
					if (tempSP.x > startXZ) {
						tempSP.y = tempSP.y + 1;
					}
					len = len - tempSP.y;
					tempSP.y = startYZ;
				} else {
					len = (tempSP.y - startYZ + Settings.getTextSize() + Settings.getLineSpace() - 1)
							/ (Settings.getTextSize() + Settings.getLineSpace()) + top;
				}
			}
			if (tempSP.x > startXZ) {
				len = len + 1;
			}
			return len;
		}
		Paint textPaint = Settings.getPaint(context);
		float[] w = new float[text.length()];
		textPaint.getTextWidths(text, w);
		int startX = startPoint.x;
		int startY = startPoint.y;
		int len = 1;
		if (startY + Settings.getMaginTop() > Settings.deviceHeigh) {
			return 0;
		}
		for (int i = 0; i < w.length; i++) {
			if (startX + w[i] < width) {
				if (i < w.length - 1) {
					startX = (int) (startX + w[i]);
				}
			} else {
				if (len > top) {
					startY += Settings.getTextSize() + Settings.getLineSpace();
					if (startY + Settings.getMaginTop() > Settings.deviceHeigh) {
						return 0 - len;
					}
					len = len + 1;
					startX = startPoint.x;
					if (i != w.length - 1) {
						startX = (int) (startX + w[i]);
					}
				} else if (len == top) {
					// No painting happens here, so the first visible line needs no separate
					// baseline handling and both remaining branches advance alike.
					len = len + 1;
					startX = (int) (startPoint.x + w[i]);
				} else {
					len = len + 1;
					startX = (int) (startPoint.x + w[i]);
				}
			}
		}
		return len;
	}

	/**
	 * 向PageWordRect中保存item;
	 * 
	 * @param word
	 * @param rect
	 * @param pageIndex
	 */
	private void addWordRect(int word, Rect rect, int pageIndex) {
		// Boxes are grouped per page through the instance that PageWordRect.getInstance returns
		// for pageIndex.
		WordRect wordRect = new WordRect(wordId, rect, word);
		PageWordRect pageWordRect = PageWordRect.getInstance(pageIndex);
		pageWordRect.addItem(wordRect);
	}
}
