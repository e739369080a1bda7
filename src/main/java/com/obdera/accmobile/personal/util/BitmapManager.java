/*
 * Decodes images from a content Uri or a file path, or takes an already decoded bitmap, and
 * shrinks them to fit a maxWidth by maxHeight box held on one shared instance. Each decode first
 * runs a bounds-only pass to read the source size. computeFitSize then turns the box and that size
 * into a target width and height, and calculateInSampleSize picks a power-of-two subsample for the
 * real decode. createScaledBitmap trims whatever excess is left. decodeFile also reads the EXIF
 * rotation so that sideways images are fitted with width and height swapped, and saveBitmap writes
 * a bitmap as JPEG into a cache file named by MD5 hashing in getCacheFile.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 对于图片数据进行处理的工具类
 */
public class BitmapManager {
	/** 该工具类的tag */
	public static String TAG_NAME = "BitmapManager";
	/**
	 * Created eagerly, so getInstance only returns it; the maxWidth and maxHeight below are
	 * therefore shared by every caller.
	 */
	private static final BitmapManager INSTANCE = new BitmapManager();

	/** 默认最大宽度为100 */
	private int maxWidth = 100;
	/** 默认最大高度为100 */
	private int maxHeight = 100;

	private BitmapManager() {
	}

	/**
	 * 单例获取图片处理的工具类
	 * 
	 * @return {@link BitmapManager}
	 */
	public static synchronized BitmapManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 根据宽高按一定比例缩放图片
	 */
	public static int calculateInSampleSize(int reqWidth, int reqHeight, int maxWidth, int maxHeight) {
		// Returns the largest power of two not above the smaller of the two size ratios, and 1
		// when that ratio is under 2. Example: a 400x200 source fitted to 100x50 gives ratios 4
		// and 4, and the loop goes 1, 2, 4, stopping because 8 > 4.
		int inSampleSize = 1;
		final double widthRatio = (double) reqWidth / (double) maxWidth;
		final double heightRatio = (double) reqHeight / (double) maxHeight;
		final double maxRatio = Math.min(widthRatio, heightRatio);

		while (2.0f * inSampleSize <= maxRatio) {
			// The compound assignment converts the float product back to int, so the value stays a
			// whole power of two.
			inSampleSize *= 2.0f;
		}
		return inSampleSize;
	}

	/**
	 * 设置图片的最大宽高
	 */
	public void setMaxSize(int width, int height) {
		// The instance is shared, so the new box applies to every later decode from any caller.
		this.maxWidth = width;
		this.maxHeight = height;
	}

	/**
	 * 根据目标宽高和图片的原宽高按比例缩放
	 */
	public static int computeFitSize(int imageWidth, int imageHeight, int scaleTargetWidth, int scaleTargetHeight) {
		// The first pair is the box being fitted into and the second pair gives the source aspect;
		// the result is the first value, shrunk if needed to keep that aspect. Example with box
		// 100x100 and source 400x200: the width call keeps 100 because 100*0.5 is not above 100,
		// and the height call, with swapped arguments, finds 100*2 > 100 and returns 100/2 = 50.
		int fitWidth = imageWidth;
		if (imageWidth == 0 && imageHeight == 0) {
			fitWidth = scaleTargetWidth;
		} else if (imageWidth == 0) {
			// Only the height is bounded, so the width is the source width scaled by the second
			// value over the fourth.
			fitWidth = (int) (scaleTargetWidth * (imageHeight / (double) scaleTargetHeight));
		} else if (imageHeight != 0) {
			// A zero second value with a nonzero first skips this block, and the first value comes
			// back unchanged.
			double scaleTargetRatio = scaleTargetHeight / (double) scaleTargetWidth;
			if (imageWidth * scaleTargetRatio > imageHeight) {
				fitWidth = (int) (imageHeight / scaleTargetRatio);
			}
		}
		return fitWidth;
	}

