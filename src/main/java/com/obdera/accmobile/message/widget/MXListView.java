/*
 * A ListView with a pull-down header and a pull-up footer. onTouchEvent turns vertical drags into
 * header visible height or footer bottom margin, and on release it calls onRefresh or onLoadMore
 * when the thresholds are passed. Both then animate back through one Scroller, whose current value
 * computeScroll applies each frame, with scrollMode choosing header or footer. The list registers
 * itself as its own scroll listener and forwards callbacks to the listener given to
 * setOnScrollListener. Callers end a refresh with stopRefresh, and the loading flag is cleared
 * only by setPullLoadEnable(true).
 */
package com.obdera.accmobile.message.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.widget.XListViewFooter;
import com.obdera.baseui.widget.XListViewHeader;
import com.obdera.startup.core.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MXListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Suffix of the SharedPreferences key read for the last update time.
     */
    private String cacheKey = "-1";
    /**
     * Raw Y of the previous touch event; -1 means no drag is in progress.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private OnXListViewListener refreshListener;
    private XListViewHeader headerView;
    private XListViewFooter footerView;
    private RelativeLayout headerContentView;
    private TextView headerTimeView;
    /**
     * Height of the header content, captured once after the first layout and 0 until then. Pulling
     * the header past it arms the refresh.
     */
    private int headerHeight;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing = false;
    private boolean loadingMore;
    private boolean footerAdded = false;

    /** header refresh time */
    private Long lastUpdatedTime;
    private SharedPreferences prefs;
    private int scrollMode; // 0 is header, 1 is footer
    private int totalItemCount;// 用来记录长度，在onScroll里面提供给onTouch使用

    public MXListView(final Context context) {
        super(context);
        init(context);
    }

    public MXListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MXListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的位置
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向移动小、横向移动大时不拦截
                final float offsetY = Math.abs(downY - ev.getRawY());
                final float offsetX = Math.abs(downX - ev.getRawX());
                // Mostly horizontal moves, such as 150 px sideways and 50 px down, are not
                // intercepted, so children keep the gesture.
                if (offsetY < 400.0F && offsetX > 100.0F) {
                    return false;
                }
                break;
            default:
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 计算Header的可见高度，实时变化
     * @param delta
     */
    private void updateHeaderHeight(final float delta) {
        // Adds the scaled drag to the header's visible height; negative deltas shrink it.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
            // The state is 1 once the header is pulled past the content height and 0 below it.
            if (headerView.getVisiableHeight() > headerHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
            updateHeaderTime();
        }
        // Keeps the list pinned to the first row while the header grows.
        setSelection(0); // scroll to top each time
    }

    private void init(final Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());// 新建一个减速滑动的scroller
        // Calls super because this class overrides setOnScrollListener to store the external
        // listener instead.
        super.setOnScrollListener(this);// 由本类接收滚动回调
        headerView = new XListViewHeader(context);// 新建一个Xlistview的头视图

        headerContentView = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);// 头视图中的内容布局
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);// 头视图中的时间显示那一行
        addHeaderView(headerView);// 添加这个视图到listview中

        //需要一个footerView的放在这
        footerView = new XListViewFooter(context);

        // 获得监听每个渲染帧之间进行全局布局发生的改变
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerContentView.getHeight();// 头布局内容的高度
                // Runs only once, so later header size changes do not update headerHeight.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);// 移除这个全局的布局监听
            }
        });
        // 头部的有关数据在这里进行预设置
        prefs = AppPreferences.getInstance().prefs;

        //adapter 为空，防止listview绘制item的时候崩溃
        setEmptyAdapter();
    }

    // 头部更新时间的设置
    private void updateHeaderTime() {
        // The value is -1 when no time has been saved under this key, and the text then shows the
        // not-updated resource string.
        lastUpdatedTime = prefs.getLong("updated_at" + cacheKey, -1);
        String refreshTimeText;
        if (lastUpdatedTime == -1) {
            refreshTimeText = getResources().getString(R.string.xlistview_not_updated_yet);
        } else {
            final Date date = new Date(lastUpdatedTime);
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            refreshTimeText = df.format(date);
        }
        headerTimeView.setText(refreshTimeText);
    }

    private void updateFooterMargin(final float delta) {
        final int margin = footerView.getBottomMargin() + (int) delta;//计算滑动距离
        if (pullLoadEnabled && !loadingMore) {//是否是正在加载,刷新文字的显示
            // The footer state is 1 beyond a 50 px margin and 0 below it, and it is left unchanged
            // while loading.
            if (margin > 50) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(margin);
    }

    private void notifyXScroll() {
        // Only listeners that implement OnXScrollListener are told about header and footer
        // movement.
        if (scrollListener instanceof OnXScrollListener) {
            final OnXScrollListener l = (OnXScrollListener) scrollListener;
            l.onXScrolling(this);
        }
    }

    // 将头部滚回到应有的高度
    private void resetHeader() {
        final int originalHeader = headerView.getVisiableHeight();
        // There is nothing to animate when the header is hidden.
        if (originalHeader == 0) {
            return;
        }

        // While refreshing at or below full height, the header stays where it is.
        if (refreshing && originalHeader <= headerHeight) {
            return;
        }

        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && originalHeader > headerHeight) {
            finalHeight = headerHeight;
        }
        // Example: a visible height of 250 while refreshing, with headerHeight 100, scrolls from
        // 250 by -150 over 400 ms. When not refreshing, the header scrolls to 0.
        scrollMode = 0;
        // 通过startScroll设置起点，用于这个scroller调用
        scroller.startScroll(0, originalHeader, 0, finalHeight - originalHeader, 400);
        invalidate();
    }

    // 将底部的边距滚回到0
    private void resetFooter() {
        final int bottomMargin = footerView.getBottomMargin();
        // Only a pulled-out footer animates back to a margin of 0.
        if (bottomMargin > 0) {
            scrollMode = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    // 开始加载更多,和加载状态的设置
    private void startLoadMore() {
        // Set before the callback so updateFooterMargin stops changing the footer state while
        // loading.
        loadingMore = true;
        footerView.setState(2);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    /**
     *在Adapter为空的时候，绘制Item会出crash
     *要通过这个，setEmptyAdapter() 规避；
     */
    protected void setEmptyAdapter() {
        // A zero-count adapter. Setting it also triggers the one-time footer add in setAdapter.
        this.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(final int position) {
                return null;
            }

            @Override
            public long getItemId(final int position) {
                return 0;
            }

            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                return null;
            }
        });

    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll has finished, which ends the per-frame
        // updates.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // Requests another frame so computeScroll runs again.
            postInvalidate();
            notifyXScroll();
        }
        super.computeScroll();
    }

    public XListViewFooter getFootView() {
        return footerView;
    }

    public boolean getRefreshState() {
        return refreshing;
    }

    public void stopRefresh() {
        // With refreshing now false, resetHeader scrolls the header fully closed.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    public void setXListViewListener(final OnXListViewListener l) {
        refreshListener = l;
    }

    public TextView getUserTextView() {
        return headerView == null ? null : headerView.getUserInfoTextView();
    }

    private float downX;
    private float downY;

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // 记录上一次的y，手指离开屏幕后重置为-1
        if (lastY == -1) {
            // Falls back to the current position when no ACTION_DOWN set lastY, so the first move
            // has a zero delta.
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //ListView 滑动时的方向
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header branch applies when the first row is visible and the header is
                // already open or the finger moves down. Drags are divided by 1.8, so 90 px of
                // finger travel opens the header by 50 px. The footer branch negates the delta, so
                // an upward drag grows the margin.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / 1.8F);
                    notifyXScroll();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                           && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterMargin(-deltaY / 1.8F);
                }
                break;
            default:
                // ACTION_UP, ACTION_CANCEL and every other action end the drag here.
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) { // invoke refresh
                    if (pullRefreshEnabled && headerView.getVisiableHeight() > headerHeight) {//允许下拉刷新且头部拉出的高度超过头部内容高度
                        // A refresh starts only when the header is pulled past headerHeight;
                        // resetHeader then keeps the header at full height.
                        refreshing = true;
                        headerView.setState(2);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {//允许上拉加载且底部拉出的距离足够
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // Super still runs, so normal list scrolling and clicks work alongside the pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // The count includes header and footer rows, so totalItemCount - 1 in onTouchEvent is the
        // footer's position.
        this.totalItemCount = totalItemCount;//MXListView每次onscrool滑动都会去校验
        // 回调外部滚动
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // 回调外部事件
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // make sure XListViewFooter is only added once.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);

    }

    /**
     * @param text
     *            设置footer中的text的信息
     */
    public void setFootText(final String text) {
        footerView.setFootText(text);
    }

    /**
     * Same as setFootText.
     */
    public void setFootViewText(final String text) {
        footerView.setFootText(text);
    }

    @Override
    public void setOnScrollListener(final OnScrollListener l) {
        // Stored rather than passed to super, so this list stays its own listener and forwards
        // each callback.
        scrollListener = l;
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable
     */
    public void setPullLoadEnable(final boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Clears loadingMore; this is the only place it goes back to false.
            loadingMore = false;
            footerView.show();
            footerView.setState(0);
            // A tap on the footer also starts loading.
            footerView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    ViewClickTracker.onClick(v);
                    startLoadMore();
                }
            });
        }
    }

    /**
     * enable or disable pull down refresh feature.
     *
     * @param enable
     */
    public void setPullRefreshEnable(final boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            // INVISIBLE keeps the content's space. The header can still be dragged open, but the
            // refresh and state changes require pullRefreshEnabled.
            headerContentView.setVisibility(View.INVISIBLE);
        } else {
            headerContentView.setVisibility(View.VISIBLE);
        }
    }

    public void setRefreshTime(final String time) {
        headerTimeView.setText(time);
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke onXScrolling when header/footer scroll back.
     */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called while the header is dragged and on each frame of the header or footer
         * scroll-back.
         */
        void onXScrolling(View view);
    }

}
