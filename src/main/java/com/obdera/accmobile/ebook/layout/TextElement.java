/*
 * Lays out and paints a run of text one character at a time, wrapping at the margins from Settings
 * and stopping when the page height runs out. drawLine paints flowing text, and measure repeats
 * the same walk without a canvas. drawBlock and layout do the same for text placed against a
 * maxWidth column, where lines up to blockMaxLine are walked through but not painted. Every method
 * takes and returns the same Point: normally it holds the pen position for the next element, but
 * when a page is finished x is set to -1988 and y carries where to resume.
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
import com.obdera.framework.util.StringUtil2;

import java.util.Locale;

/** 文本元素，负责文字的绘制与排版测量 */
public class TextElement extends ElementDrawer {

	// 要绘制的文本
	public String text;
	public String extra;

	@Override
	public Point drawLine(Context con, Canvas canvas, Point pStart, int start,
			boolean saveWordRect, int currentPageIndex) {
		// 注释标签，用框不显示
		if (this.name != null && this.name.equals("meta")) {
			// meta elements take no space: the point comes back untouched and nothing is drawn.
			return pStart;
		}
		// 上下标的纵向偏移系数
		float yOffset = 0.0F;
		// x and y become the pen position for the first character. They stay floats so fractional
		// glyph widths add up without rounding until the end.
		float x = 0;
		float y = 0;
		// Enabled elements and block tags (p, br, headings) start at the left margin. They stay on
		// the current line if the pen is already there and drop one line otherwise. A y above the
		// first baseline goes to top margin plus text size.
		if (this.enabled
				|| (!StringUtil2.isEmpty(this.name) && "p br h1 h2 h3 h4 h5 h6"
						.contains(this.name.toLowerCase(Locale.getDefault())))) {
			if (pStart.y >= Settings.getMaginTop() + Settings.getTextSize()) {
				if (pStart.x == Settings.getMaginLeft()) {
					x = Settings.getMaginLeft();
					y = pStart.y;
				} else {
					x = Settings.getMaginLeft();
					y = pStart.y + Settings.getTextSize()
							+ Settings.getLineSpace();
				}
			} else {
				x = Settings.getMaginLeft();
				y = Settings.getMaginTop() + Settings.getTextSize();
			}
		} else {
			// Inline text continues where the previous element stopped; a y of 0 means nothing has
			// been placed yet.
			x = pStart.x;
			y = pStart.y != 0 ? pStart.y : Settings.getMaginTop()
					+ Settings.getTextSize();
		}
		// Painting starts only if one more line fits. For example, textSize 30, y 900 and top
		// margin 40 give 970, which must not exceed deviceHeigh. Otherwise the element comes back
		// with y = start so it resumes on the next page. A name equal to cdel_video skips this
		// check.
		if (this.name.equalsIgnoreCase("cdel_video")
				|| Settings.getTextSize() + y + Settings.getMaginTop() <= Settings.deviceHeigh) {//判断是否超一页
			float[] widths;
			Paint paint = null;
			if (!StringUtil2.isEmpty(this.name) && "h1 h2 h3 h4 h5 h6".contains(this.name.toLowerCase(Locale.getDefault()))) { 
				// Heading size is textSize times 16, 14 or 12, divided by 10 in integers. textSize
				// 30 gives 48 for h1, 42 for h2 and 36 for any other name reaching here.
				paint = Settings.getHPaint(con);
				// 设置标题大小
				int h1Size = this.name.equalsIgnoreCase("h1") ? 16 * (Settings.getTextSize()) : (this.name
						.equalsIgnoreCase("h2") ? 14 * (Settings.getTextSize()) : 12 * (Settings.getTextSize()));
				paint.setTextSize(h1Size / 10);
			} else if (this.name != null && this.name.equalsIgnoreCase("sub")) {// 单词下标悬浮
				paint = Settings.getPaintSmall(con);
				// yOffset is scaled by textSize / 4 when drawing. With textSize 20, a subscript
				// sits 5 px lower and a superscript 15 px higher.
				yOffset = 1.0F;
			} else if (this.name != null && this.name.equalsIgnoreCase("sup")) {
				paint = Settings.getPaintSmall(con);
				yOffset = -3.0F;
			} else if (this.name != null && (this.name.equalsIgnoreCase("strong") || this.name.equalsIgnoreCase("b"))) {
				paint = Settings.getPaint(con);
				// Plain text sets fake bold back to false rather than relying on the state the
				// paint was last left in.
				paint.setFakeBoldText(true);
			} else {
				paint = Settings.getPaint(con);
				paint.setFakeBoldText(false);
			}

			// There is one width per character. The loop indexes widths and text together, so
			// start must be a valid character index of text.
			widths = new float[this.text.length()];
			paint.getTextWidths(this.text, widths);
			int length = widths.length;
			for (int i = start; i < length; i++) {
				String specialCh = "“({[<《『【（";
				// An opening bracket must not end a line. Its width is added to any following
				// opening brackets and to the first other character. If that run would cross
				// deviceWidth minus the left margin, the pen wraps before the bracket. Brackets
				// that run to the end of the text never force a wrap.
				if (specialCh.contains(this.text.charAt(i) + "")) {
					float tempWidth = widths[i];
					int k = i + 1;
					boolean changeNext = true;
					while (((tempWidth + x) < Settings.deviceWidth
							- Settings.getMaginLeft()) && k < widths.length) {
						tempWidth += widths[k];
						if (specialCh.contains(this.text.charAt(k) + "")) {
							k++;
							continue;
						}
						if ((tempWidth + x) < Settings.deviceWidth
								- Settings.getMaginLeft()) {
							changeNext = false;
						}
						break;
					}
					if (changeNext &&  k < widths.length) {
						x = Settings.getMaginLeft();
						y = y + Settings.getTextSize()
								+ Settings.getLineSpace();

					}
					// 一页绘制完
					if (y + Settings.getMaginTop() > Settings.deviceHeigh) {
						// A wrap here can push past the page, so y becomes i and the next page
						// begins with this bracket.
						pStart.x = -1988;
						pStart.y = i;// 从第几个字符开始
						return pStart;
					}
				}
				// Closing punctuation may hang past the right margin, up to the full device width.
				// This keeps it on the line with the word before it instead of letting it start a
				// new line.
				String specialEndCh = ",;.。，；！？”）}]>》』）】、：:";
				if (widths[i] + x < Settings.deviceWidth
						- Settings.getMaginLeft()
						// 或者是标点符号
						|| (specialEndCh.contains(this.text.charAt(i) + "") && widths[i]
								+ x < Settings.deviceWidth)) {
					canvas.drawText(this.text, i, i + 1, x, y+ Settings.getTextSize() * yOffset / 4, paint);
					// Each painted character is recorded with its tag and index. The box runs from
					// textSize - 4 above the baseline to 4 below it, e.g. baseline 100 and
					// textSize 30 give top 74 and bottom 104.
					if (saveWordRect) {
						WordRect wordRect = new WordRect(this.tag, new Rect(
								(int) x, (int) (y - Settings.getTextSize() + 4),
								(int) (x + widths[i]), (int) y + 4), i);
						PageWordRect.getInstance(currentPageIndex).addItem(
								wordRect);
					}
					x += widths[i];
				} else {
					// To wrap, the pen goes back to the left margin and down one text height plus
					// line spacing. The character is painted only after the page check, so an
					// overflowing character becomes the resume index.
					x = Settings.getMaginLeft();
					y = y + Settings.getTextSize() + Settings.getLineSpace();
					
					// 一页绘制完
					if (y + Settings.getMaginTop() > Settings.deviceHeigh) {
						pStart.x = -1988;
						pStart.y = i;// 从第几个字符开始
						return pStart;
					}
					canvas.drawText(this.text, i, i + 1, x, y+ Settings.getTextSize() * yOffset / 4, paint);
					if (saveWordRect) {
						WordRect wordRect = new WordRect(this.tag, new Rect(
								(int) x, (int) (y - Settings.getTextSize() + 4),
								(int) (x + widths[i]), (int) y + 4), i);
						PageWordRect.getInstance(currentPageIndex).addItem(
								wordRect);
					}
					x += widths[i];
				}

			}
			// Truncating to int drops the fractional pixels of the summed widths.
			pStart.x = (int) x;
			pStart.y = (int) y;
			// Visible elements and block tags close their line so the next element starts at the
			// left margin, unless the pen already sits there. This test uses visible where the
			// opening used enabled.
			if (this.visible
					|| (!StringUtil2.isEmpty(this.name) && "p br h1 h2 h3 h4 h5 h6"
							.contains(this.name.toLowerCase(Locale.getDefault())))) {

				if (pStart.y >= Settings.getMaginTop()
						+ Settings.getTextSize()) {
					if (pStart.x > Settings.getMaginLeft()) {
						pStart.x = Settings.getMaginLeft();
						pStart.y = pStart.y + Settings.getTextSize()
								+ Settings.getLineSpace();
					}
				} else {
					pStart.x = Settings.getMaginLeft();
					pStart.y = Settings.getMaginTop() + Settings.getTextSize();
				}
			} else {
				pStart.x = pStart.x;
				pStart.y = pStart.y != 0 ? pStart.y : Settings.getMaginTop()
						+ Settings.getTextSize();
			}
		} else {// 一页绘制完
			// Not even one line fits, so start comes back unchanged as the resume index.
			pStart.x = -1988;
			pStart.y = start;// 从第几个字符开始
		}
		return pStart;
	}