	/**
	 * 读取图片的旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return 图片的旋转角度
	 */
	public static int readExifRotation(String path) {
		// Maps the EXIF orientation tag to degrees; a missing tag reads as normal and gives 0.
		int ret = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (rotation) {
			case ExifInterface.ORIENTATION_NORMAL:
				ret = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				ret = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				ret = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				ret = 270;
				break;
			// Mirrored and transposed orientations also give 0.
			default:
				ret = 0;
				break;
			}

		} catch (IOException e) {
			// An unreadable file is only logged, and the method returns 0.
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Shrinks an existing bitmap to the fit size, or returns the same object when it already fits,
	 * when it is null, or when both max values are 0.
	 */
	public Bitmap scaleBitmap(Bitmap scaleBitmap, Context context) throws FileNotFoundException {

		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap tempBitmap = scaleBitmap;
		// 如果maxWidth和maxHeight都等于0 不缩放
		if (maxWidth == 0 && maxHeight == 0) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;// 设置每帧像素所占的字节数
		} else {
			options.inJustDecodeBounds = true;

			// No decode has run on options here, so the size is taken from the given bitmap itself.
			final int decodedWidth = scaleBitmap != null ? scaleBitmap.getWidth() : options.outWidth;
			final int decodedHeight = scaleBitmap != null ? scaleBitmap.getHeight() : options.outHeight;

			// 根据maxWidth，maxHeight， 和图片的原有宽高计算出要构建图片的宽高
			final int fitWidth = computeFitSize(maxWidth, maxHeight, decodedWidth, decodedHeight);
			final int fitHeight = computeFitSize(maxHeight, maxWidth, decodedHeight, decodedWidth);

			// 此时的不用计算图片尺寸
			options.inJustDecodeBounds = false;

			// 获取新的图片尺寸
			options.inSampleSize = calculateInSampleSize(decodedWidth, decodedHeight, fitWidth, fitHeight);

			// 创建一个缩放了的位图
			if (scaleBitmap != null) {
				if (scaleBitmap.getWidth() > fitWidth || scaleBitmap.getHeight() > fitHeight) {
					// The input bitmap is not recycled here, so the caller still owns it alongside
					// the scaled copy.
					tempBitmap = Bitmap.createScaledBitmap(scaleBitmap, fitWidth, fitHeight, true);
				}
			}
		}

		return tempBitmap;
	}

