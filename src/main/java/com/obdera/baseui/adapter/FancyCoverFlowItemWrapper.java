/*
 * Single-child container that draws its child into an offscreen bitmap and can add a flipped,
 * faded copy below it. The result is painted through a saturation colour filter. Measurement
 * reserves room for the reflection, layout keeps the child at its own size in the top-left corner,
 * and drawing fills the space left below it.
 */
package com.obdera.baseui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包住 FancyCoverFlow 的一项：按饱和度画出该项，并可在下方画出渐隐的倒影。
 */
public class FancyCoverFlowItemWrapper extends ViewGroup {
	private float saturation = 1f;
	private boolean reflectionEnabled;
	private float reflectionRatio = 0.4f;
	private int reflectionGap = 20;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final ColorMatrix colorMatrix = new ColorMatrix();

	public FancyCoverFlowItemWrapper(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public void setSaturation(float saturation) {
		// The filter is rebuilt only when the value changes; a saturation of 1 leaves colours
		// unchanged and 0 turns them grey.
		if (saturation != this.saturation) {
			this.saturation = saturation;
			colorMatrix.setSaturation(saturation);
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		}
	}

	public void setReflectionEnabled(boolean reflectionEnabled) {
		this.reflectionEnabled = reflectionEnabled;
		requestLayout();
	}

	public void setReflectionRatio(float reflectionRatio) {
		this.reflectionRatio = reflectionRatio;
		requestLayout();
	}

	public void setReflectionGap(int reflectionGap) {
		this.reflectionGap = reflectionGap;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = 0;
		int height = 0;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			width = child.getMeasuredWidth();
			height = child.getMeasuredHeight();
			if (reflectionEnabled) {
				// Example with the defaults: a child 200 high, ratio 0.4 and gap 20 gives 200 *
				// 1.4 = 280, plus 20 = 300.
				height = (int) (height * (1 + reflectionRatio)) + reflectionGap;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (getChildCount() == 0) {
			return;
		}
		View child = getChildAt(0);
		if (child.getWidth() <= 0 || child.getHeight() <= 0) {
			return;
		}
		// The bitmap covers the full wrapper height so the reflection fits below the child; before
		// the wrapper has a height, it falls back to the child's height.
		Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), getHeight() > 0 ? getHeight() : child.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas itemCanvas = new Canvas(bitmap);
		child.draw(itemCanvas);
		if (reflectionEnabled) {
			// With a child 200 high and ratio 0.4, the reflection is the bottom 80 rows (120 to
			// 200), flipped and drawn from y = 220 to 300.
			int reflectionHeight = (int) (child.getHeight() * reflectionRatio);
			Matrix flip = new Matrix();
			flip.preScale(1, -1);
			Bitmap source = Bitmap.createBitmap(bitmap, 0, 0, child.getWidth(), child.getHeight());
			Bitmap reflection = Bitmap.createBitmap(source, 0, child.getHeight() - reflectionHeight,
					child.getWidth(), reflectionHeight, flip, false);
			int top = child.getHeight() + reflectionGap;
			itemCanvas.drawBitmap(reflection, 0, top, null);
			Paint fade = new Paint();
			fade.setShader(new LinearGradient(0, top, 0, top + reflectionHeight, 0x70ffffff, 0x00ffffff,
					Shader.TileMode.CLAMP));
			// DST_IN keeps the reflection's pixels but scales their alpha by the gradient's, from
			// 0x70 at its top to fully transparent at its bottom.
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			itemCanvas.drawRect(0, top, child.getWidth(), top + reflectionHeight, fade);
		}
		// super.dispatchDraw is not called, so the child reaches the screen only through this
		// bitmap and the saturation paint.
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}
}
