// Stand-in for android.support.design.widget.AppBarLayout (Android design support library): a vertical LinearLayout that reports its offset; with no coordinating parent the offset is its top's shift from where it was first laid out.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * It lacks setExpanded and getTotalScrollRange, which the library's AppBarLayout offers. No offset
 * ever comes from scrolling inside a CoordinatorLayout.
 */
public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private Integer firstTop;
    private int lastOffset = Integer.MIN_VALUE;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (firstTop == null) firstTop = t;
        int offset = t - firstTop;
        if (offset != lastOffset) {
            lastOffset = offset;
            for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) listener.onOffsetChanged(this, offset);
        }
    }
}
