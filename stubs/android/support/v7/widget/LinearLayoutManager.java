// Stand-in for android.support.v7.widget.LinearLayoutManager (Android support library v7 recyclerview): places the items in one column or row.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, so items always run from start to end; the library reverses
        // the order when it is true. The orientation is not checked either (see setOrientation).
        this.orientation = orientation;
    }

    /** From a layout file: android:orientation, vertical if none is given. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only android:orientation is read here; the library also reads reverseLayout and
        // stackFromEnd from these attributes.
        this(context, attrs == null ? VERTICAL
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL), false);
    }

    public void setOrientation(int orientation) {
        // Any value is stored; the library throws IllegalArgumentException unless it is HORIZONTAL
        // or VERTICAL. Here a value that is neither makes canScrollHorizontally and
        // canScrollVertically both false, so the list scrolls in no direction.
        this.orientation = orientation;
        if (recyclerView != null) recyclerView.requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    public int findFirstVisibleItemPosition() {
        View child = getChildAt(0);
        return child == null ? RecyclerView.NO_POSITION : getPosition(child);
    }

    public int findLastVisibleItemPosition() {
        View child = getChildAt(getChildCount() - 1);
        return child == null ? RecyclerView.NO_POSITION : getPosition(child);
    }

    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    /** Rows (or columns) of spanCount() cells; each item takes spanSize() cells, one line after another. */
    @Override
    int[] layoutChildren(RecyclerView rv, int widthSpec, int heightSpec) {
        boolean vertical = orientation == VERTICAL;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int mainPadding = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int crossAvail = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding);
        int mainAvail = View.MeasureSpec.getMode(mainSpec) == View.MeasureSpec.UNSPECIFIED
                ? -1 : Math.max(0, View.MeasureSpec.getSize(mainSpec) - mainPadding);
        int spans = spanCount();
        int count = rv.getChildCount();
        int main = 0;
        int crossMax = 0;
        int i = 0;
        while (i < count) {
            int lineStart = i;
            int used = 0;
            int lineSize = 0;
            while (i < count && (i == lineStart || used + spanSize(i) <= spans)) {
                View child = rv.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (child.getVisibility() == View.GONE) {
                    lp.x = rv.getPaddingLeft();
                    lp.y = rv.getPaddingTop() + main;
                    used += Math.min(spans, spanSize(i));
                    i++;
                    continue;
                }
                Rect insets = rv.decorInsets(child);
                // A span size above spanCount is cut to spanCount, and its item gets a line of its
                // own, where the library's GridLayoutManager throws IllegalArgumentException.
                int span = Math.min(spans, spanSize(i));
                int crossMargins = vertical ? lp.leftMargin + lp.rightMargin + insets.left + insets.right
                        : lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
                int mainMargins = vertical ? lp.topMargin + lp.bottomMargin + insets.top + insets.bottom
                        : lp.leftMargin + lp.rightMargin + insets.left + insets.right;
                int cellStart = spans == 1 ? 0 : crossAvail * used / spans;
                int cellSize = spans == 1 ? crossAvail : crossAvail * (used + span) / spans - cellStart;
                int crossDim = vertical ? lp.width : lp.height;
                int mainDim = vertical ? lp.height : lp.width;
                int childCross = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cellSize,
                        spans == 1 ? crossMode : View.MeasureSpec.EXACTLY), crossMargins, crossDim);
                int childMain = mainDim >= 0 ? View.MeasureSpec.makeMeasureSpec(mainDim, View.MeasureSpec.EXACTLY)
                        : mainDim == ViewGroup.LayoutParams.MATCH_PARENT && mainAvail >= 0
                        ? View.MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - mainMargins), View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                if (vertical) child.measure(childCross, childMain);
                else child.measure(childMain, childCross);
                int crossStart = cellStart + (vertical ? lp.leftMargin + insets.left : lp.topMargin + insets.top);
                int mainStart = main + (vertical ? lp.topMargin + insets.top : lp.leftMargin + insets.left);
                lp.x = (vertical ? crossStart : mainStart) + rv.getPaddingLeft();
                lp.y = (vertical ? mainStart : crossStart) + rv.getPaddingTop();
                lineSize = Math.max(lineSize, (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargins);
                crossMax = Math.max(crossMax, cellStart + (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins);
                used += span;
                i++;
            }
            main += lineSize;
        }
        int cross = crossMode == View.MeasureSpec.EXACTLY || spans > 1 && crossMode != View.MeasureSpec.UNSPECIFIED ? crossAvail : crossMax;
        return vertical ? new int[]{cross, main} : new int[]{main, cross};
    }
}
