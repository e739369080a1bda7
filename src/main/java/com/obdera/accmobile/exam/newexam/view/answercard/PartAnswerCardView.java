/*
 * A grid that does not scroll, built from nested LinearLayouts. setAdapter removes all children,
 * then adds one horizontal row for each group of columns items and asks the adapter for a new cell
 * for each index. Cell widths come from the screen width read at construction, not from the view's
 * measured width.
 */
package com.obdera.accmobile.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.newexam.utils.oldutils.DensityUtils;
import com.obdera.framework.util.PhoneUtil;

public class PartAnswerCardView extends LinearLayout {

	private final int screenWidth;
	private final int horizontalPadding;
	private final int verticalSpacing;

	private AnswerCardAdapter adapter;

	public PartAnswerCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = PhoneUtil.getScreenWidth(getContext());
		horizontalPadding = DensityUtils.dip2px(getContext(), 10);
		verticalSpacing = DensityUtils.dip2px(getContext(), 5);
		setOrientation(LinearLayout.VERTICAL);
	}

	public PartAnswerCardView(Context context) {
		super(context);
		screenWidth = PhoneUtil.getScreenWidth(getContext());
		horizontalPadding = DensityUtils.dip2px(getContext(), 10);
		verticalSpacing = DensityUtils.dip2px(getContext(), 5);
		setOrientation(LinearLayout.VERTICAL);
	}

	private int computeIndex(int row, int column, int columns) {
		return row * columns + column;
	}

	public void setAdapter(AnswerCardAdapter adapter) {
		this.adapter = adapter;
		this.removeAllViews();
		int dataSize = adapter.getCount(), columns = adapter.getColumns();
		// Rounds up: 10 items in 4 columns gives 13 / 4 = 3 rows.
		int rows = (dataSize + (columns - 1)) / columns;
		// The padded width is split into columns + 1 equal shares, and one share is left for the
		// gaps. Screen 1080 with padding 30 and 4 columns gives 1020 / 5 = 204.
		int itemWidth = (screenWidth - 2 * horizontalPadding) / (columns + 1);
		// The leftover width is spread over the columns - 1 gaps: (1020 - 816) / 3 = 68. columns
		// must be at least 2, because 1 makes this integer division throw ArithmeticException.
		int itemHorizontalGap = (screenWidth - 2 * horizontalPadding - itemWidth * columns) / (columns - 1);
		for (int r = 0; r < rows; ++r) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(horizontalPadding, verticalSpacing, horizontalPadding, verticalSpacing);
			for (int c = 0; c < columns; ++c) {
				int i = computeIndex(r, c, columns);
				// The last row may be partial, so the loop stops at the first index past the data.
				if ((i + 1) > dataSize) {
					break;
				}
				// convertView is null, so every cell is newly built and bound.
				View cell = adapter.getView(i, null, row);
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The last column of a row gets no right margin: with 4 columns, index 3 ends the
				// row.
				if ((i + 1) % columns != 0) {
					itemParams.setMargins(0, 0, itemHorizontalGap, 0);
				}
				row.addView(cell, itemParams);
			}
			addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
