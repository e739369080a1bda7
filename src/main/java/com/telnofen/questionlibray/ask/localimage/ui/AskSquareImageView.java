/*
 * ImageView that always lays out as a square, reusing the width from the normal measure pass as
 * its height.
 */
package com.telnofen.questionlibray.ask.localimage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AskSquareImageView extends ImageView {
	public AskSquareImageView(Context context) {
		super(context);
	}

	public AskSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AskSquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// This replaces the height the parent pass measured, so a width of 300px gives a 300×300
		// view.
		setMeasuredDimension(width, width);
	}

}
