/*
 * Draws a gray timeline decoration behind this layout's children: a vertical line down the full
 * height, a filled dot near the top of that line, and a horizontal line along the bottom edge that
 * starts to the right of the vertical line. All sizes are converted from dp once in init.
 * dispatchDraw paints the decoration first and then lets the children draw over it.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.utils.ScreenUtils;

public class ProcessRelativeLayout extends RelativeLayout
{
	//竖线上圆点的半径
	private float innerRadius;
	//圆心X坐标
	private float heartX;
	//圆心Y坐标
	private float heartY;
	/**
	 * des is the horizontal gap from the vertical line to the start of the bottom line.
	 */
	private float des;
	//竖线的坐标开始
	private float leftPadding;
	//线的宽度
	private float lineWidth;

	//画笔工具;
	private Paint mPaint;
	//灰色;
	private int gray;

	public ProcessRelativeLayout(Context context)
	{
		this(context,null);
	}

	public ProcessRelativeLayout(Context context, AttributeSet attrs)
	{
		this(context,attrs,0);
	}

	public ProcessRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context,attrs,defStyleAttr);
		init();
	}

	private void init()
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		innerRadius = ScreenUtils.dpToPx(getContext(),4f);
		heartX = ScreenUtils.dpToPx(getContext(),15f);
		// The top padding is read once, at construction, so a padding change made later does not
		// move the dot.
		heartY = getPaddingTop()+ScreenUtils.dpToPx(getContext(),11.3f);
		des = ScreenUtils.dpToPx(getContext(),15f);
		lineWidth = ScreenUtils.dpToPx(getContext(),1f);
		leftPadding = ScreenUtils.dpToPx(getContext(),30f);
		gray = getContext().getResources().getColor(R.color.white_f0f0f0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		int itemWidth = getWidth();
		int itemHeight = getHeight();
		// Shifting right by leftPadding puts the vertical line at 30+15 = 45dp from the left edge;
		// restore comes before super.dispatchDraw, so the children draw unshifted and on top.
		canvas.save();
		canvas.translate(leftPadding,0);
		mPaint.setColor(gray);
		mPaint.setStrokeWidth(lineWidth);
		canvas.drawLine(heartX,0,heartX,itemHeight,mPaint);
		// In shifted coordinates the bottom line runs from 30dp (75dp on screen) to itemWidth,
		// which is leftPadding beyond the view's right edge.
		canvas.drawLine(heartX+des,itemHeight,itemWidth,itemHeight,mPaint);
		// FILL_AND_STROKE makes the dot solid; it is set after the lines because the paint is
		// reused.
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawCircle(heartX,heartY,innerRadius,mPaint);
		canvas.restore();
		super.dispatchDraw(canvas);
	}

}
