/*
 * Animates a filled double sine wave that rises with a day count, next to a 31-step day scale
 * along the right edge. onSizeChanged must run first: it allocates one wave sample per pixel
 * column and resets the phases. Each onDraw rotates the sample table by two independent phases and
 * fills the columns under both waves. It then draws the ticks, advances the phases, and calls
 * postInvalidate to schedule the next frame, so drawing repeats continuously. setyOffset changes
 * how high the waves sit and which tick is highlighted, and the next frame picks up the change.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.framework.util.AppStatus;

public class SignDynamicWave extends View {

	private int viewWidth;
	private int viewHeight;

	/**
	 * These are the unshifted wave samples, one per pixel column, built in onSizeChanged.
	 */
	private float waveHeights[];
	private static final int dayGap = AppStatus.dp2px(6);
	private int phaseA;
	private int phaseB;

	// 当前刻度对应的天数
	private int dayCount = 1;

	// 波形上移的天数
	private int yOffset;
	private float angleStep;
	private Paint wavePaint;
	private Paint markPaint;
	private DrawFilter drawFilter;
	private Context context;

	// 缺省的偏移速度
	private int phaseStepA;
	private int phaseStepB;

	public SignDynamicWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// 偏移速度
		phaseStepA = AppStatus.dp2px(3);
		phaseStepB = AppStatus.dp2px(1);

		wavePaint = new Paint();
		markPaint = new Paint();
		// 抗锯齿
		wavePaint.setAntiAlias(true);
		markPaint.setAntiAlias(true);
		// 设置画笔风格
		wavePaint.setStyle(Paint.Style.FILL);
		markPaint.setStyle(Paint.Style.FILL);
		// 设置画笔颜色
		wavePaint.setColor(0x8813bbfc);
		markPaint.setColor(Color.WHITE);
		markPaint.setStrokeWidth(2f);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * These buffers are reused every frame to hold the two rotated copies of waveHeights.
	 */
	private float[] moveWaveHeight1;
	private float[] moveWaveHeight2;

	private void updateShiftedWaves() {
		// The code rotates waveHeights left by the phase. With 4 samples and a phase of 1, for
		// example, the result is [h1,h2,h3,h0]. A phase equal to the length gives the unshifted
		// table.
		int sizeA = waveHeights.length - phaseA;
		System.arraycopy(waveHeights, phaseA, moveWaveHeight1, 0, sizeA);
		System.arraycopy(waveHeights, 0, moveWaveHeight1, sizeA, phaseA);
		int sizeB = waveHeights.length - phaseB;
		System.arraycopy(waveHeights, phaseB, moveWaveHeight2, 0, sizeB);
		System.arraycopy(waveHeights, 0, moveWaveHeight2, sizeB, phaseB);
	}

	/**
	 * This always returns 0 and reads no instance state.
	 */
	public static int getOffsetY() {
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 设置画布为抗锯齿
		canvas.setDrawFilter(drawFilter);

		// 获取到两个波形的高
		updateShiftedWaves();

		for (int i = 0; i < viewWidth; i++) {
			// Each column is a vertical line from the wave surface down to the bottom edge. The
			// surface is raised by yOffset times dayGap, so yOffset 10 with a dayGap of 18 lifts
			// it by 180 px. Both waves use the same translucent paint, so the areas where they
			// overlap appear darker.
			canvas.drawLine(i, viewHeight - moveWaveHeight1[i] - yOffset * dayGap, i, viewHeight, wavePaint);
			canvas.drawLine(i, viewHeight - moveWaveHeight2[i] - yOffset * dayGap, i, viewHeight, wavePaint);
		}

		for (int i = 0; i < 31; i++) {
			int x = viewWidth - 10;
			// Every fifth day (5, 10, up to 30) gets a longer tick and a label placed 25dp further
			// left.
			if (((dayCount) % 5 == 0)) {
				x = viewWidth - 20;
				markPaint.setTextSize(AppStatus.dp2px(10));
				markPaint.setTextAlign(Paint.Align.LEFT);

				markPaint.setStrokeWidth(1f);
				canvas.drawText(dayCount + "天", x - AppStatus.dp2px(25), viewHeight - dayCount * dayGap, markPaint);
			}
			markPaint.setColor(dayCount == yOffset ? 0xFFffa313 : Color.WHITE);
			canvas.drawLine(x, viewHeight - dayCount * dayGap, viewWidth, viewHeight - dayCount * dayGap, markPaint);
			dayCount++;
			// dayCount has just become 32 here, and it is reset so that every frame draws days 1
			// to 31.
			if (i == 30) {
				dayCount = 1;
			}
		}

		// 让波动起来
		phaseA = phaseA + phaseStepA;
		// The two different step sizes make the waves drift relative to each other. A moves by 3dp
		// and B by 1dp per frame.
		phaseB = phaseB + phaseStepB;

		// 当偏移达到了View的宽度后，从0开始
		if (phaseA >= viewWidth) {
			phaseA = 0;
		}
		// phaseB can equal viewWidth, which updateShiftedWaves treats as no shift. phaseA is reset
		// one step earlier.
		if (phaseB > viewWidth) {
			phaseB = 0;
		}
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 获取到View的宽和高
		viewWidth = w;
		viewHeight = h;
		phaseA = 0;
		phaseB = 0;

		// 初始化波形高度的数组
		waveHeights = new float[viewWidth];

		moveWaveHeight1 = new float[viewWidth];
		moveWaveHeight2 = new float[viewWidth];

		// 在view的宽度内放两个周期
		angleStep = (float) (Math.PI * 4 / viewWidth);

		// 用正弦函数来获取对应view宽度的波的高度
		for (int i = 0; i < viewWidth; i++) {
			waveHeights[i] = (float) (0 + 15 * Math.sin(angleStep * i));

		}

	}

	public void setyOffset(int yOffset) {
		this.yOffset = yOffset;

	}

}
