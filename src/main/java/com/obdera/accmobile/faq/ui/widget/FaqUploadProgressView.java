/*
 * Overlay drawn over an uploading image: a translucent dark band shrinks from the bottom up as
 * progress rises, with the percentage drawn in the middle. setProgress stores a value from 0 to
 * 100 and requests a redraw, and onMeasure keeps the view square.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;


/**
 * 图片上传进度的View
 */

public class FaqUploadProgressView extends View {

	private int progress;
	private Paint paint;

	public FaqUploadProgressView(Context context) {
		super(context);
	}

	public FaqUploadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaqUploadProgressView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#70000000"));
		// Integer maths: with a height of 200 and a progress of 25, the dark band covers y from 0
		// to 150 and the clear part covers 150 to 200.
		canvas.drawRect(0, 0, getWidth(), getHeight()
				- (getHeight() * progress / 100), paint);
		paint.setColor(Color.parseColor("#00000000"));
		canvas.drawRect(0, getHeight() - (getHeight() * progress / 100),
				getWidth(), getHeight(), paint);

		paint.setTextSize(30);
		paint.setColor(com.obdera.startup.theme.ThemeColors.primaryColor);
		paint.setStrokeWidth(2);
		Rect rect = new Rect();
		// The text is centred using the width of "100%", so its left edge stays fixed as the
		// number of digits changes; getHeight()/2 is the text baseline, not its centre.
		paint.getTextBounds("100%", 0, 4, rect);
		canvas.drawText(progress + "%", getWidth() / 2 - rect.width() / 2,
				getHeight() / 2, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed for both dimensions, so the height always matches the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate lets upload callbacks on other threads trigger a redraw.
		postInvalidate();
	}
}