	@Override
	public Point drawBlock(Context con, Canvas canvas, Point pStart, int start,
			boolean saveWordRect, int currentPageIndex, int maxWidth,
			int maxHeight, int blockMaxLine) {
		// x is set back to maxWidth as the left edge, and each character's x + width is tested
		// against maxHeight as the right edge. blockMaxLine is how many wrapped lines are walked
		// through before painting begins.
		float x = pStart.x;
		int y = pStart.y;
		int currentLine = 1;// 当前行数
		// 上下标的纵向偏移系数
		float yOffset = 0.0F;

		// A block tag whose pen is already past the left edge drops one line first.
		if (!StringUtil2.isEmpty(this.name) && "p br h1 h2 h3 h4 h5 h6".contains(this.name.toLowerCase(Locale.getDefault()))) {
			if (x > maxWidth) {
				y = y + Settings.getLineSpace() + Settings.getTextSize();
				x = maxWidth;
			}
		}
		// 一页绘制完
		if (y + Settings.getMaginTop() > Settings.deviceHeigh) {
			// The start is already below the page. y is returned unchanged, as a pixel position
			// rather than the character index drawLine gives.
			pStart.x = -1988;
			pStart.y = pStart.y;
			return pStart;
		}
		Paint paint = null;
		if (!StringUtil2.isEmpty(this.name) && "h1 h2 h3 h4 h5 h6".contains(this.name.toLowerCase(Locale.getDefault()))) {
			paint = Settings.getHPaint(con);
			// 设置标题大小
			int h1Size = this.name.equalsIgnoreCase("h1") ? 16 * (Settings.getTextSize()) : (this.name
					.equalsIgnoreCase("h2") ? 14 * (Settings.getTextSize()) : 12 * (Settings.getTextSize()));
			paint.setTextSize(h1Size / 10);
		} else if (this.name != null && this.name.equalsIgnoreCase("sub")) {// 下标
			paint = Settings.getPaintSmall(con);
			yOffset = 1.0F;
		} else if (this.name != null && this.name.equalsIgnoreCase("sup")) {// 上标
			paint = Settings.getPaintSmall(con);
			yOffset = -3.0F;
		} else {
			// Unlike drawLine, strong and b get no separate branch here, and fake bold is not
			// touched.
			paint = Settings.getPaint(con);
		}

		float[] widths = new float[this.text.length()];
		paint.getTextWidths(this.text, widths);
		for (int i = start; i < widths.length; i++) {
			// Characters that fit are painted only once currentLine exceeds blockMaxLine; before
			// that they only advance x. With blockMaxLine 2, for example, the first two lines are
			// skipped.
			if (widths[i] + x < maxHeight) {
				if (currentLine > blockMaxLine) {
					canvas.drawText(this.text, i, i + 1, x, y+ Settings.getTextSize() * yOffset / 4, paint);
					if (saveWordRect) {
						WordRect wordRect = new WordRect(this.tag, new Rect(
								(int) x, y - Settings.getTextSize() + 4,
								(int) (x + widths[i]), y + 4), i);
						PageWordRect.getInstance(currentPageIndex).addItem(
								wordRect);
					}
				}
				x += widths[i];
			} else {
				if (currentLine <= blockMaxLine) {
					// The wrap that ends line blockMaxLine paints its character at the left edge
					// on the same y, so the first painted line reuses the incoming baseline.
					// Earlier wraps skip the character by placing x just after it.
					if (currentLine == blockMaxLine) {
						x = maxWidth;
						canvas.drawText(this.text, i, i + 1, x, y, paint);
						if (saveWordRect) {
							WordRect wordRect = new WordRect(this.tag,
									new Rect((int) x, y - Settings
											.getTextSize() + 4, (int) (x + widths[i]),
											y + 4), i);
							PageWordRect.getInstance(currentPageIndex)
									.addItem(wordRect);
						}
						x += widths[i];
						currentLine++;
					} else {
						x = maxWidth + widths[i];
						currentLine++;
					}

				} else {
					x = maxWidth;
					y = y + Settings.getTextSize() + Settings.getLineSpace();
					// 一页绘制完
					if (y + Settings.getMaginTop() > Settings.deviceHeigh) {
						pStart.x = -1988;
						pStart.y = y;
						return pStart;
					}
					canvas.drawText(this.text, i, i + 1, x, y+ Settings.getTextSize() * yOffset / 4, paint);
					if (saveWordRect) {
						WordRect wordRect = new WordRect(this.tag, new Rect(
								(int) x, y - Settings.getTextSize() + 4,
								(int) (x + widths[i]), y + 4), i);
						PageWordRect.getInstance(currentPageIndex).addItem(
								wordRect);
					}
					x += widths[i];
				}
			}
		}
		pStart.x = (int) x;
		pStart.y = y;
		// A block tag ends with x back at the left edge. It moves down a line only if painting had
		// started and the pen is past that edge.
		if (!StringUtil2.isEmpty(this.name) && "p br h1 h2 h3 h4 h5 h6".contains(this.name.toLowerCase(Locale.getDefault()))) {
			if (pStart.x > maxWidth && currentLine > blockMaxLine) {
				pStart.y = pStart.y + Settings.getLineSpace()
						+ Settings.getTextSize();
			}
			pStart.x = maxWidth;
		}
		// If the text ended while still inside the skipped lines, y returns the negated line
		// count, e.g. -2, instead of a coordinate.
		if (currentLine <= blockMaxLine)
			pStart.y = -currentLine;
		return pStart;
	}