	/**
	 * 解析URI中的图片
	 * 
	 * @return {@link Bitmap}
	 */
	public Bitmap decodeUri(Uri selectedImage, Context context) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap tempBitmap = null;
		// 如果maxWidth和maxHeight都等于0 不缩放
		if (maxWidth == 0 && maxHeight == 0) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;// 设置每帧像素所占的字节数
			tempBitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, options);
		} else {
			options.inJustDecodeBounds = true;
			// The bounds pass fills only outWidth and outHeight without allocating pixels.
			BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, options);

			final int decodedWidth = options.outWidth;
			final int decodedHeight = options.outHeight;

			// 根据maxWidth，maxHeight， 和图片的原有宽高计算出要构建图片的宽高
			final int fitWidth = computeFitSize(maxWidth, maxHeight, decodedWidth, decodedHeight);
			final int fitHeight = computeFitSize(maxHeight, maxWidth, decodedHeight, decodedWidth);

			// 此时的不用计算图片尺寸
			options.inJustDecodeBounds = false;

			// 获取新的图片尺寸
			options.inSampleSize = calculateInSampleSize(decodedWidth, decodedHeight, fitWidth, fitHeight);

			// A fresh stream is opened because the bounds pass has already read the first one. The
			// subsample never exceeds the smaller ratio, so the decoded bitmap stays at roughly
			// the fit size or larger and may still need the exact scale below.
			tempBitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, options);

			// 创建一个缩放了的位图
			if (tempBitmap != null) {
				if (tempBitmap.getWidth() > fitWidth || tempBitmap.getHeight() > fitHeight) {
					Bitmap tembp = Bitmap.createScaledBitmap(tempBitmap, fitWidth, fitHeight, true);
					// The subsampled bitmap is recycled once the scaled copy exists, so only the
					// returned bitmap keeps pixel memory.
					tempBitmap.recycle();
					tempBitmap = tembp;
				}
			}
		}

		return tempBitmap;
	}

	/**
	 * 解析本地路径中的图片
	 * 
	 * @param selectedImagePath
	 *            图片在本地的路径
	 * @return {@link Bitmap}
	 */
	public Bitmap decodeFile(String selectedImagePath) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap tempBitmap = null;
		// 如果maxWidth和maxHeight都等于0 不缩放
		if (maxWidth == 0 && maxHeight == 0) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;// 设置每帧像素所占的字节数
			tempBitmap = BitmapFactory.decodeStream(new FileInputStream(new File(selectedImagePath)), null, options);
		} else {
			final int orientation;
			// The rotation is read first so that width and height can be swapped for sideways
			// images.
			orientation = BitmapManager.readExifRotation(selectedImagePath);
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(new File(selectedImagePath)), null, options);

			final int decodedWidth;
			final int decodedHeight;
			// For 0 or 180 degrees the raw sizes are stored crosswise, and the calls below pass
			// them back crosswise, so the fitting matches decodeUri. For 90 or 270 degrees the raw
			// sizes go unswapped into those crosswise calls, so the box is fitted against the
			// rotated shape.
			if (orientation == 0 || orientation % 180 == 0) {
				decodedHeight = options.outWidth;
				decodedWidth = options.outHeight;
			} else {
				decodedHeight = options.outHeight;
				decodedWidth = options.outWidth;
			}
			// 根据maxWidth，maxHeight， 和图片的原有宽高计算出要构建图片的宽高
			final int fitWidth = computeFitSize(maxWidth, maxHeight, decodedHeight, decodedWidth);
			final int fitHeight = computeFitSize(maxHeight, maxWidth, decodedWidth, decodedHeight);

			// 此时的不用计算图片尺寸
			options.inJustDecodeBounds = false;

			// 获取新的图片尺寸
			options.inSampleSize = calculateInSampleSize(decodedHeight, decodedWidth, fitWidth, fitHeight);

			tempBitmap = BitmapFactory.decodeStream(new FileInputStream(new File(selectedImagePath)), null, options);

			// 创建一个缩放了的位图
			if (orientation == 0 || orientation % 180 == 0) {
				if (tempBitmap != null) {
					if (tempBitmap.getWidth() > fitWidth || tempBitmap.getHeight() > fitHeight) {
						Bitmap tembp = Bitmap.createScaledBitmap(tempBitmap, fitWidth, fitHeight, true);
						tempBitmap.recycle();
						tempBitmap = tembp;
					}
				}
			} else {
				if (tempBitmap != null) {
					if (tempBitmap.getWidth() > fitHeight || tempBitmap.getHeight() > fitWidth) {
						// The decoded bitmap is still unrotated, so the fit sizes are applied
						// swapped. Example: a 400x200 file tagged 90 degrees in a 100x100 box
						// gives fitWidth 50 and fitHeight 100, and a subsample of 4 gives a 100x50
						// bitmap that already fits.
						Bitmap tembp = Bitmap.createScaledBitmap(tempBitmap, fitHeight, fitWidth, true);
						tempBitmap.recycle();
						tempBitmap = tembp;
					}
				}
			}
		}

		return tempBitmap;
	}

	/**
	 * 保存截图到缓存目录
	 * 
	 * @param picName
	 *            图片名
	 * @param bm
	 *            bitmap的图
	 */
	public void saveBitmap(String picName, Bitmap bm, Context context) {
		File f = null;
		if (bm != null) {
			try {
				f = getCacheFile(picName, context);
				FileOutputStream out;
				out = new FileOutputStream(f);
				// Quality 100 is the highest JPEG setting. A null bitmap writes nothing and
				// creates no file.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取缓存的路径
	 * 
	 * @return {@link File}
	 */
	public File getCacheFile(String fileName, Context context) {
		if (TextUtils.isEmpty(fileName)) {
			// An empty or null name falls back to one fixed name, so all such saves share one
			// file.
			fileName = "default.jpg";
		}
		File cacheDir = StorageUtils.getCacheDirectory(context);
		Md5FileNameGenerator fileNameEncoder = new Md5FileNameGenerator();
		// The name is MD5-hashed, so equal names map to the same file and a later save overwrites
		// an earlier one.
		return new File(cacheDir, fileNameEncoder.generate(fileName));
	}
}
