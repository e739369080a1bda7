// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): wraps a scrolling view; pulling past either end asks for a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** The library's older name for PULL_FROM_END. */
        public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            boolean fromStart = (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)
                    && dy > touchSlop && !refreshableView.canScrollVertically(-1);
            boolean fromEnd = (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)
                    && -dy > touchSlop && !refreshableView.canScrollVertically(1);
            return fromStart || fromEnd;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any release after an intercepted pull starts a refresh with no loading header shown; the
        // library refreshes only when the pull passed the header height and otherwise springs
        // back.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
            refreshing = true;
            boolean fromStart = ev.getY() > downY;
            // Here listener2 wins when both are set and the direction comes from the final touch
            // point; the library calls the plain listener first, and setting either one clears the
            // other.
            if (listener2 != null) {
                if (fromStart) {
                    listener2.onPullDownToRefresh(this);
                } else {
                    listener2.onPullUpToRefresh(this);
                }
            } else if (listener != null) {
                listener.onRefresh(this);
            } else {
                refreshing = false;
            }
        }
        return true;
    }
}