	@Override
	public Point measure(Context con, Point pStart, int start) {
		// 注释标签，用框不显示
		if (this.name != null && this.name.equals("meta")) {
			return pStart;
		}
		// measure repeats drawLine's positioning and wrapping step for step without a canvas. The
		// two must change together, or measured pages will not match painted ones.
		float x = 0;
		float y = 0;
		if (this.enabled
				|| (!StringUtil2.isEmpty(this.name) && "p br h1 h2 h3 h4 h5 h6"
						.contains(this.name.toLowerCase(Locale.getDefault())))) {
			if (pStart.y >= Settings.getMaginTop() + Settings.getTextSize()) {
				if (pStart.x == Settings.getMaginLeft()) {
					x = Settings.getMaginLeft();
					y = pStart.y;
				} else {
					x = Settings.getMaginLeft();
					y = pStart.y + Settings.getTextSize()
							+ Settings.getLineSpace();
				}
			} else {
				x = Settings.getMaginLeft();
				y = Settings.getMaginTop() + Settings.getTextSize();
			}
		} else {
			x = pStart.x;
			y = pStart.y != 0 ? pStart.y : Settings.getMaginTop()
					+ Settings.getTextSize();
		}
		if (this.name.equalsIgnoreCase("cdel_video")
				|| Settings.getTextSize() + y + Settings.getMaginTop() <= Settings.deviceHeigh) {
			float[] widths;
			Paint paint;
			if (!StringUtil2.isEmpty(this.name) && "h1 h2 h3 h4 h5 h6".contains(this.name.toLowerCase(Locale.getDefault()))) {
				paint = Settings.getHPaint(con);
				// 设置标题大小
				int h1Size = this.name.equalsIgnoreCase("h1") ? 16 * (Settings.getTextSize()) : (this.name
						.equalsIgnoreCase("h2") ? 14 * (Settings.getTextSize()) : 12 * (Settings.getTextSize()));
				paint.setTextSize(h1Size / 10);
			} else if (this.name != null && this.name.equalsIgnoreCase("sub")
					|| this.name != null && this.name.equalsIgnoreCase("sup")) {
				// Sub and sup need only the small paint here, since their vertical offset is
				// applied only when drawing.
				paint = Settings.getPaintSmall(con);
			} else {
				paint = Settings.getPaint(con);
			}

			widths = new float[this.text.length()];
			paint.getTextWidths(this.text, widths);
			int length = widths.length;
			for (int i = start; i < length; i++) {
				String specialCh = "“({[<《『【（";
				if (specialCh.contains(this.text.charAt(i) + "")) {
					float tempWidth = widths[i];
					int k = i + 1;
					boolean changeNext = true;
					while (((tempWidth + x) < Settings.deviceWidth
							- Settings.getMaginLeft()) && k < widths.length) {
						tempWidth += widths[k];
						if (specialCh.contains(this.text.charAt(k) + "")) {
							k++;
							continue;
						}
						if ((tempWidth + x) < Settings.deviceWidth
								- Settings.getMaginLeft()) {
							changeNext = false;
						}
						break;
					}
					if (changeNext &&  k < widths.length) {
						x = Settings.getMaginLeft();
						y = y + Settings.getTextSize()
								+ Settings.getLineSpace();

					}
					// 一页绘制完
					if (y + Settings.getMaginTop() > Settings.deviceHeigh) {
						// This gives the same -1988 return as drawLine, with y the index of the
						// first character that did not fit.
						pStart.x = -1988;
						pStart.y = i;// 从第几个字符开始
						return pStart;
					}
				}
				String specialEndCh = ",;.。，；！？”）}]>》』）】、：:";
				if (widths[i] + x < Settings.deviceWidth
						- Settings.getMaginLeft()
						// 或者是标点符号
						|| (specialEndCh.contains(this.text.charAt(i) + "") && widths[i]
								+ x < Settings.deviceWidth)) {
					x += widths[i];
				} else {
					x = Settings.getMaginLeft();
					y = y + Settings.getTextSize() + Settings.getLineSpace();
					// 一页绘制完
					if (y + Settings.getMaginTop() > Settings.deviceHeigh) {
						pStart.x = -1988;
						pStart.y = i;// 从第几个字符开始
						return pStart;
					}
					x += widths[i];
				}
			}
			pStart.x = (int) x;
			pStart.y = (int) y;
			if (this.visible
					|| (!StringUtil2.isEmpty(this.name) && "p br h1 h2 h3 h4 h5 h6"
							.contains(this.name.toLowerCase(Locale.getDefault())))) {

				if (pStart.y >= Settings.getMaginTop()
						+ Settings.getTextSize()) {
					if (pStart.x > Settings.getMaginLeft()) {
						pStart.x = Settings.getMaginLeft();
						pStart.y = pStart.y + Settings.getTextSize()
								+ Settings.getLineSpace();
					}
				} else {
					pStart.x = Settings.getMaginLeft();
					pStart.y = Settings.getMaginTop() + Settings.getTextSize();
				}
			} else {
				pStart.x = pStart.x;
				pStart.y = pStart.y != 0 ? pStart.y : Settings.getMaginTop()
						+ Settings.getTextSize();
			}
		} else {// 一页绘制完
			pStart.x = -1988;
			pStart.y = start;// 从第几个字符开始
		}
		return pStart;
	}

