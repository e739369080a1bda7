// Stand-in for Ultra Pull-To-Refresh (in.srain.cube.views.ptr): a frame whose content, pulled down far enough, starts a refresh.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends FrameLayout {
    private PtrHandler handler;
    private View header;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private boolean disableWhenHorizontalMove;
    private boolean refreshing;
    private float downX;
    private float downY;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler uiHandler) {
        uiHandlers.add(uiHandler);
    }

    public void disableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    /** No animation in this stand-in. */
    public void setDurationToClose(int duration) {
    }

    /** No animation in this stand-in. */
    public void setDurationToCloseHeader(int duration) {
    }

    /** The refresh starts when the pull is released either way. */
    public void setPullToRefresh(boolean pullToRefresh) {
    }

    /** The header (its spinner) stays while refreshing either way. */
    public void setKeepHeaderWhenRefresh(boolean keep) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void autoRefresh(boolean atOnce) {
        // atOnce is ignored and the refresh begins without the header being scrolled into view,
        // unlike the library, which animates the header open first.
        beginRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        for (PtrUIHandler uiHandler : uiHandlers) {
            uiHandler.onUIRefreshComplete(this);
        }
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void beginRefresh() {
        if (refreshing || handler == null) {
            return;
        }
        refreshing = true;
        for (PtrUIHandler uiHandler : uiHandlers) {
            uiHandler.onUIRefreshBegin(this);
        }
        handler.onRefreshBegin(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || handler == null || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = ev.getY() - downY;
            if (disableWhenHorizontalMove && dx > dy) {
                return false;
            }
            return dy > touchSlop && handler.checkCanDoRefresh(this, content(), header);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Neither header nor content follows the finger: only the release distance, divided by
            // resistance, is checked, unlike the library, which moves them during the pull.
            float pulled = (ev.getY() - downY) / resistance;
            int headerHeight = header == null ? 0 : header.getHeight();
            if (pulled > Math.max(touchSlop, headerHeight * ratioOfHeaderHeightToRefresh)) {
                beginRefresh();
            }
        }
        return true;
    }
}
