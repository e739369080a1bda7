/*
 * Loads images into ImageViews through Glide and keeps bottom-navigation icons as PNG files under
 * the app's files directory so they can be read back without a network load. The save and load
 * methods build the same path, bottomImg/<positionName>/<positionName>_normal or _pressed, from
 * getPositionName, so the two must keep the same naming to find each other's files. Each display
 * method checks its context, view and usually its source first, logs an error and returns if one
 * is missing, and only then starts a request. Most display methods pass a target that shows the
 * given drawable centered on a gray background while loading and on failure, and clears the
 * background on success. The synchronous loaders block until Glide delivers a bitmap, and the
 * delete helpers call each other to empty and remove directory trees.
 */
package com.obdera.accmobile.home.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Glide加载相关类，并可将底部导航图片缓存到本地，下次直接从本地读取
 */
public class GlideImageUtil {

	/**
	 * 从本地读取底部图片资源
	 */
	public static Bitmap loadBottomImageFromFile(Context context, int position, boolean isNormal) {
		// Returns null when the file is absent, when it cannot be opened, or when BitmapFactory
		// cannot decode its bytes.
		Bitmap bitmap = null;
		FileInputStream fis = null;
		//图片名称 普通状态为_normal  点击为_pressed文件名区分
		String imgName = "_normal";
		if(!isNormal){
			imgName = "_pressed";
		}
		// 每个位置的图片存放在单独的文件夹中
		String positionName = getPositionName(position);
		String bottomImgPath = context.getFilesDir().getAbsoluteFile() + "/bottomImg" + "/"
				+ positionName + "/";
		String imgPath = positionName+imgName;
		File file = new File(bottomImgPath, imgPath);
		if(!file.exists()){
			return null;
		}
		try {
			fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 取名规则，根据所在位置取名
	 * @param position
	 * @return
	 */
	private static String getPositionName(int position){
		// Only positions 0 to 4 get a name; any other position leaves the empty string, which
		// saveBottomImageToFile treats as a reason to write nothing.
		String positionName = "";
		switch (position){
			case 0:
				positionName = "first";
				break;
			case 1:
				positionName = "second";
				break;
			case 2:
				positionName = "third";
				break;
			case 3:
				positionName = "forth";
				break;
			case 4:
				positionName = "fifth";
				break;
		}
		return positionName;
	}
	/**
	 * 将图片保存到本地，下次直接从本地获取
	 */
	public static void saveBottomImageToFile(Context context, Bitmap bitmap, int position, boolean isNormal) {
		FileOutputStream fos = null;
		String imgName = "_normal";
		if(!isNormal){
			imgName = "_pressed";
		}
		String positionName = getPositionName(position);
		// 位置名称为空时直接返回
		if (StringUtil2.isEmpty(positionName)) {
			return;
		}
		String bottomImgPath = context.getFilesDir().getAbsoluteFile() + "/bottomImg" + "/";
		String imgPath = positionName+imgName;
		// The per-position folder is removed if present and then recreated with mkdirs, so the
		// parent bottomImg folder is created on first use as well.
		File file = new File(bottomImgPath, positionName);
		if (file.exists()) {
			file.delete();
		}
		file.mkdirs();
		File imgFile = new File(file, imgPath);

		try {
			try {
				fos = new FileOutputStream(imgFile);
				// PNG is lossless, so the quality value 100 is not applied to it; the file holds
				// the bitmap as given, transparency included.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				// Flushing before the finally block closes the stream; write and open errors are
				// printed and the method returns without a file.
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 在异步线程中通过Glide同步加载到Bitmap
	 */
	public static Bitmap loadBitmapSync(Context context, String filePath) {
		try {
			// Integer.MIN_VALUE for both sides asks Glide for the image at its original size, and
			// get() blocks the calling thread until it is decoded. Interruption or a failed load
			// is printed and turns into a null result.
			return Glide.with(context).load(filePath).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过Glide同步加载filePath路径中的图片为指定大小
	 */
	public static Bitmap loadBitmapSizedFromFile(Context context, String filePath, int width, int height) throws ExecutionException, InterruptedException {
		// Unlike loadBitmapSync, the path is wrapped in a File, the bitmap is sized to width by
		// height, and failures reach the caller as exceptions instead of a null.
		return Glide.with(context).load(new File(filePath)).asBitmap().into(width, height).get();
	}

	/**
	 * 通过Glide加载drawable或者R.drawable的资源
	 */
	public static void displayResource(final Context context,
									   final ImageView imageView, int id, final int drawableId) {
		if (context == null) {
			Logger.error("GlideUtil", "context\u4e3a\u7a7a\uff0c\u53ef\u80fd\u7531\u4e8e\u56fe\u7247\u4e3a\u52a0\u8f7d\u5b8c\uff0c\u9875\u9762\u9000\u51fa\u5f15\u8d77");
			return;
		}
		if (imageView == null) {
			Logger.error("GlideUtil", "imageView\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		// The id is boxed so Glide treats it as a resource id. Loading and failure show drawableId
		// centered on gray; success shows the loaded image cropped on a transparent background.
		Glide.with(context).load(Integer.valueOf(id)).into(new GlideDrawableImageViewTarget(imageView) {
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				// The image is set to null first so the fallback drawable from onLoadStarted is
				// dropped before the superclass sets the loaded one.
				view.setImageDrawable(null);
				super.onResourceReady(resource, glideAnimation);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.trans));
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(drawableId);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.main_bg_gray_color));
			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(drawableId);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.main_bg_gray_color));
			}

		});
	}

	/**
	 * 通过Glide加载本地File
	 */
	public static void displayFile(final Context context, final ImageView imageView, File file, final int resId) {
		if (context == null) {
			Logger.error("GlideUtil", "context\u4e3a\u7a7a\uff0c\u53ef\u80fd\u7531\u4e8e\u56fe\u7247\u4e3a\u52a0\u8f7d\u5b8c\uff0c\u9875\u9762\u9000\u51fa\u5f15\u8d77");
			return;
		}
		if (imageView == null) {
			Logger.error("GlideUtil", "imageView\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		// Same flow as displayResource, except that on success the image is stretched with FIT_XY,
		// and the scale type is set before the superclass shows it.
		Glide.with(context).load(file).into(new GlideDrawableImageViewTarget(imageView) {
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				view.setImageDrawable(null);
				// 拉伸铺满ImageView
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setBackgroundColor(context.getResources().getColor(R.color.trans));
				super.onResourceReady(resource, glideAnimation);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(resId);
				view.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));

			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(resId);
				view.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
			}

		});
	}

	/**
	 * 通过Glide加载图片，图片不变形,自适应大小
	 */
	public static void displayUrl(final Context context,  final ImageView imageView, String imgUri, final int drawableId) {
		if (context == null) {
			Logger.error("GlideUtil", "context\u4e3a\u7a7a\uff0c\u53ef\u80fd\u7531\u4e8e\u56fe\u7247\u4e3a\u52a0\u8f7d\u5b8c\uff0c\u9875\u9762\u9000\u51fa\u5f15\u8d77");
			return;
		}
		if (imageView == null) {
			Logger.error("GlideUtil", "imageView\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (imgUri == null) {
			Logger.error("GlideUtil", "imgUri\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}

		// The URI is trimmed so leading or trailing spaces in a stored address do not change the
		// request; only a null URI is rejected here, an empty one still goes to Glide.
		Glide.with(context).load(imgUri.trim()).into(new GlideDrawableImageViewTarget(imageView) {

			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				view.setImageDrawable(null);
				super.onResourceReady(resource, glideAnimation);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.trans));
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(drawableId);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.main_bg_gray_color));
			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(drawableId);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.main_bg_gray_color));
			}
		});
	}

	/**
	 * 递归删除文件夹
	 * @param path 文件夹完整绝对路径
	 */
	public static void deleteRecursively(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}

		// A plain file is deleted directly and the method stops, so the loop below only runs for
		// directories.
		if (!file.isDirectory()) {
			file.delete();
			return;
		}

		for (String fileName : file.list()) {
			File temp = null;
			// The child path is built without doubling the separator: for "/a/b/" or "/a/b" and
			// child "c" both give "/a/b/c".
			if (path.endsWith(File.separator)) {
				// 取得子选项路径
				temp = new File(path + fileName);
			} else {
				// 取得子选项路径
				temp = new File(path + File.separator + fileName);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Subdirectories go through deleteDirectory, which calls back into this method, so
				// the recursion reaches any depth before each folder is removed.
				deleteDirectory(path + "/" + fileName);
			}
		}
		// The folder is deleted last, after its children, because a directory must be empty for
		// the delete to succeed.
		file.delete();
	}

	/**
	 * 通过Glide加载图片，图片不变形,自适应大小
	 */
	public static void displayUrlNoCache(final Context context,  final ImageView imageView, String imgUri, final int drawableId) {
		if (context == null) {
			Logger.error("GlideUtil", "context\u4e3a\u7a7a\uff0c\u53ef\u80fd\u7531\u4e8e\u56fe\u7247\u4e3a\u52a0\u8f7d\u5b8c\uff0c\u9875\u9762\u9000\u51fa\u5f15\u8d77");
			return;
		}
		if (imageView == null) {
			Logger.error("GlideUtil", "imageView\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (imgUri == null) {
			Logger.error("GlideUtil", "imgUri\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}

		// fitCenter scales the decoded image to fit inside the view's bounds and dontAnimate shows
		// it without a transition; the success callback then sets CENTER_CROP on the view.
		Glide.with(context).load(imgUri.trim()).fitCenter().dontAnimate().into
				(new GlideDrawableImageViewTarget(imageView) {

			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				view.setImageDrawable(null);
				super.onResourceReady(resource, glideAnimation);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.trans));
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(drawableId);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.main_bg_gray_color));
			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(drawableId);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.main_bg_gray_color));
			}
		});
	}

	public static void deleteDirectory(String filePath) {
		try {
			// 删除完里面所有内容
			deleteRecursively(filePath);
			// 删除空文件夹
			File myFilePath = new File(filePath);
			// deleteRecursively already removes the folder itself, so this second delete only acts
			// if that one left it in place; any exception from either step is printed and not
			// rethrown.
			myFilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 通过Glide加载图片，图片拉伸，自适应ImageView大小
	 */
	public static void displayUrlStretched(final Context context,  final ImageView imageView, String imgUri, final int drawableId) {
		if (context == null) {
			Logger.error("GlideUtil", "context\u4e3a\u7a7a\uff0c\u53ef\u80fd\u7531\u4e8e\u56fe\u7247\u4e3a\u52a0\u8f7d\u5b8c\uff0c\u9875\u9762\u9000\u51fa\u5f15\u8d77");
			return;
		}
		if (imageView == null) {
			Logger.error("GlideUtil", "imageView\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (imgUri == null) {
			Logger.error("GlideUtil", "imgUri\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}

		Glide.with(context).load(imgUri.trim()).into(new GlideDrawableImageViewTarget(imageView) {

			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				view.setImageDrawable(null);
				// 拉伸铺满ImageView
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.trans));

				// A null animation makes the superclass set the drawable at once with no
				// transition, after the stretched scale type and transparent background are in
				// place.
				super.onResourceReady(resource, null);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(drawableId);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.main_bg_gray_color));
			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setImageResource(drawableId);
				view.setBackgroundColor(context.getResources().getColor(
						R.color.main_bg_gray_color));
			}
		});
	}

	/**
	 * 通过Glide加载图片，如果图片加载失败，显示默认图片
	 */
	public static void displayUrlWithFallback(Context context, final ImageView imageView, final String imgUri, final int drawableId) {
		if (context == null) {
			Logger.error("GlideUtil", "context\u4e3a\u7a7a\uff0c\u53ef\u80fd\u7531\u4e8e\u56fe\u7247\u4e3a\u52a0\u8f7d\u5b8c\uff0c\u9875\u9762\u9000\u51fa\u5f15\u8d77");
			return;
		}
		if (imageView == null) {
			Logger.error("GlideUtil", "imageView\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		// TextUtils.isEmpty rejects both null and an empty string, which is stricter than the
		// null-only check used by displayUrl.
		if (TextUtils.isEmpty(imgUri)) {
			Logger.error("GlideUtil", "imgUri\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		// The success callback adds nothing, so the view keeps whatever scale type and background
		// it already had; only loading and failure swap in drawableId.
		Glide.with(context).load(imgUri.trim()).into(new GlideDrawableImageViewTarget(imageView) {
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

				super.onResourceReady(resource, glideAnimation);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				try {
					// Setting the resource is wrapped so an exception from it is printed and does
					// not propagate out of the Glide callback.
					view.setImageResource(drawableId);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				try {
					view.setImageResource(drawableId);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}


	/**
	 * 通过Glide加载Bitmap
	 */
	public static void displayBitmap(final Context context, final android.widget.ImageView imageView, String url, int id) {

		if (context == null) {
			Logger.error("GlideUtil", "context\u4e3a\u7a7a\uff0c\u53ef\u80fd\u7531\u4e8e\u56fe\u7247\u4e3a\u52a0\u8f7d\u5b8c\uff0c\u9875\u9762\u9000\u51fa\u5f15\u8d77");
			return;
		}
		if (imageView == null) {
			Logger.error("GlideUtil", "imageView\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (TextUtils.isEmpty(url)) {
			Logger.error("GlideUtil", "imgUri\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}


		// The load is decoded as a Bitmap and Glide shows id as the placeholder itself, so this
		// method changes neither scale type nor background.
		Glide.with(context)
				.load(url.trim())
				.asBitmap()
				.placeholder(id)
				.into(new BitmapImageViewTarget(imageView) {
					@Override
					public void getSize(SizeReadyCallback cb) {
						// The bitmap is set through a view-bound target, so a later load into the
						// same view replaces this one. The original image size is kept.
						cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
					}
				});

	}

	/**
	 * 通过Glide加载图片到ImageView
	 */
	public static void displayUrlWithPlaceholder(final Context context,
												 final android.widget.ImageView imageView, String imgUri, final int drawableId) {

		if (context == null) {
			Logger.error("GlideUtil", "context\u4e3a\u7a7a\uff0c\u53ef\u80fd\u7531\u4e8e\u56fe\u7247\u4e3a\u52a0\u8f7d\u5b8c\uff0c\u9875\u9762\u9000\u51fa\u5f15\u8d77");
			return;
		}
		if (imageView == null) {
			Logger.error("GlideUtil", "imageView\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (imgUri == null) {
			Logger.error("GlideUtil", "imgUri\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		// Uses Glide's own placeholder and error handling with the same drawable for both, and a
		// target with no overrides, so the view's scale type and background are left unchanged.
		Glide.with(context).load(imgUri.trim()).placeholder(drawableId).error(drawableId).into(new GlideDrawableImageViewTarget(imageView));
	}
}