	@Override
	public Point layout(Context con, Point pStart, int start, int maxWidth,
			int maxHeight, int blockMaxLine) {
		// layout walks the same path as drawBlock without painting. It returns the same end point,
		// the same -1988 overflow and the same negative line count.
		float x = pStart.x;
		int y = pStart.y;
		int currentLine = 1;// 当前行数

		if (!StringUtil2.isEmpty(this.name) && "p br h1 h2 h3 h4 h5 h6".contains(this.name.toLowerCase(Locale.getDefault()))) {
			if (x > maxWidth) {
				y = y + Settings.getLineSpace() + Settings.getTextSize();
				x = maxWidth;
			}
		}
		// 一页绘制完
		if (y + Settings.getMaginTop() > Settings.deviceHeigh) {
			pStart.x = -1988;
			pStart.y = pStart.y;
			return pStart;
		}
		Paint paint = null;
		if (!StringUtil2.isEmpty(this.name) && "h1 h2 h3 h4 h5 h6".contains(this.name.toLowerCase(Locale.getDefault()))) {
			paint = Settings.getHPaint(con);
			// 设置标题大小
			int h1Size = this.name.equalsIgnoreCase("h1") ? 16 * (Settings.getTextSize()) : (this.name
					.equalsIgnoreCase("h2") ? 14 * (Settings.getTextSize()) : 12 * (Settings.getTextSize()));
			paint.setTextSize(h1Size / 10);
		} else if (this.name != null && this.name.equalsIgnoreCase("sub")
				|| this.name != null && this.name.equalsIgnoreCase("sup")) {// 上下标
			paint = Settings.getPaintSmall(con);
		} else {
			paint = Settings.getPaint(con);
		}

		float[] widths = new float[this.text.length()];
		paint.getTextWidths(this.text, widths);
		for (int i = start; i < widths.length; i++) {
			// Fitting characters and all wraps fall through to the shared x += below. After a
			// wrap, x is therefore the left edge plus this character's width, matching drawBlock.
			if (widths[i] + x < maxHeight) {
			} else {
				if (currentLine <= blockMaxLine) {
					if (currentLine == blockMaxLine) {
						x = maxWidth;
						currentLine++;
					} else {
						x = maxWidth;
						currentLine++;
					}

				} else {
					x = maxWidth;
					y = y + Settings.getTextSize() + Settings.getLineSpace();
					// 一页绘制完
					if (y + Settings.getMaginTop() > Settings.deviceHeigh) {
						pStart.x = -1988;
						pStart.y = y;
						return pStart;
					}
				}
			}
			x += widths[i];
		}
		pStart.x = (int) x;
		pStart.y = y;
		if (!StringUtil2.isEmpty(this.name) && "p br h1 h2 h3 h4 h5 h6".contains(this.name.toLowerCase(Locale.getDefault()))) {
			if (pStart.x > maxWidth && currentLine > blockMaxLine) {
				pStart.y = pStart.y + Settings.getLineSpace()
						+ Settings.getTextSize();
			}
			pStart.x = maxWidth;
		}
		// As in drawBlock, a negative y reports the line reached while the text was still within
		// blockMaxLine.
		if (currentLine <= blockMaxLine)
			pStart.y = -currentLine;
		return pStart;
	}
}
