/*
 * Shows a video icon inline with text. measure records in hasVideo whether a bought book has the
 * named file in its video folder, skipping names StringUtil2.isNotEmpty rejects and the string
 * "undefined", and turns a y of 0 into the first baseline; drawLine then draws the icon. The block
 * methods return loc unchanged.
 */
package com.obdera.accmobile.ebook.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.obdera.accmobile.ebook.entity.Settings;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.framework.util.StringUtil2;

import java.io.File;

public class VideoElement extends ElementDrawer {
	public String path;
	public String videoName;
	public String coverName;
	public Bitmap icon;
	public Rect bounds;
	public int gap = 20;
	public boolean hasVideo = false;

	/**
	 * icon must be set before each call; it is recycled and cleared at the end, so the next draw
	 * needs a new bitmap.
	 */
	@Override
	public Point drawLine(Context context, Canvas canvas, Point loc, int pageNumber, boolean isTestOut, int blockGap) {

		loc.y = loc.y == 0 ? Settings.getMaginTop() + Settings.getTextSize() : loc.y;
		// If the icon still fits on the current line, its top sits one text size above the
		// baseline; otherwise it drops by the line space. Both cases restart at the left margin.
		if (loc.x + Settings.getMaginLeft() + icon.getWidth() + gap * Settings.density < Settings.deviceWidth) {
			loc.x = Settings.getMaginLeft();
			loc.y = loc.y - Settings.getTextSize();
		} else {
			loc.x = Settings.getMaginLeft();
			loc.y = loc.y + Settings.getLineSpace();
		}
		if (loc.y + Settings.getMaginTop() > Settings.deviceHeigh) {
			// -1988 marks that the element does not fit on the current page
			loc.x = -1988;
			loc.y = 0;
		} else {
			bounds = new Rect(loc.x, loc.y, loc.x + icon.getWidth() + gap, loc.y + icon.getHeight());
			canvas.drawBitmap(icon, loc.x, loc.y, Settings.getPaint(context));

			loc.x += icon.getWidth() + gap;
			// Returns y as a baseline for text after the icon, near its vertical middle: top 100,
			// icon height 40, text size 30 gives 100 + 20 + 15 - 3 = 132.
			loc.y =
					loc.y + (icon.getHeight() / 2) + Settings.getTextSize() / 2
							- (Settings.getTextSize() / 10);
		}
		if (icon != null) {
			icon.recycle();
			icon = null;
		}
		return loc;
	}

	@Override
	public Point drawBlock(Context context, Canvas canvas, Point loc, int pageNumber, boolean isTestOut, int blockGap,
			int left, int width, int curLineNumber) {
		return loc;
	}

	@Override
	public Point measure(Context context, Point loc, int pageNumber) {
		// 检查book视频文件是否存在
		if (ReadActivity.isBought) {
			String videoPathName =
					ReadActivity.purchasedBookDir + "/" + ReadActivity.bookId + "/" + "video" + "/" + videoName;
			File videoFile = new File(videoPathName);
			if (videoFile.exists() && StringUtil2.isNotEmpty(videoName) && !"undefined".equals(videoName)) {
				hasVideo = true;
			}
		}

		loc.y = loc.y == 0 ? Settings.getMaginTop() + Settings.getTextSize() : loc.y;
		return loc;

	}

	@Override
	public Point layout(Context context, Point loc, int pageNumber, int startX, int width, int curLineNumber) {
		return loc;
	}

}
