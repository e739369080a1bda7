/*
 * Lets the user drag this layout around the screen. It intercepts every touch so events come to
 * this view instead of its children, follows the finger in raw screen coordinates, and on each
 * move repositions itself by rewriting RelativeLayout margins. The position is kept within the
 * screen width and above the screen height minus 60dp.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.framework.util.PhoneUtil;

/**
 * 可拖动的ViewGroup
 * 
 */
public class DragViewGroup extends LinearLayout {

	// 手指上一次触摸到屏幕的时候的坐标
	private int lastTouchX;
	private int lastTouchY;

	// ViewGroup会跟随手指而左右移动，若移动到屏幕左右的边界处，不应该继续跟着手指移动
	// 故 需要对跟随手指移动的ViewGroup的上下左右坐标做 边界判定
	int left;
	int top;
	int right;
	int bottom;
	// 屏幕宽度与可拖动的最大下边界
	private int screenWidth;
	private int maxBottom;

	public DragViewGroup(Context context) {
		this(context, null);
	}

	public DragViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		maxBottom = dm.heightPixels - PhoneUtil.dpToPx(getContext(), 60.0F);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 始终拦截事件，由自身处理拖动
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// A disabled view handles nothing and returns false, after the base class has already seen
		// the event.
		if(!isEnabled()) return false;
		
		switch(event.getAction()){
		// Down only breaks out of the switch so the finger's position is recorded, which makes the
		// first move measure from where the finger landed.
		case MotionEvent.ACTION_DOWN: {
			break;
		}
		  // Up returns before the last position is updated; the next down records a new one
		  // anyway.
		  case MotionEvent.ACTION_UP: {
		  return true; }
		case MotionEvent.ACTION_MOVE: {
			// 计算手指移动了多少
			int dx = (int) event.getRawX() - lastTouchX;
			int dy = (int) event.getRawY() - lastTouchY;
			// 指定左右上下左边
			left = getLeft() + dx;
			top = getTop() + dy;
			right = getRight() + dx;
			bottom = getBottom() + dy;
			// 对左右上下边界进行判定，不能移出屏幕外
			if (left < 0) {
				left = 0;
				right = left+getWidth();
			}
			if (right > screenWidth) {
				right = screenWidth;
				left = right-getWidth();
			}
			if (top < 0) {
				top = 0;
				bottom = top+getHeight();
			}
			if (bottom > maxBottom) {
				bottom = maxBottom;
				top = bottom-getHeight();
			}

			// Sets a fixed 80x110dp size with margins placing the top-left corner, so the parent
			// must be a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PhoneUtil.dpToPx(getContext(), 80.0F), PhoneUtil.dpToPx(getContext(), 110.0F));
			layoutParams.setMargins(left, top, 0, 0);
			setLayoutParams(layoutParams);
			break;
		}
		// Any other action, such as cancel, is consumed without moving the view.
		default:
			return true;
		}
		lastTouchX = (int) event.getRawX();
		lastTouchY = (int) event.getRawY();
		return true;
	}

}
