/*
 * Bitmap helpers for stacking two images vertically, decoding a file at reduced size,
 * recompressing to a size cap, and scaling. loadScaledBitmap first decodes only the bounds to
 * choose a sample size, then decodes the pixels and passes them through compressToLimit.
 * concatVertical uses scaleBitmap to widen the narrower image before drawing both on one canvas.
 */
package com.obdera.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static Bitmap concatVertical(Bitmap first, Bitmap second) {

		int width = first.getWidth();
		int width2 = second.getWidth();
		Bitmap returnBm;
		// With equal widths both images are drawn unscaled, the second starting at the first's
		// height.
		if (width2 == width) {
			returnBm = Bitmap.createBitmap(width, first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(returnBm);
			cv.drawBitmap(first, 0, 0, null);
			cv.drawBitmap(second, 0, first.getHeight(), null);
		} else {
			if (width > width2) {
				int newWd = width;
				// The narrower second image is scaled up to the first's width, keeping its aspect
				// ratio; e.g. a 200x100 second under a 400-wide first gives newHt = 100*400/200 =
				// 200.
				int newHt = (second.getHeight() * newWd) / width2;
				returnBm = Bitmap.createBitmap(width, first.getHeight() + newHt, Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(returnBm);
				Bitmap newBt = scaleBitmap(second, newWd, newHt);
				cv.drawBitmap(first, 0, 0, null);
				cv.drawBitmap(newBt, 0, first.getHeight(), null);
			} else {
				int newWd = width2;
				// Mirror case: the first image is the narrower one, so it is scaled to the
				// second's width and drawn on top.
				int newHt = (first.getHeight() * newWd) / first.getWidth();
				returnBm = Bitmap.createBitmap(width2, second.getHeight() + newHt, Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(returnBm);
				Bitmap newBt = scaleBitmap(first, newWd, newHt);
				cv.drawBitmap(newBt, 0, 0, null);
				cv.drawBitmap(second, 0, newBt.getHeight(), null);
			}
		}

		return returnBm;
	}

	public static Bitmap loadScaledBitmap(String absolutePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in, no pixels are
		// allocated, and the returned bitmap is null.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(absolutePath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;

		// Landscape images aim at about 480 wide and portrait at about 800 tall, e.g. 1920x1080
		// gives 1920/480 = 4. The int cast truncates, so 700 wide gives 1, and square images keep
		// 1.
		if (width > height && width > 480) {
			inSampleSize = (int) (options.outWidth / 480f);
		} else if (width < height && height > 800) {
			inSampleSize = (int) (options.outHeight / 800f);
		}
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(absolutePath, options);
		if (bitmap != null) {
			bitmap = compressToLimit(bitmap);
		}
		return bitmap;
	}

	public static Bitmap compressToLimit(Bitmap source) {
		ByteArrayOutputStream baos = null;
		baos = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		int options = 100;
		// Size is measured in whole KB. The first pass re-encodes at quality 100 again, then each
		// later pass drops the quality by 10 (90, 80, ...) until the output is 1000 KB or less.
		while ((baos.toByteArray().length / 1024) > 1000) { // 循环判断压缩后图片是否大于1000kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			source.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		// 将压缩后的数据解码为Bitmap
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// The result is a new Bitmap decoded from the JPEG bytes, so it carries JPEG loss; source
		// is left as it was.
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	public static Bitmap scaleBitmap(Bitmap target, int newWidth, int newHeight) {
		int width = target.getWidth();
		int height = target.getHeight();
		Matrix matrix = new Matrix();
		// Scale factors are target-to-source ratios, e.g. 200 to 400 wide gives 2.0. With filter
		// set to true, createBitmap smooths the scaled pixels.
		float scaleWidht = ((float) newWidth / width);
		float scaleHeight = ((float) newHeight / height);
		matrix.postScale(scaleWidht, scaleHeight);
		return Bitmap.createBitmap(target, 0, 0, width, height, matrix, true);
	}

}
