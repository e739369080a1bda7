/*
 * Lays out an adapter's item views as a vertical stack of horizontal rows with a fixed number of
 * columns, sized from the screen width. setAdapter does all the work: it clears the children,
 * reads the count and column number from the adapter and builds every row. notifyDataSetChanged
 * simply reruns it on the stored adapter.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.newexam.utils.oldutils.DensityUtils;
import com.obdera.framework.util.PhoneUtil;

/**
 * 显示同一个piece下面的答题卡
 */
public class PartAnswerCardView extends LinearLayout {
    /**
     * Row width comes from the whole screen, not from this view's measured width.
     */
    private final int LINE_WIDTH = PhoneUtil.getScreenWidth(getContext());
    private final int PADDING_H = DensityUtils.dip2px(getContext(), 10.0F);
    private final int PADDING_V = DensityUtils.dip2px(getContext(), 5.0F);
    private AnswerCardAdapter answerCardAdapter;

    public PartAnswerCardView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public PartAnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    private int getCurrentPosition(int i, int j, int column){
        return  i*column + j;
    }

    public void notifyDataSetChanged() {
        setAdapter(answerCardAdapter);
    }

    public void setAdapter(AnswerCardAdapter answerCardAdapter) {
        this.answerCardAdapter = answerCardAdapter;
        this.removeAllViews();
        int count = answerCardAdapter.getCount();
        int numColumns = answerCardAdapter.numColumns();
        // Ceiling division: 11 items in 5 columns give (11+4)/5 = 3 rows, and the last row holds
        // one item.
        int row = (count + numColumns - 1) / (numColumns);
        int availableWidth = LINE_WIDTH - PADDING_H * 2;
        // The width is split into numColumns+1 shares, and one share is spread out as gaps. With
        // 1020px available and 5 columns, each column is 170 and each gap is (1020-850)/4 = 42.
        int initColumnWidth = availableWidth / (numColumns + 1);
        int mHorizontalSpacing = (availableWidth - initColumnWidth * numColumns) / (numColumns - 1);
        for (int i = 0; i < row; i++) {
            LinearLayout horizontalLayout = new LinearLayout(getContext());
            horizontalLayout.setOrientation(HORIZONTAL);
            // 每行的顶部和底部间隔
            horizontalLayout.setPadding(PADDING_H, PADDING_V, PADDING_H, PADDING_V);
            for (int j = 0; j < numColumns; j++) {
                int currentIndex = getCurrentPosition(i, j, numColumns);
                if (currentIndex + 1 <= count) {
                    // convertView is null, so the adapter builds a new view for every item on each
                    // rebuild.
                    View itemView = answerCardAdapter.getView(currentIndex, null, horizontalLayout);
                    LayoutParams params = new LayoutParams(initColumnWidth, LayoutParams.WRAP_CONTENT);
                    // Since currentIndex = i*numColumns + j, this is false only in the last
                    // column, so the rightmost item gets no right margin.
                    if ((currentIndex + 1) % numColumns != 0) {
                        params.setMargins(0, 0, mHorizontalSpacing, 0);
                    }
                    horizontalLayout.addView(itemView, params);
                }
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(horizontalLayout, params);
        }
    }

}
