/*
 * Draws a circular progress gauge: a 266-degree ring that opens at the bottom, a lighter arc for a
 * pending amount, a darker arc for progress, and a percent label, or an image when progress is
 * zero. setProgress stores the percent, turns it into an arc length and keeps the pending amount,
 * then invalidates; onDraw reads those fields and rebuilds its Paints on each pass. onMeasure and
 * onDraw both size the view from the display width and ignore the parent's measure specs: the
 * width is the whole display width and the height is a third of it plus 8dp.
 */
package com.obdera.accmobile.jijiao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

/**
 * 圆形
 */
@SuppressLint("DrawAllocation")
public class CircleView extends View {
    private Context context;

	private final int whiteColor = Color.parseColor("#ffffff");
	private final int trackColor = Color.parseColor("#E7E7E7");
	private final int syncColor = Color.parseColor("#A3D4F7");
	private final int progressColor = Color.parseColor("#249ff6");
	private final int textColor = Color.parseColor("#555555");
	private final int hintColor = Color.parseColor("#999999");
	private final int noValue = -1;
	// 实际的百分比数字
	private int percent = 0;

	/**
	 * Shared by the track, pending and progress paints, so all three arcs have the same thickness.
	 */
	private float strokeWidth = 15f;// 圆环线的宽度
	// 度数
	private float startAngle = 136;// 弧的起始角
	/**
	 * The arc runs clockwise from 136 to 402 (that is, 42) degrees, leaving a 94-degree gap
	 * centred near the bottom at 90 degrees.
	 */
	private float sweepAngle = 266;// 弧的扫过的角度
	/**
	 * Length of the progress arc in degrees, set by setProgress and never larger than sweepAngle.
	 */
	private float animatedSweep = 0f;
	/**
	 * onDraw only checks whether this is above zero; if it is, the lighter pending arc is drawn.
	 */
	private float pendingValue = 0f;

	private int viewWidth, viewHeight;

	private Paint basePaint, trackPaint, outlinePaint, progressPaint, syncPaint;

	public CircleView(Context context) {
		super(context);
        this.context=context;
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context=context;
	}
	
	/**
	 * 绘制顶部的已同步和未同步状态
	 */
	private void drawSyncStatus(Canvas canvas, int viewWidth, int viewHeight) {
		RectF syncRect;// 已同步区域
		RectF unSyncRect;// 未同步区域
		Paint unSyncPaint, syncPaint, textPaint;
		unSyncPaint = new Paint();
		syncPaint = new Paint();
		textPaint = new Paint();
		int left, top, right, deadHeight, deadWidth;
		textPaint.setTextSize(AppStatus.dp2px(14));
		textPaint.setColor(0xffffffff);
		// The darker square uses the progress arc colour and the lighter one uses the pending arc
		// colour from onDraw, so the legend matches the ring.
		syncPaint.setColor(progressColor);
		unSyncPaint.setColor(syncColor);
		float x;
		// The integer division happens first: a 1080px width gives 1080/4*3 = 810.
		x = (float) (viewWidth / 4 * 3);
		top = AppStatus.dp2px(15);
		deadHeight = AppStatus.dp2px(10);
		deadWidth = AppStatus.dp2px(10);
		left = (int) x;
		right = left + deadWidth;
		// 未同步的矩形
		unSyncRect = new RectF();
		unSyncRect.left = left;
		unSyncRect.right = right;
		unSyncRect.top = top;
		unSyncRect.bottom = unSyncRect.top + deadHeight;
		// 已同步的矩形
		syncRect = new RectF();
		syncRect.left = unSyncRect.left;
		syncRect.right = unSyncRect.right;
		syncRect.top = unSyncRect.top + AppStatus.dp2px(20);
		syncRect.bottom = syncRect.top + deadHeight;
		textPaint.setTextSize(AppStatus.dp2px(14));
		textPaint.setColor(hintColor);
		textPaint.setAntiAlias(true);
		float padding = AppStatus.dp2px(10);
		// Each label starts 10dp to the right of its square, with its baseline on the square's
		// bottom edge.
		canvas.drawText("已同步", syncRect.right + padding, syncRect.bottom,
				textPaint);
		canvas.drawText("未同步", unSyncRect.right + padding, unSyncRect.bottom,
				textPaint);
		canvas.drawRect(unSyncRect, unSyncPaint);
		canvas.drawRect(syncRect, syncPaint);
	}

	/**
	 * 绘制 完成百分比
	 */
	private void drawProgressText(Canvas canvas, int viewWidth, int viewHeight,
			int percent) {
		Paint textPaint, textPercent;
		textPaint = new Paint();
		textPercent = new Paint();
		textPaint.setColor(progressColor);
		textPercent.setColor(textColor);
		textPercent.setTextSize(AppStatus.dp2px(17));
		textPaint.setAntiAlias(true);
		textPercent.setAntiAlias(true);
		textPaint.setTextSize(AppStatus.dp2px(35));
		// The offset from the centre depends on the number of digits, so wider text stays roughly
		// centred: below 10 (negatives included) uses 23dp, 10 to 99 uses 40dp, and anything else
		// uses 45dp.
		if (percent != 0) {
			String progressText;
			if (percent < 10) {
				progressText = percent + "%";
				canvas.drawText(progressText, viewWidth / 2
						- AppStatus.dp2px(23), viewHeight / 2
						+ AppStatus.dp2px(5), textPaint);
			} else if (percent >= 10 && percent <= 99) {
				progressText = percent + "%";
				canvas.drawText(progressText, viewWidth / 2
						- AppStatus.dp2px(40), viewHeight / 2
						+ AppStatus.dp2px(5), textPaint);
			} else {
				progressText = percent + "%";
				canvas.drawText(progressText, viewWidth / 2
						- AppStatus.dp2px(45), viewHeight / 2
						+ AppStatus.dp2px(5), textPaint);
			}
			canvas.drawText("完成度", viewWidth / 2 - AppStatus.dp2px(28),
					viewHeight / 2 + AppStatus.dp2px(40), textPercent);
		} else {
			// At zero the placeholder image is drawn instead, centred horizontally with its top at
			// a fifth of the view height; the cast requires this drawable to be a bitmap.
			Drawable nolearning = context.getResources().getDrawable(R.drawable.ji_subject_norecord);
			Bitmap bitmap = ((BitmapDrawable) nolearning).getBitmap();
			int width = bitmap.getWidth();
			canvas.drawBitmap(bitmap, (viewWidth / 2) - (width / 2),
					viewHeight / 5, textPaint);
		}
	}

