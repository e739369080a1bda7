/*
 * Draws a circular progress ring with a bitmap centred inside it. All constructors reach init,
 * which loads the centre bitmap from the styled attributes and creates the paint and bounds.
 * onMeasure then fits the ring's bounds to the measured size, and onDraw uses those bounds with
 * processValue and maxValue on every redraw. Progress changes go through setmProcessValue, which
 * triggers a redraw.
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
import android.view.View;

import com.obdera.accmobile.R;

public class CircleProgressImageView extends View {

	// 圆环宽度
	private int circleStoreWidth = 10;
	// 当前进度
	private int processValue;
	// 最大进度
	private int maxValue = 100;

	// 图片id
	private int bitmapResId;
	// 图片
	private Bitmap bitmap;
	// 上下文
	private Context context;
	// 画笔
	private Paint paint;
	// 界面边界
	private RectF bounds;
	// 控件宽度
	private int viewWidth;
	// 控件高度
	private int viewHeight;
	// 示例包名（未使用）
	private String demoPackageName = "com.example.circleimagerprocessdemo";

	public CircleProgressImageView(Context context) {
		this(context, null);
	}

	public CircleProgressImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		// 载入自定义属性
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.CIRCLEPROGRESSIMAGEVIEWATTRS);
		// Index 0 of the styleable array picks the centre image, and the named drawable is used
		// when the attribute is absent. The bitmap is decoded once here and reused on every draw.
		bitmapResId = attributes.getResourceId(0, R.drawable.dzs_sj_btn_bxz);
		bitmap = BitmapFactory.decodeResource(context.getResources(),
				bitmapResId);
		bounds = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public int getmCircleStoreWidth() {
		return circleStoreWidth;
	}

	public int getmProcessValue() {
		return processValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setColor(getResources().getColor(R.color.orange));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(circleStoreWidth);
		// The orange full circle is the track. The gray arc drawn over it starts at -90 degrees,
		// which is twelve o'clock, and sweeps clockwise.
		canvas.drawArc(bounds, -90, 360, false, paint);
		paint.setColor(getResources().getColor(R.color.gray));
		// For processValue 25 and maxValue 100 the sweep is 25/100*360 = 90 degrees, ending at
		// three o'clock. The float cast keeps the ratio from truncating to 0 under integer
		// division.
		canvas.drawArc(bounds, -90, (float) processValue / maxValue * 360, false, paint);
		// Integer division centres the bitmap in the whole view, at the same centre as the ring.
		// For example, a 200 px wide view and a 60 px bitmap give left = 100 - 30 = 70.
		float left = viewWidth / 2 - bitmap.getWidth() / 2;
		float top = viewHeight / 2 - bitmap.getHeight() / 2;
		canvas.drawBitmap(bitmap, left, top, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		// The ring is a circle on the shorter side, centred like the bitmap. The bounds are inset
		// by half the stroke so the ring's outer edge stays inside the view. A width of 10 gives a
		// 5 px inset.
		int size = Math.min(viewWidth, viewHeight);
		bounds.left = (viewWidth - size) / 2 + circleStoreWidth / 2;
		bounds.top = (viewHeight - size) / 2 + circleStoreWidth / 2;
		bounds.right = (viewWidth + size) / 2 - circleStoreWidth / 2;
		bounds.bottom = (viewHeight + size) / 2 - circleStoreWidth / 2;
	}

	/**
	 * Only the stroke width changes at the next draw. The bounds inset derived from it is
	 * recomputed only when onMeasure runs again, and no redraw is requested here.
	 */
	public void setmCircleStoreWidth(int circleStoreWidth) {
		this.circleStoreWidth = circleStoreWidth;
	}

	/**
	 * invalidate schedules onDraw so the gray arc shows the new value.
	 */
	public void setmProcessValue(int processValue) {
		this.processValue = processValue;
		invalidate();
	}
}
