/*
 * Places children in equal cells, filling each row left to right before starting the next. Each
 * setter asks for a new layout; onMeasure fits every child within a cell and reports a height of
 * whole rows, and onLayout puts child i at column i % cols, row i / cols, at the child's measured
 * size.
 */
package com.obdera.webcast.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in cells of a fixed size, as many to a row as the set width holds.
 */
public class FixGridLayout extends ViewGroup {
	private int mCellWidth;
	private int mCellHeight;
	private int width;

	public FixGridLayout(Context context) {
		super(context);
	}

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmCellWidth(int w) {
		mCellWidth = w;
		requestLayout();
	}

	public void setmCellHeight(int h) {
		mCellHeight = h;
		requestLayout();
	}

	public void setWidth(int width) {
		this.width = width;
		requestLayout();
	}

	private int columns(int available) {
		// No cell width means one column; otherwise as many whole cells as fit, at least one: 350
		// available with cells of 100 gives 3.
		return mCellWidth <= 0 ? 1 : Math.max(1, available / mCellWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int available = width > 0 ? width : MeasureSpec.getSize(widthMeasureSpec);
		int cellSpecW = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
		int cellSpecH = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpecW, cellSpecH);
		}
		// Rows round up: 7 children in 3 columns give (7 + 2) / 3 = 3 rows, and no children give a
		// height of 0.
		int rows = (getChildCount() + columns(available) - 1) / columns(available);
		setMeasuredDimension(available, rows * mCellHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cols = columns(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = (i % cols) * mCellWidth;
			int y = (i / cols) * mCellHeight;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
