/*
 * Custom View that collects pen paths and text items and repaints all of them on every onDraw.
 * Items only accumulate through the set methods, each of which invalidates the view, until
 * clearScreen or ondestroy empties both lists. setWH fixes the measured size, and until both
 * values are positive the normal measure rules apply.
 */
package com.obdera.webcast.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.webcast.vo.DrawPathVO;
import com.obdera.webcast.vo.DrawTextVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over a document page on which the teacher's pen strokes and texts are drawn.
 */
public class DrawPan extends View {
	private final List<DrawPathVO> paths = new ArrayList<DrawPathVO>();
	private final List<DrawTextVO> texts = new ArrayList<DrawTextVO>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int panWidth;
	private int panHeight;

	public DrawPan(Context context) {
		super(context);
	}

	public DrawPan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWH(int width, int height) {
		panWidth = width;
		panHeight = height;
		// requestLayout makes the new size take effect through onMeasure.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (panWidth > 0 && panHeight > 0) {
			setMeasuredDimension(panWidth, panHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setDrawVO(DrawPathVO vo) {
		paths.add(vo);
		invalidate();
	}

	public void setDrawInfo(ArrayList<DrawPathVO> list) {
		paths.addAll(list);
		invalidate();
	}

	public void setDrawText(DrawTextVO vo) {
		texts.add(vo);
		invalidate();
	}

	public void setDrawTextArr(ArrayList<DrawTextVO> list) {
		texts.addAll(list);
		invalidate();
	}

	public void clearScreen() {
		paths.clear();
		texts.clear();
		invalidate();
	}

	public void ondestroy() {
		clearScreen();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paths are stroked first, then the style switches to FILL for the texts.
		paint.setStyle(Paint.Style.STROKE);
		for (DrawPathVO vo : paths) {
			// path holds alternating x and y values; with fewer than two values there is no start
			// point, so the stroke is skipped.
			if (vo.path == null || vo.path.length < 2) {
				continue;
			}
			// OR-ing in 0xFF000000 forces full opacity, whatever alpha the color carries.
			paint.setColor(0xFF000000 | vo.color);
			paint.setStrokeWidth(vo.lineSize);
			Path path = new Path();
			path.moveTo(vo.path[0], vo.path[1]);
			// The condition i + 1 < length drops a trailing odd value; {0,0,10,0,10,10} draws from
			// (0,0) to (10,0) to (10,10).
			for (int i = 2; i + 1 < vo.path.length; i += 2) {
				path.lineTo(vo.path[i], vo.path[i + 1]);
			}
			canvas.drawPath(path, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		for (DrawTextVO vo : texts) {
			if (vo.text == null) {
				continue;
			}
			paint.setColor(0xFF000000 | vo.color);
			paint.setTextSize(vo.fontSize);
			// drawText takes a baseline, so adding fontSize places the top of the text near posY.
			canvas.drawText(vo.text, vo.posX, vo.posY + vo.fontSize, paint);
		}
	}
}
