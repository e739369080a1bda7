/*
 * Draws a circular progress indicator: a background ring, a bitmap in the middle, and over them a
 * progress arc or a filled sector. The constructor reads colours, sizes, max, style and centre
 * from styled attributes. setProgress and setMax keep progress within 0..max, and onDraw turns
 * progress/max into an angle on each redraw. The progress and bitmap setters request a redraw
 * themselves, while the colour and width setters take effect at the next draw.
 */
package com.obdera.accmobile.ebook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.obdera.accmobile.R;

public class RoundProgressBar extends View {
	private Paint paint = new Paint();
	int viewWidth = 0;
	int viewHeight = 0;
	private int cricleColor;
	private int cricleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private boolean textVisible;

	private int max; // 最大进度
	private int progress;// 当前进度
	private int style; // 0：圆环模式，1：实心模式

	private Bitmap bitmap;
	private int center;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 从xml中读取相关属性
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// Attributes are read by their index in the RoundProgressBar styleable array, each with
		// the fallback beside it. The dimensions fall back to raw pixel values, 15 and 5.
		cricleColor = mTypedArray.getColor(3, Color.RED);
		cricleProgressColor = mTypedArray.getColor(4, Color.GREEN);
		textColor = mTypedArray.getColor(9, Color.GREEN);
		textSize = mTypedArray.getDimension(11, 15);
		roundWidth = mTypedArray.getDimension(5, 5);
		max = mTypedArray.getInteger(1, 100);
		textVisible = mTypedArray.getBoolean(10, true);
		style = mTypedArray.getInt(7, 0);
		center = mTypedArray.getInt(2, 0);
		mTypedArray.recycle();
	}

	// 计算控件宽度
	private int measureWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		// A definite or maximum size is used as given; an unspecified spec falls back to 500 px.
		if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
			return size;
		}
		return 500;
	}

	// 计算控件高度
	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
			return size;
		} else {
			return 500;
		}
	}

	public int getCricleColor() {
		return cricleColor;

	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public int getTextColor() {
		return textColor;

	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A positive centre attribute fixes the centre at (center, center). Otherwise the centre
		// is half the width, used for both x and y. With center 100 and roundWidth 10 the radius
		// is 100 - 5 = 95, so the outer edge of the stroke sits 100 px from the centre.
		int center = this.center > 0 ? this.center : getWidth() / 2;
		int radius = (int) (center - roundWidth / 2); // 圆环的半径
		
		paint.setColor(cricleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(center, center, radius, paint); // 画出圆环
		// 画出中间的bitmap
		Log.e("log", center+"");
		// Drawing the bitmap is guarded because none may have been set yet. Any failure is printed
		// and the rings are still drawn.
		try {
			canvas.drawBitmap(bitmap, center - bitmap.getWidth() / 2, center
				- bitmap.getWidth() / 2, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}

		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(cricleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(center - radius, center - radius, center + radius,
				center + radius); // 用于定义的圆弧的形状和大小的界限
		switch (style) {
		case 0: { // 圆环模式
			paint.setStyle(Paint.Style.STROKE);
			// The angle is an integer, swept clockwise from three o'clock. Progress 30 with max
			// 100 gives 360*30/100 = 108 degrees, and max 0 draws an empty arc.
			int angle = max > 0 ? 360 * progress / max : 0;
			canvas.drawArc(oval, 0, angle, false, paint); // 根据进度画圆弧
			break;
		}
		case 1: { // 实心模式
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Zero progress draws nothing. Otherwise the arc is closed through the centre, which
			// gives a filled pie sector.
			if (progress == 0) {
				break;
			}
			int angle = 360 * progress / max;
			canvas.drawArc(oval, 0, angle, true, paint); // 根据进度画圆弧
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getWidth();
		viewHeight = getHeight();
		// The size set here replaces the one from super.onMeasure and comes from measureWidth and
		// measureHeight.
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	public void setBitmap(int resId) {
		this.bitmap = BitmapFactory.decodeResource(getResources(),
				resId);
		postInvalidate();
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * Negative values throw. Values above max are clamped, so 150 with max 100 becomes 100.
	 * postInvalidate lets this be called from a non-UI thread, and synchronized pairs it with
	 * setMax and the getters.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * Unlike setBitmap, this does not request a redraw.
	 */
	public void setmBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
