/*
 * Rounds the top corners of an image view by rendering the normal view into an offscreen bitmap
 * and then erasing the area outside each corner arc. initAttributes sets the radii and two paints
 * once at construction. On each draw, the view's content is drawn first, then the four corner
 * cut-outs, and then the result is copied to the real canvas. The bottom radii start at 0 and no
 * shown code changes them, so the bottom corners stay square by default.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.obdera.accmobile.R;

public class RoundAngleImageView extends ImageView {

	// Paint 类中对图形进行各种绘制
	private Paint paint;
	/**
	 * The top radii default to 5. This value is used as raw pixels when read as an XML default,
	 * and it is scaled by screen density when there are no attributes.
	 */
	private int topRadiusX = 5;
	private int topRadiusY = 5;
	private int bottomRadiusX = 0;
	private int bottomRadiusY = 0;
	private Paint mBitmapPaint;// 画笔

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RoundAngleImageView(Context context) {
		super(context);
		initAttributes(context, null);

	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);

	}

	private void initAttributes(Context context, AttributeSet attrs) {

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
			// Indices 1 and 0 of the styleable array are read as pixel sizes, for X and Y
			// respectively.
			topRadiusX = a.getDimensionPixelSize(1, topRadiusX);
			topRadiusY = a.getDimensionPixelSize(0, topRadiusY);
		} else {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float px = dm.density;
			// For example, at density 2.0 the value 5 becomes 10 px, with any fraction truncated
			// by the int cast.
			topRadiusX = (int) (topRadiusX * px);
			topRadiusY = (int) (topRadiusY * px);
		}

		paint = new Paint();
		// 设置画笔颜色
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		// DST_OUT keeps the existing pixels only where this paint's shape has no alpha. Any opaque
		// color therefore erases what lies under the path; white itself has no effect.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		mBitmapPaint = new Paint();
		// A null xfermode means normal source-over, so the erased corners stay transparent and
		// show what lies behind the view.
		mBitmapPaint.setXfermode(null);
	}

	private void drawTopLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, topRadiusY);
		path.lineTo(0, 0);
		path.lineTo(topRadiusX, 0);
		// The arc on the 2rx by 2ry oval starts at -90 degrees, which is the point (rx,0) where
		// the path already is, and it sweeps back to (0,ry). With r=10, for example, the path is
		// the region between the corner (0,0) and the curve from (10,0) to (0,10).
		path.arcTo(new RectF(0, 0, 2 * topRadiusX, 2 * topRadiusY), -90, -90);
		path.close();
		canvas.drawPath(path, paint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		Path path = new Path();
		int h = getHeight();
		path.moveTo(0, h - bottomRadiusY);
		path.lineTo(0, h);
		path.lineTo(bottomRadiusX, h);
		path.arcTo(new RectF(0, h - 2 * bottomRadiusY, 2 * bottomRadiusX, h), 90f, 90f);
		path.close();
		canvas.drawPath(path, paint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		Path path = new Path();
		int width = getWidth(), height = getHeight();
		path.moveTo(width - bottomRadiusX, height);
		path.lineTo(width, height);
		path.lineTo(width, height - bottomRadiusY);
		// The arc starts at 0 degrees on the oval, which is (width, height-ry), and sweeps 90
		// degrees down to (width-rx, height).
		path.arcTo(new RectF(width - 2 * bottomRadiusX, height - 2 * bottomRadiusY, width, height), 0f, 90f);
		path.close();
		canvas.drawPath(path, paint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		Path path = new Path();
		int width = getWidth();
		path.moveTo(width, topRadiusY + 0);
		path.lineTo(width, 0);
		path.lineTo(width - topRadiusX, 0);
		// The arc goes from -90 degrees at (width-rx,0) clockwise to 0 degrees at (width,ry),
		// closing off the top-right wedge.
		path.arcTo(new RectF(width - 2 * topRadiusX, 0, width, 2 * topRadiusY + 0), -90f, 90f);
		path.close();
		canvas.drawPath(path, paint);
	}

	@Override
	public void draw(Canvas canvas) {
		// 先画到离屏位图上，再把四个角挖掉
		Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(output);

		// The content must be drawn before the corners, because DST_OUT only erases pixels that
		// already exist. Drawing the corners first would erase nothing.
		super.draw(canvas2);

		drawTopLeftCorner(canvas2);
		drawBottomLeftCorner(canvas2);
		drawTopRightCorner(canvas2);
		drawBottomRightCorner(canvas2);
		canvas.drawBitmap(output, 0, 0, mBitmapPaint);
		output.recycle();

	}
}
