/*
 * Places and draws one book image on a page. measure and layout decode only the image's
 * dimensions, scale them to fit the available area while keeping the aspect ratio, and store the
 * resulting rectangle in bounds; measure also picks a sampleSize for files over 500 KB. drawLine
 * and drawBlock then decode the pixels with that sampleSize, draw them into bounds when it is
 * already set (otherwise they build it), and recycle the bitmap at once. Each method resolves
 * imagePath against the purchased or free book directory held statically by ReadActivity, and
 * falls back to a packaged drawable when the file is missing.
 */
package com.obdera.accmobile.ebook.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.Settings;
import com.obdera.accmobile.ebook.ui.ReadActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageElement extends ElementDrawer {
	/**
	 * Only paths longer than three characters are used; the first two characters are dropped and
	 * the rest is appended directly after the book id.
	 */
	public String imagePath;
	public String label;
	/**
	 * Holds pixels only during a draw call; each draw decodes it anew, recycles it and sets it
	 * back to null.
	 */
	public Bitmap bitmap = null;
	/**
	 * Set by measure or layout, or by the first draw when still null; once set, the draw methods
	 * stretch the bitmap into it instead of using the freshly scaled size.
	 */
	public Rect bounds;
	/**
	 * True when the image file was found on the last call, false when the fallback drawable was
	 * used.
	 */
	public boolean loaded = false;
	private String tag2 = "ImgLabel";

	/**
	 * Decodes a packaged drawable with the same 16-bit, purgeable options as book images; it
	 * serves as the placeholder when the book file is missing.
	 */
	private Bitmap loadResource(Context context, int resourceId) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = null;
		opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		Resources rs = context.getResources();
		InputStream is = rs.openRawResource(resourceId);
		bitmap = BitmapFactory.decodeStream(is, null, opts);
		return bitmap;
	}

	/**
	 * Passed as inSampleSize when decoding; stays 1 unless measure finds a large image that must
	 * shrink, e.g. a 3000-pixel-wide image in a 600-pixel area gives 5. BitmapFactory may round it
	 * down to a power of two.
	 */
	private int sampleSize = 1;
	/**
	 * Set by measure for files over 500 KB and never cleared, so only such files get a sampleSize
	 * other than 1.
	 */
	private boolean large = false;

	/**
	 * Returns null when the file can't be opened; the stream is closed in finally whether decoding
	 * succeeded or not.
	 */
	private Bitmap decodeFile(String filePath, int sampSize) {

		Bitmap bitmap = null;
		InputStream is = null;
		BitmapFactory.Options opts = null;
		opts = new BitmapFactory.Options();

		opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		File file = new File(filePath);

		try {
			is = new FileInputStream(file);
			opts.inSampleSize = sampSize;
			bitmap = BitmapFactory.decodeStream(is, null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are allocated;
	 * the options object is returned even when the file could not be opened.
	 */
	private BitmapFactory.Options readFileBounds(String filePath) {
		InputStream is = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opts.inJustDecodeBounds = true;
		File file = new File(filePath);

		try {
			is = new FileInputStream(file);
			BitmapFactory.decodeStream(is, null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return opts;
	}

	private BitmapFactory.Options readResourceBounds(Context context, int resourceId) {

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opts.inJustDecodeBounds = true;
		Resources rs = context.getResources();
		InputStream is = rs.openRawResource(resourceId);
		BitmapFactory.decodeStream(is, null, opts);
		return opts;
	}

	/**
	 * The incoming y is a text baseline; the image top is derived from it, the image is scaled to
	 * the page content area, and loc comes back as the image's bottom-right corner so the next
	 * element continues after it.
	 */
	@Override
	public Point drawLine(Context context, Canvas canvas, Point loc, int pageNumber, boolean isTestOut, int blockGap) {
		if (imagePath != null && imagePath.length() > 3) {
			// Moves from the baseline up to the top of the text line.
			loc.y = loc.y - Settings.getTextSize();
			String fullName =
					(ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir) + "/"
							+ ReadActivity.bookId + imagePath.substring(2);

			if ((new File(fullName)).exists()) {
				// At the top of the page the image starts at the top margin; at the start of a
				// line it keeps its y; mid-line it drops one full line (line space plus text size)
				// and restarts at the left margin.
				loc.y = loc.y < Settings.getMaginTop() ? Settings.getMaginTop() : loc.x == Settings.getMaginLeft() ? loc.y
						: loc.y + Settings.getLineSpace() + Settings.getTextSize();
				loc.x = Settings.getMaginLeft();
				bitmap = decodeFile(fullName, sampleSize);
				loaded = true;
			} else {
				loc.y = loc.y < Settings.getMaginTop() ? Settings.getMaginTop() : loc.x == Settings.getMaginLeft() ? loc.y
						: loc.y + Settings.getLineSpace() + Settings.getTextSize();
				loc.x = Settings.getMaginLeft();
				bitmap = loadResource(context, R.drawable.img_load_fail);
				loaded = false;
			}
			if (bitmap != null) {
				int imgWidth = bitmap.getWidth();
				int imgHeight = bitmap.getHeight();
				float imgRatio = imgWidth * 1.0f / imgHeight;
				float drawRatio =
						(Settings.deviceWidth - Settings.getMaginLeft() * 2) * 1.0f
								/ (Settings.deviceHeigh - Settings.getMaginTop() * 2);
				// Shrinks only when a side exceeds the content area. Example: content 600x1000
				// (drawRatio 0.6), image 1200x800 (ratio 1.5): the image is wider in proportion,
				// so width becomes 600 and height 400.
				if (imgWidth > (Settings.deviceWidth - Settings.getMaginLeft() * 2)
						|| imgHeight > (Settings.deviceHeigh - Settings.getMaginTop() * 2)) {
					if (imgRatio > drawRatio) {
						imgWidth = Settings.deviceWidth - Settings.getMaginLeft() * 2;
						imgHeight = (int) (imgWidth / imgRatio);
					} else {
						imgHeight = Settings.deviceHeigh - Settings.getMaginTop() * 2;
						imgWidth = (int) (imgHeight * imgRatio);
					}
				}
				if (loc.y + imgHeight + Settings.getMaginTop() > Settings.deviceHeigh) {
					// -1988 marks that the element does not fit on the current page
					loc.x = -1988;
					loc.y = 0;
				} else {
					// bounds comes from measure. If drawing has moved below the measured top, the
					// image is pushed to the next page instead of overlapping. A null bounds skips
					// this and is set below.
					if (bounds != null && loc.y > bounds.top) {
						loc.x = -1988;
						loc.y = 0;
						return loc;
					}
					// The shadow layer makes the rectangle drawn under the image appear as a drop
					// shadow around bounds.
					Paint paint = new Paint();
					paint.setShadowLayer(4.0f, 3.0f, 2.0f, context.getResources().getColor(R.color.black));

					if (bounds != null) {
						canvas.drawRect(bounds, paint);
						canvas.drawBitmap(bitmap,
								new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, null);
					} else {
						// Without a prior measure the rectangle uses the scaled size at loc, and
						// no shadow rectangle is drawn.
						bounds = new Rect(loc.x, loc.y, loc.x + imgWidth, loc.y + imgHeight);
						canvas.drawBitmap(bitmap,
								new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, Settings.getPaint(context));
					}
					loc.x = bounds.right;
					loc.y = bounds.bottom;
				}
				// Pixels are released right after drawing, so memory is held only while this image
				// is being put on the canvas.
				bitmap.recycle();
			}
			bitmap = null;
		}
		return loc;
	}

	/**
	 * Draws the image in a column starting at left, where width - left is the usable width, and
	 * reports how many text lines it covers. The image is drawn only when it spans at least
	 * curLineNumber lines; otherwise nothing is drawn.
	 */
	@Override
	public Point drawBlock(Context context, Canvas canvas, Point loc, int pageNumber, boolean isTestOut, int blockGap,
			int left, int width, int curLineNumber) {
		int startY = loc.y;
		// Starting below the page bottom returns at once with loc.x = -1988 and y unchanged.
		if (loc.y + Settings.getMaginTop() > Settings.deviceHeigh) {
			loc.x = -1988;
			loc.y = loc.y;
			return loc;
		}
		if (imagePath != null && imagePath.length() > 3) {
			String fullName =
					(ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir) + "/"
							+ ReadActivity.bookId + imagePath.substring(2);
			if ((new File(fullName)).exists()) {
				loc.y = loc.y < Settings.getMaginTop() ? Settings.getMaginTop() : loc.y;
				bitmap = decodeFile(fullName, sampleSize);
				loaded = true;
			} else {
				loc.y = loc.y < Settings.getMaginTop() ? Settings.getMaginTop() : loc.y;
				bitmap = loadResource(context, R.drawable.img_load_fail);
				loaded = false;
			}
			if (bitmap != null) {
				int imgWidth = bitmap.getWidth();
				int imgHeight = bitmap.getHeight();
				float imgRatio = imgWidth * 1.0f / imgHeight;
				float drawRatio = (width - left) * 1.0f / (Settings.deviceHeigh - Settings.getMaginTop() * 2);
				if (imgWidth > (width - left) || imgHeight > (Settings.deviceHeigh - Settings.getMaginTop() * 2)) {
					if (imgRatio > drawRatio) {
						imgWidth = width - left;
						imgHeight = (int) (imgWidth / imgRatio);
					} else {
						imgHeight = Settings.deviceHeigh - Settings.getMaginTop() * 2;
						imgWidth = (int) (imgHeight * imgRatio);
					}
				}
				// Lines the image height spans from the starting y, in line heights. Example: text
				// size 30, line space 10, clamped y equal to startY, height 200: (200 - 1) / 40 =
				// 4.
				int lines = ((loc.y + imgHeight - startY - 1) / (Settings.getTextSize() + Settings.getLineSpace()));
				if (lines >= curLineNumber) {
					if (loc.y + imgHeight + Settings.getMaginTop() > Settings.deviceHeigh) {
						loc.x = -1988;
						loc.y = loc.y;
					} else {
						Paint paint = new Paint();
						paint.setShadowLayer(4.0f, 3.0f, 2.0f, context.getResources().getColor(R.color.black));
						if (bounds != null) {
							canvas.drawRect(bounds, paint);
							canvas.drawBitmap(bitmap,
									new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds,
									Settings.getPaint(context));
						} else {
							// The new rectangle is anchored at startY, the incoming y, not at the
							// margin-clamped loc.y.
							bounds = new Rect(left, startY, imgWidth + left, imgHeight + startY);
							canvas.drawRect(bounds, paint);
							canvas.drawBitmap(bitmap,
									new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds,
									Settings.getPaint(context));

						}
						// Moving left and startY to the bottom-right corner makes loc return that
						// corner.
						left = bounds.right;
						startY = bounds.bottom;
					}
					bitmap.recycle();
				} else {
					// A shorter image counts one more line, e.g. 4 becomes 5, which is always at
					// most curLineNumber here.
					lines = lines + 1;
				}
				loc.x = left;
				loc.y = startY;
				// With curLineNumber 4 and the example above, the image is drawn and y becomes -4.
				if (lines <= curLineNumber) {
					loc.y = -lines;// 告诉下面的TextElement现在最后一个文本行的行号，当作是本行的起点
				}
			}
			bitmap = null;
		}
		return loc;
	}

	/**
	 * Line-mode layout pass: positions the image as drawLine does but reads only its dimensions,
	 * stores bounds for drawLine, and advances loc by the scaled height.
	 */
	@Override
	public Point measure(Context context, Point loc, int pageNumber) {
		BitmapFactory.Options opts = null;
		if (imagePath != null && imagePath.length() > 3) {
			loc.y = loc.y - Settings.getTextSize();
			String fullName =
					(ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir) + "/"
							+ ReadActivity.bookId + imagePath.substring(2);
			File imgFile = new File(fullName);
			if (imgFile.exists()) {
				loc.y = loc.y < Settings.getMaginTop() ? Settings.getMaginTop() : loc.x == Settings.getMaginLeft() ? loc.y
						: loc.y + Settings.getLineSpace() + Settings.getTextSize();
				loc.x = Settings.getMaginLeft();
				opts = readFileBounds(fullName);
				loaded = true;
				// Size in KB; above 500 the file counts as large, so a sample size is computed
				// below.
				long fileSize = imgFile.length() / 1024;
				if (fileSize > 500) {
					large = true;
				}
			} else {
				loc.y = loc.y < Settings.getMaginTop() ? Settings.getMaginTop() : loc.x == Settings.getMaginLeft() ? loc.y
						: loc.y + Settings.getLineSpace() + Settings.getTextSize();
				loc.x = Settings.getMaginLeft();
				opts = readResourceBounds(context, R.drawable.img_load_fail);
				loaded = false;
			}
			if (opts != null) {

				int imgWidth = opts.outWidth;
				int imgHeight = opts.outHeight;
				// Images with either side of 100 pixels or less are doubled, e.g. 80x60 measures
				// as 160x120.
				if (imgWidth <= 100 || imgHeight <= 100) {
					imgWidth = imgWidth * 2;
					imgHeight = imgHeight * 2;
				}
				float imgRatio = imgWidth * 1.0f / imgHeight;
				float drawRatio =
						(Settings.deviceWidth - Settings.getMaginLeft() * 2) * 1.0f
								/ (Settings.deviceHeigh - Settings.getMaginTop() * 2);
				if (imgWidth > (Settings.deviceWidth - Settings.getMaginLeft() * 2)
						|| imgHeight > (Settings.deviceHeigh - Settings.getMaginTop() * 2)) {
					if (imgRatio > drawRatio) {
						imgWidth = Settings.deviceWidth - Settings.getMaginLeft() * 2;
						// Sample size is source over target size rounded up, e.g. a 3000 source
						// width over a 600 target gives 5.
						if (large)
							sampleSize = (int) Math.ceil(opts.outWidth * 1.0f / imgWidth);
						imgHeight = (int) (imgWidth / imgRatio);
					} else {
						imgHeight = Settings.deviceHeigh - Settings.getMaginTop() * 2;
						if (large)
							sampleSize = (int) Math.ceil(opts.outHeight * 1.0f / imgHeight);
						imgWidth = (int) (imgHeight * imgRatio);
					}
				}
				if (loc.y + imgHeight + Settings.getMaginTop() > Settings.deviceHeigh) {
					loc.x = -1988;
					loc.y = 0;
				} else {
					// With sampling, bounds is the source size divided by sampleSize, e.g.
					// 3000x2000 with 5 gives 600x400.
					if (sampleSize != 1) {
						bounds =
								new Rect(loc.x, loc.y, loc.x + (int) Math.ceil(opts.outWidth / sampleSize), loc.y
										+ (int) Math.ceil(opts.outHeight / sampleSize));
					} else
						bounds = new Rect(loc.x, loc.y, loc.x + imgWidth, loc.y + imgHeight);
					loc.x = bounds.right;
					// y advances by the scaled height while x moves to the right edge of bounds.
					loc.y += imgHeight;
				}
			}
		}
		return loc;
	}

	/**
	 * Block-mode counterpart of measure: reads dimensions, scales to width - startX, and sets
	 * bounds only when the image spans more than curLineNumber lines and fits the page. loc.y is
	 * returned as startY, or as a negated line count when the image spans fewer than curLineNumber
	 * lines.
	 */
	@Override
	public Point layout(Context context, Point loc, int pageNumber, int startX, int width, int curLineNumber) {
		int startY = loc.y;
		if (loc.y + Settings.getMaginTop() > Settings.deviceHeigh) {
			loc.x = -1988;
			loc.y = loc.y;
			return loc;
		}
		if (imagePath != null && imagePath.length() > 3) {
			String fullName =
					(ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir) + "/"
							+ ReadActivity.bookId + imagePath.substring(2);
			BitmapFactory.Options opts = null;
			if ((new File(fullName)).exists()) {
				loc.y = loc.y < Settings.getMaginTop() ? Settings.getMaginTop() : loc.y;
				opts = readFileBounds(fullName);
				loaded = true;
			} else {
				loc.y = loc.y < Settings.getMaginTop() ? Settings.getMaginTop() : loc.y;
				opts = readResourceBounds(context, R.drawable.img_load_fail);
				loaded = false;
			}
			if (opts != null) {
				int imgWidth = opts.outWidth;
				int imgHeight = opts.outHeight;
				if (imgWidth <= 100 || imgHeight <= 100) {
					imgWidth = imgWidth * 2;
					imgHeight = imgHeight * 2;
				}
				float imgRatio = imgWidth * 1.0f / imgHeight;
				float drawRatio = (width - startX) * 1.0f / (Settings.deviceHeigh - Settings.getMaginTop() * 2);
				if (imgWidth > (width - startX) || imgHeight > (Settings.deviceHeigh - Settings.getMaginTop() * 2)) {
					if (imgRatio > drawRatio) {
						imgWidth = width - startX;
						imgHeight = (int) (imgWidth / imgRatio);
					} else {
						imgHeight = Settings.deviceHeigh - Settings.getMaginTop() * 2;
						imgWidth = (int) (imgHeight * imgRatio);
					}
				}
				int lines = ((loc.y + imgHeight - startY - 1) / (Settings.getTextSize() + Settings.getLineSpace()));
				// With a strict comparison, an image spanning exactly curLineNumber lines gets no
				// bounds; its count becomes curLineNumber + 1, so loc.y stays at startY.
				if (lines > curLineNumber) {
					if (loc.y + imgHeight + Settings.getMaginTop() > Settings.deviceHeigh) {
						loc.x = -1988;
						loc.y = startY;
						return loc;
					} else {
						bounds = new Rect(startX, loc.y, startX + imgWidth, loc.y + imgHeight);
						loc.x = bounds.right;
						loc.y += imgHeight;
					}
				} else {
					lines = lines + 1;
					loc.x = startX;
				}
				loc.y = startY;
				if (lines <= curLineNumber) {
					loc.y = -lines;// 告诉下面的TextElement现在最后一个文本行的行号，当作是本行的起点
				}
			}
		}
		return loc;
	}
}
