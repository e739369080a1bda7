/*
 * Adds a divider after each RecyclerView item, using the drawable from the theme's listDivider
 * attribute. The constructor reads that drawable and checks the orientation. getItemOffsets
 * reserves space below each item (vertical) or to its right (horizontal). onDraw then paints the
 * divider into that space through drawVertical or drawHorizontal. The single orientation field
 * decides both the offset and the drawing, so the two stay lined up.
 */
package com.obdera.accmobile.newexam.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.report.sdk.util.Logger;

/**
 * 这是一个对于 RecyclerView 使用的 ItemDecoration，主要用于给再Item之间添加分隔线
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Single-entry attribute array, so index 0 of the TypedArray in the constructor is the theme's
	 * listDivider drawable.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable divider;

	private int orientation;

	public ListDividerDecoration(Context context, int orientation) {
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		divider = a.getDrawable(0);
		// The TypedArray is recycled as soon as the drawable has been read, as the Android API
		// requires.
		a.recycle();
		setOrientation(orientation);
	}

	public void setOrientation(int orientation) {
		// Only LinearLayoutManager.HORIZONTAL or VERTICAL are accepted. Any other value throws and
		// leaves the previous orientation unchanged.
		if (orientation != LinearLayoutManager.HORIZONTAL
				&& orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition,
			RecyclerView parent) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			// Vertical lists get a bottom gap as tall as the divider; no space is added above or
			// at the sides.
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		Logger.printMessage("recyclerview - itemdecoration", "onDraw()");
		if (orientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		// The divider spans the parent's width inside its padding and is drawn once per child that
		// is currently attached.
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView v = new RecyclerView(parent.getContext());
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// Starts below the child's bottom margin, inside the gap from getItemOffsets; e.g.
			// child bottom 200, margin 8 and divider height 2 give bounds 208 to 210.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		// Mirrors drawVertical: the divider spans the padded height and starts after each child's
		// right margin.
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

}