	/**
	 * 进度
	 */
	public void setProgress(float progress, float pendingValue) {
		// The fraction is dropped for the label, so 42.9 shows as 42%.
		this.percent = (int) progress;// 实际值，当前学习进度值
		float value2Progress = (sweepAngle - startAngle) / 100f;
		// Each percent becomes (266-136)/100*2.1 = 2.73 degrees: 50 gives 136.5 degrees, while 98
		// or more gives at least 267.5 and is clamped to the full 266.
		float realTime = (float) (progress * (value2Progress) * 2.1);
		if (realTime <= sweepAngle) {
			animatedSweep = realTime;
		} else {
			animatedSweep = sweepAngle;
		}
		this.pendingValue = pendingValue;
		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // This uses the display width, not getWidth(), so the drawing assumes the view spans the
        // whole screen width.
        viewWidth = wm.getDefaultDisplay().getWidth();
        viewHeight = viewWidth / 3 + AppStatus.dp2px(8);
		canvas.drawColor(whiteColor);
		canvas.clipRect(0, 0, viewWidth, viewHeight);
		// The paints are recreated on every draw, so nothing set on them carries over between
		// passes.
		basePaint = new Paint();
		trackPaint = new Paint();
		outlinePaint = new Paint();
		progressPaint = new Paint();
		syncPaint = new Paint();
		basePaint.setAntiAlias(true);
		outlinePaint.setAntiAlias(true);
		// 绘制基本的一个圆
		basePaint.setStrokeWidth(strokeWidth);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeCap(Paint.Cap.ROUND);
		basePaint.setAntiAlias(true);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setAntiAlias(true);
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(progressColor);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		// 同步进度
		syncPaint.setAntiAlias(true);
		syncPaint.setColor(syncColor);
		syncPaint.setStrokeWidth(strokeWidth);
		syncPaint.setStyle(Paint.Style.STROKE);
		syncPaint.setAntiAlias(true);
		syncPaint.setStrokeCap(Paint.Cap.ROUND);
		// 矩形起始坐标
		RectF oval = new RectF();
		// The oval is a square with side width/3, centred horizontally and 8dp from the top; at
		// 1080px it spans 360 to 720, and its bottom, 8dp+360, equals the view height.
		oval.left = viewWidth / 3;
		oval.top = AppStatus.dp2px(8);
		oval.right = oval.left * 2;
		oval.bottom = oval.top + oval.left;// 只有在设置弧的时候才有作用
		// 当有进度的时候，绘制的是当前的进度
		float bgstart, bgsweep;
		Paint p1;
		// The arcs are drawn in the order track, pending, progress, so the progress arc ends up on
		// top.
		if (this.percent > 0) {
			// 绘制空的弧形
			trackPaint.setColor(trackColor);
			// 绘制顶部的已同步和未同步状态
			drawSyncStatus(canvas, viewWidth, viewHeight);
			canvas.drawArc(oval, startAngle, sweepAngle, false, trackPaint);
			// 同步弧比进度弧多出20度，但不超过总角度
			float syncTime = animatedSweep + 20;
			if (pendingValue > 0) {
				float realSweepLen = Math.min(syncTime, sweepAngle);
				canvas.drawArc(oval, startAngle, realSweepLen, false, syncPaint);
			}
			bgstart = startAngle;
			bgsweep = animatedSweep;
			p1 = progressPaint;
		} else {
			// 控制弧线颜色
			trackPaint.setColor(Color.parseColor("#3fb1fa"));
			canvas.drawArc(oval, startAngle, sweepAngle, false, trackPaint);
			bgstart = 0;
			bgsweep = 360;
			// A new Paint uses FILL style by default, so with a 360-degree sweep the final drawArc
			// paints a filled grey disc.
			p1 = new Paint();
			p1.setColor(trackColor);
			p1.setStrokeWidth(0);
			float wDot = strokeWidth / 2;
			// 控制 灰色小圆 大小
			oval = new RectF(oval.left + wDot,
					oval.top + wDot, oval.right - wDot,
					oval.bottom - wDot);
		}
		// 控制弧线的位置以及开始位置和扫过角度
		canvas.drawArc(oval, bgstart, bgsweep, false, p1);
		// The text is drawn last so it sits over the arcs or the disc.
		drawProgressText(canvas, viewWidth, viewHeight, percent);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        viewWidth = wm.getDefaultDisplay().getWidth();
        viewHeight = viewWidth / 3 + AppStatus.dp2px(8);
        // The measure specs are ignored; the size is always the display width by a third of that
        // width plus 8dp.
        setMeasuredDimension(viewWidth, viewHeight);

    }
}
