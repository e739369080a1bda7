/*
 * Draws dividers between RecyclerView items and reserves room for them. The constructor takes the
 * theme's list divider drawable, and the four-argument form also adds a filled Paint with a given
 * size and colour. getItemOffsets leaves dividerSize pixels under every item. onDraw picks
 * drawVertical or drawHorizontal from the orientation; each walks the attached children and draws
 * one strip per child with the drawable, the paint, or both.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通用性ItemDecoration
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Single-attribute array, so obtainStyledAttributes returns the theme's listDivider at index
     * 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private Paint paint;

    // Item的方向
    private int orientation;
    /**
     * Thickness in pixels of each strip and of the bottom offset; it stays 2 unless the
     * four-argument constructor sets it.
     */
    private int dividerSize = 2;

    public DividerItemDecoration2(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws before
        // anything is read from the theme.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        divider = ta.getDrawable(0);
        // The TypedArray is recycled straight after reading, so the drawable has to be taken out
        // first.
        ta.recycle();
    }

    public DividerItemDecoration2(Context context, int orientation, int dividerSize, int dividerColor) {
        // Chains to the first constructor, so the theme drawable is loaded as well and both it and
        // the paint will draw.
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    // 绘制水平方向分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip begins under the child's bottom margin and spans the padded width: a child
            // with bottom 100 and bottomMargin 4, with size 2, gets top 104 and bottom 106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                // Drawn after the drawable, so when both are present the colour rectangle covers
                // it.
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    // 绘制垂直方向分割线
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int chileCount = parent.getChildCount();

        for (int i = 0; i < chileCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Vertical mode puts a full-height strip to the right of each child: right 200 with
            // rightMargin 0 and size 2 spans 200 to 202.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The inset is always dividerSize at the bottom, in either orientation; the left, top and
        // right insets are zero.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Any orientation other than VERTICAL takes the horizontal path; the constructor admits
        // only the two constants.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
