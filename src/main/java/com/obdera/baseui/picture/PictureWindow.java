/*
 * Shows one image full screen in a black popup that closes on a tap. The constructor picks
 * params.imagePaths at params.index. A path naming an existing file is decoded at once on the
 * calling thread. Anything else is treated as an address and downloaded on a background thread
 * into the cache folder under its MD5 hash, unless that file is already there; the bitmap is then
 * posted to the main thread.
 */
package com.obdera.baseui.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.HttpDownloader;

import java.io.File;

/**
 * 全屏查看一张大图：本地文件直接解码，网络图片先下载到缓存目录；点击关闭
 */
public class PictureWindow extends PopupWindow {
	private final ImageView imageView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public PictureWindow(Context context, ImageBrowseParams params) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(imageView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0xff000000));
		// Focusable so the popup receives key input such as back.
		setFocusable(true);
		// A null list or an out-of-range index leaves the window empty instead of throwing.
		if (params.imagePaths != null && params.index >= 0 && params.index < params.imagePaths.size()) {
			load(context, params.imagePaths.get(params.index));
		}
	}

	private void load(Context context, final String path) {
		if (new File(path).isFile()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
			return;
		}
		// Hashing the address gives a stable file name, so later windows for the same address
		// reuse one download.
		final String cached = new File(context.getCacheDir(), Md5Util.md5Hex(path)).getAbsolutePath();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A cached file skips the download; a failed download leaves the image blank.
				if (new File(cached).isFile() || HttpDownloader.downloadFile(path, cached)) {
					final Bitmap bitmap = BitmapFactory.decodeFile(cached);
					// Views may only be changed on the main thread, hence the post.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
	}
}
