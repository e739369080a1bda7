/*
 * Wraps an inflated image-and-description layout in a RelativeLayout. Every constructor funnels
 * into init, which builds the image-loading options and attaches the inflated child, and
 * setDescBackground then styles the description text.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片与描述文字组合控件
 */
public class BaseImageView extends RelativeLayout {
	private DisplayImageOptions options;// 图片载入设置
	private ImageView imageView;
	private TextView tv;

	public BaseImageView(Context context) {
		super(context);
		init(context);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * With a null context nothing is built, so imageView and tv stay null; setDescBackground
	 * checks tv for that reason.
	 */
	private void init(Context context) {
		if (context == null) {
			return;
		}
		// Decodes bitmaps as RGB_565, caching them both in memory and on disk.
		options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();

		View v = View.inflate(context, R.layout.view_acc_image, null);
		imageView = (ImageView) v.findViewById(R.id.iv_acc_image);
		tv = (TextView) v.findViewById(R.id.tv_desc);
		addView(v);

	}

	public void setDescBackground(int resID) {
		if (tv != null) {
			tv.setBackgroundResource(resID);
		}

	}

}
