/*
 * Draws a scanning overlay above the camera preview. onDraw asks CameraManager for the framing
 * rectangle and darkens everything outside it. It then either paints a result bitmap over the
 * rectangle, or draws the frame, corner brackets, label, a moving scan line and recently reported
 * result points. While no result bitmap is set, onDraw keeps the animation going by scheduling a
 * redraw of the frame area every 10 ms. Points arrive through addResultPoint into a set that
 * onDraw swaps out each pass, and the scan line position lives in static fields shared by every
 * instance.
 */
package com.obdera.basemodule.scan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.basemodule.res.ColorResources;
import com.obdera.basemodule.res.ViewfinderStyleable;
import com.obdera.basemodule.scan.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ViewfinderView extends View {

	/**
	 * One Paint is reused by every draw step. Each step sets its own color, and drawScanLine sets
	 * a shader and then clears it, so a step must not rely on settings left by an earlier one.
	 */
	private final Paint paint;
	private Bitmap resultBitmap;

	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int cornerColor;
	private final int laserColor;
	private final int labelTextColor;
	private final int resultPointColor;

	private final String labelText;
	private final float labelTextSize;

	private int scanState = 0;
	private static final int[] scannerAlpha = { 0, 64, 128, 192, 255, 192, 128, 64 };
	/**
	 * These hold the current top of the scan line and the Y it must not pass, in canvas pixels.
	 * Zero means not yet set, and onDraw then takes both from the framing rectangle.
	 */
	public static int scanLineY = 0;
	public static int scanLimitY = 0;

	/**
	 * Holds points added since the last draw. The set is copy-on-write, so addResultPoint can add
	 * while onDraw iterates without a ConcurrentModificationException.
	 */
	private CopyOnWriteArraySet<ResultPoint> possibleResultPoints;
	/**
	 * Holds the points drawn in the previous pass, which are redrawn once, smaller, and then
	 * dropped. It is null when the previous pass drew none.
	 */
	private CopyOnWriteArraySet<ResultPoint> lastResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		TypedArray ta = context.obtainStyledAttributes(attrs,
				ViewfinderStyleable.ViewfinderView);
		// color
		laserColor = ta
				.getColor(
						ViewfinderStyleable.ViewfinderView_laser_color,
						R.layout.abc_tooltip);
		cornerColor = ta
				.getColor(
						ViewfinderStyleable.ViewfinderView_corner_color,
						R.layout.abc_tooltip);
		frameColor = ta.getColor(
				ViewfinderStyleable.ViewfinderView_frame_color, 0xFFFFFF);
		resultPointColor = ta
				.getColor(
						ViewfinderStyleable.ViewfinderView_result_point_color,
						0xC0FFFF00);
		// mask
		maskColor = ta.getColor(
				ViewfinderStyleable.ViewfinderView_mask_color, 0x60000000);
		resultColor = ta.getColor(
				ViewfinderStyleable.ViewfinderView_result_color, 0xB0000000);
		// text
		labelTextColor = ta.getColor(
				ViewfinderStyleable.ViewfinderView_label_text_color,
				0x90FFFFFF);
		// The label has no fallback here; it is whatever the layout XML supplies.
		labelText = ta.getString(ViewfinderStyleable.ViewfinderView_label_text);
		// Read as a plain float and later passed straight to Paint.setTextSize, so it is in
		// pixels; 36 is used when the attribute is unset.
		labelTextSize = ta.getFloat(
				ViewfinderStyleable.ViewfinderView_label_text_size, 36);
		paint = new Paint();
		paint.setAntiAlias(true);
		// 设置扫描状态，绘制扫描框或者绘制扫描线等
		scanState = 0;
		possibleResultPoints = new CopyOnWriteArraySet<ResultPoint>();
	}

	@Override
	public void onDraw(Canvas canvas) {

		// 扫描图片中使用
		if (CameraManager.get() == null)
			return; // not ready yet, early draw before done configuring
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null)
			return;

		// This runs on the first draw that has a frame. For a frame from top 300 to bottom 800,
		// the line starts at 300 and wraps once it passes 800.
		if (scanLineY == 0 || scanLimitY == 0) {
			scanLineY = frame.top;
			scanLimitY = frame.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		drawMask(canvas, frame, width, height);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(0xFF);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		}

		else {
			drawFrame(canvas, frame);
			drawCornerBrackets(canvas, frame);
			drawLabelText(canvas, frame);
			drawScanLine(canvas, frame);

			CopyOnWriteArraySet<ResultPoint> currentPossible = possibleResultPoints;
			CopyOnWriteArraySet<ResultPoint> currentLast = lastResultPoints;
			// A pass with no new points clears lastResultPoints, so the small dots vanish one pass
			// after points stop arriving.
			if (currentPossible == null || currentPossible.isEmpty()) {
				lastResultPoints = null;
			} else {
				// A fresh set is swapped in before drawing, so points added during this pass are
				// kept for the next one, while the old set becomes lastResultPoints.
				possibleResultPoints = new CopyOnWriteArraySet<ResultPoint>();
				lastResultPoints = currentPossible;
				paint.setAlpha(0xFF);
				paint.setColor(resultPointColor);
				try {
					for (ResultPoint point : currentPossible) {
						// Point coordinates are offset by the frame's top-left corner, so they are
						// treated as relative to the framing rectangle.
						canvas.drawCircle(
								frame.left + point.getX(),
								frame.top + point.getY(), 6.0f, paint);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (currentLast != null) {
				paint.setAlpha(127);
				paint.setColor(resultPointColor);
				try {
					for (ResultPoint point : currentLast) {
						canvas.drawCircle(
								frame.left + point.getX(),
								frame.top + point.getY(), 3.0f, paint);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			postInvalidateDelayed(10L, frame.left, frame.top,
					frame.right, frame.bottom);
		}
	}

	/**
	 * The text is centred on the frame's horizontal middle, with its baseline 40 px above the
	 * frame's top edge. CENTER alignment stays set on the shared paint afterwards.
	 */
	private void drawLabelText(Canvas canvas, Rect frame) {
		paint.setColor(labelTextColor);
		paint.setTextSize(labelTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(labelText, frame.left + frame.width() / 2,
				frame.top - 40, paint);
	}

	/**
	 * Each corner is an L made of two bars, 8 px thick and 40 px long. For a frame whose top-left
	 * is (100, 300), the bars span x 100..108, y 300..340 and x 100..140, y 300..308.
	 */
	private void drawCornerBrackets(Canvas canvas, Rect frame) {
		// 设置扫描框颜色
		paint.setColor(this.getResources().getColor(ColorResources.blue_30b7f1));
		// 角的宽高
		int crop_width = 8;
		int crop_height = 40;
		canvas.drawRect(frame.left, frame.top, frame.left + crop_width,
				frame.top + crop_height, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + crop_height,
				frame.top + crop_width, paint);
		canvas.drawRect(frame.right - crop_width, frame.top, frame.right,
				frame.top + crop_height, paint);
		canvas.drawRect(frame.right - crop_height, frame.top, frame.right,
				frame.top + crop_width, paint);
		canvas.drawRect(frame.left, frame.bottom - crop_width, frame.left
				+ crop_height, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - crop_height, frame.left
				+ crop_width, frame.bottom, paint);
		canvas.drawRect(frame.right - crop_width, frame.bottom - crop_height,
				frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - crop_height, frame.bottom - crop_width,
				frame.right, frame.bottom, paint);
	}

	/**
	 * Of the shaders built here, only the radial gradient is set on the paint. It is centred on
	 * the line's midpoint with a radius of 360 and mirrored beyond that radius.
	 */
	private void drawScanLine(Canvas canvas, Rect frame) {
		paint.setColor(this.getResources().getColor(ColorResources.blue_30b7f1));
		// 扫描线的颜色 并实现扫描动画
		LinearGradient lg = new LinearGradient(frame.left, scanLineY,
				frame.left, scanLineY + 10, adjustAlpha(this.getResources()
						.getColor(ColorResources.blue_30b7f1)), this
						.getResources().getColor(ColorResources.blue_30b7f1),
				Shader.TileMode.MIRROR);
		RadialGradient radialGradient = new RadialGradient(frame.left
				+ frame.width() / 2, scanLineY + 5, 360,
				this.getResources().getColor(ColorResources.blue_30b7f1),
				adjustAlpha(this.getResources().getColor(
						ColorResources.blue_30b7f1)), Shader.TileMode.MIRROR);
		SweepGradient swg = new SweepGradient(frame.left + frame.width() / 2,
				scanLineY + 10, adjustAlpha(this.getResources().getColor(
						ColorResources.blue_30b7f1)), this.getResources()
						.getColor(ColorResources.blue_30b7f1));
		if (Build.VERSION.SDK_INT >= 11) {
			ComposeShader compose = new ComposeShader(radialGradient, lg,
					PorterDuff.Mode.ADD);
		}
		paint.setShader(radialGradient);
		// This draws a 10 px high oval inset 20 px from each side and moves it 5 px down. Once the
		// line is past the limit, that pass draws nothing and resets to the frame top, which gives
		// a repeating top-to-bottom sweep.
		if (scanLineY <= scanLimitY) {
			canvas.drawOval(new RectF(frame.left + 20, scanLineY, frame.right
					- 20, scanLineY + 10), paint);
			scanLineY += 5;
		} else {
			scanLineY = frame.top;
		}
		// The shader is cleared so later draws with the shared paint use flat colors.
		paint.setShader(null);
	}

	/**
	 * Replaces the first two hex digits of the color with 20 and keeps the rest. For 0xFF112233,
	 * the string ff112233 becomes 20112233, which is returned as 0x20112233.
	 */
	public int adjustAlpha(int color) {
		String hexValue = Integer.toHexString(color);
		hexValue = "20" + hexValue.substring(2);
		return Integer.valueOf(hexValue, 16);
	}

	/**
	 * Four bars outline the frame about 2 px thick. The right and bottom bars reach one pixel past
	 * the edge so that they meet the mask, which starts at right + 1 and bottom + 1.
	 */
	private void drawFrame(Canvas canvas, Rect frame) {
		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2,
				paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2,
				frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1,
				frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1,
				frame.bottom + 1, paint);
	}

	/**
	 * Four rectangles tile the area around the frame: full-width strips above and below it, and
	 * side strips from top to bottom + 1. The darker resultColor is used while a result bitmap is
	 * shown.
	 */
	private void drawMask(Canvas canvas, Rect frame, int width, int height) {
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// 扫描框上部的界面
		canvas.drawRect(0, 0, width, frame.top, paint);
		// 扫描框左部的界面
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		// 扫描框右部的界面
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		// 扫描框底部的界面
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

	}

	/**
	 * Dropping the bitmap sends onDraw back into the animated branch, which restarts the 10 ms
	 * redraw loop.
	 */
	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * This may be called while onDraw is iterating; the point appears on the next pass.
	 */
	public void addResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}
}
