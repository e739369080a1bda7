// Stand-in for android.support.v4.widget.SwipeRefreshLayout (Android support library v4): pulling its content down past a threshold starts a refresh, shown by a spinning progress bar.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends ViewGroup {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar progress;
    private final int touchSlop;
    private final int indicatorSize;
    private final int triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean beingDragged;
    private float downY;
    private int pull;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorSize = (int) (40 * density);
        triggerDistance = (int) (64 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The indicator is a plain indeterminate ProgressBar, not the library's circle with its
        // material progress drawable.
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        addView(progress);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first color tints the spinner, while the library cycles its indicator through
        // every color given.
        if (colors.length > 0) progress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the progress; unlike a pull, setting it does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        pull = refreshing ? triggerDistance : 0;
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        requestLayout();
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progress) return getChildAt(i);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        View target = target();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int size = MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY);
        progress.measure(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        int left = (r - l - indicatorSize) / 2;
        int top = Math.min(pull, triggerDistance) - indicatorSize;
        progress.layout(left, top, left + indicatorSize, top + indicatorSize);
        progress.bringToFront();
    }

    private boolean canStartPull() {
        View target = target();
        return isEnabled() && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartPull()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    beingDragged = true;
                    downY += touchSlop;
                }
                break;
            default:
                beingDragged = false;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pull = Math.max(0, (int) ((ev.getY() - downY) / 2));
                progress.setVisibility(pull > 0 ? VISIBLE : GONE);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
                boolean start = pull >= triggerDistance;
                beingDragged = false;
                // The indicator jumps straight to its resting or hidden place, while the library
                // animates it there.
                setRefreshing(start);
                if (start && listener != null) listener.onRefresh();
                return true;
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                setRefreshing(false);
                return true;
        }
        return true;
    }
}
