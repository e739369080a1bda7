// Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerView (LRecyclerView): a RecyclerView with pull-to-refresh at the top and load-more at the end, around an LRecyclerViewAdapter.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private final LinearLayout header;
    private final ImageView arrow;
    private final ProgressBar headerProgress;
    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private final int refreshHeight;
    private final int touchSlop;
    private LRecyclerViewAdapter wrapAdapter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener lScrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private String loadingHint = "";
    private String noMoreHint = "";
    private float pullDownY;
    private boolean pulling;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (56 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The refresh header holds just an arrow and a spinner, while the library's refresh header
        // also shows a status hint and the last refresh time.
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrow = new ImageView(context);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        header.addView(arrow);
        header.addView(headerProgress);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        footerProgress = new ProgressBar(context);
        footerText = new TextView(context);
        footer.addView(footerProgress);
        footer.addView(footerText);
        footer.setVisibility(GONE);
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (lScrollListener != null) lScrollListener.onScrollStateChanged(newState);
                if (newState == SCROLL_STATE_IDLE) maybeLoadMore();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (lScrollListener != null) {
                    lScrollListener.onScrolled(dx, dy);
                    if (dy > 0) lScrollListener.onScrollUp();
                    else if (dy < 0) lScrollListener.onScrollDown();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = (LRecyclerViewAdapter) adapter;
        attachExtras();
        super.setAdapter(adapter);
        applySpanLookup();
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        applySpanLookup();
    }

    private void applySpanLookup() {
        if (wrapAdapter != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(wrapAdapter.spanSizeLookup(grid, grid.getSpanSizeLookup()));
        }
    }

    private void attachExtras() {
        if (wrapAdapter == null) return;
        wrapAdapter.refreshHeader = pullRefreshEnabled ? header : null;
        wrapAdapter.loadMoreFooter = loadMoreEnabled ? footer : null;
        wrapAdapter.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        lScrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        attachExtras();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        attachExtras();
    }

    /** Only the spinner style is named; the stand-in always shows the platform spinner. */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The style is ignored here, while the library uses it to choose the animated indicator in the
     * load-more footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    /**
     * noNetWork is ignored, so no network-error hint is ever shown, while the library shows that
     * hint in the footer when loading more fails for lack of network.
     */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        loadingHint = loading;
        noMoreHint = noMore;
        updateFooter();
    }

    /** Colour resources for the spinner, the hint text and the background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // indicatorColor is ignored here, while the library applies it to the footer's loading
        // indicator.
        footerText.setTextColor(getContext().getColor(hintColor));
        footer.setBackgroundColor(getContext().getColor(backgroundColor));
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // Only the background is set, while the library also colours the header's indicator and
        // its hint text.
        header.setBackgroundColor(getContext().getColor(backgroundColor));
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    /** Ends a refresh or a load-more; after a refresh with fewer than pageSize items the footer stays hidden. */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            noMore = false;
            setHeaderHeight(0);
            updateFooter();
            if (wrapAdapter != null && wrapAdapter.innerCount() < pageSize) footer.setVisibility(GONE);
        } else if (loadingMore) {
            loadingMore = false;
            updateFooter();
        }
    }

    public void refresh() {
        if (!pullRefreshEnabled || refreshListener == null || refreshing) return;
        refreshing = true;
        setHeaderHeight(refreshHeight);
        refreshListener.onRefresh();
    }

    public void forceToRefresh() {
        scrollToPosition(0);
        refresh();
    }

    private void updateFooter() {
        footerProgress.setVisibility(loadingMore ? VISIBLE : GONE);
        footerText.setText(loadingMore ? loadingHint : noMore ? noMoreHint : "");
        footer.setVisibility(loadingMore || noMore ? VISIBLE : GONE);
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        arrow.setVisibility(refreshing ? GONE : VISIBLE);
        headerProgress.setVisibility(refreshing ? VISIBLE : GONE);
        header.requestLayout();
    }

    private void maybeLoadMore() {
        if (!loadMoreEnabled || loadMoreListener == null || refreshing || loadingMore || noMore) return;
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || getAdapter() == null) return;
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 1 && getAdapter().getItemCount() > 1) {
            loadingMore = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }

    private boolean canPull() {
        return pullRefreshEnabled && refreshListener != null && !refreshing && !canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pullDownY = e.getY();
            pulling = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && canPull() && e.getY() - pullDownY > touchSlop) {
            pulling = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (!pulling && action == MotionEvent.ACTION_MOVE && canPull() && e.getY() - pullDownY > touchSlop) pulling = true;
        if (pulling) {
            if (action == MotionEvent.ACTION_MOVE) {
                setHeaderHeight(Math.max(0, (int) ((e.getY() - pullDownY) / 2)));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pulling = false;
                if (action == MotionEvent.ACTION_UP && header.getLayoutParams().height >= refreshHeight) refresh();
                else setHeaderHeight(0);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            pullDownY = e.getY();
            super.onTouchEvent(e);
            return true;
        }
        return super.onTouchEvent(e);
    }
}
