/*
 * A pull-down-to-refresh header and a load-more footer added to an expandable list. Touch events
 * on the list move a header state machine from DONE through PULL_TO_REFRESH and RELEASE_TO_REFRESH
 * to REFRESHING, and pull the header into view by changing its top padding. Scroll callbacks
 * record which rows are visible, and when the list comes to rest on its last row they start a
 * footer load. Setting a listener turns the matching feature on. The caller later ends each
 * operation with hideFreshHead or hideHeadDelay for the header and onLoadMoreComplete for the
 * footer, which sets the states back to done.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新控件
 *
 */
public class FreshableExpandListView extends ExpandableListView implements
        AbsListView.OnScrollListener {
    /**
     * Pattern for the "last refreshed" time shown in the header, formatted with Locale.CHINA
     * wherever it is used.
     */
    private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

    /**
     * Footer state, always one of the ENDINT_ constants; ENDINT_LOADING blocks a new load and also
     * blocks header dragging in onTouchEvent.
     */
    private int mEndState;
    private static final int ENDINT_LOADING = 1; // 正在加载
    private static final int ENDINT_MANUAL_LOAD_DONE = 2; // 加载完毕:手动加载
    private static final int ENDINT_AUTO_LOAD_DONE = 3; // 加载完毕:自动加载

    /**
     * Header state, one of the five header constants below; changeHeaderViewByState turns each
     * value into visibility, animation and padding.
     */
    private int mHeadState;

    /**
     * Divisor from finger travel to header travel: a 300px drag moves the header 100px, and
     * RELEASE_TO_REFRESH is reached after dragging three times the header height.
     */
    private static final int RATIO = 3;
    /**
     * 刷新
     */
    private static final int PULL_TO_REFRESH = 1;
    /**
     * 释放刷新
     */
    private static final int RELEASE_TO_REFRESH = 0;
    /**
     * 正在刷新
     */
    private static final int REFRESHING = 2;
    /**
     * 刷新完成
     */
    private static final int DONE = 3;
    /**
     * Checked next to REFRESHING in onTouchEvent as a state in which dragging and releasing leave
     * the header alone.
     */
    private static final int LOADING = 4;

    private LayoutInflater mInflater;
    /**
     * Filled in by onScroll; the bottom check in onScrollStateChanged compares mLastItemIndex with
     * mCount.
     */
    private int mFirstItemIndex, mLastItemIndex, mCount;

    private LinearLayout mHeadView;
    private int mHeadViewWidth;
    private int mHeadViewHeight;
    /**
     * Y position of the touch at which drag tracking began; every pull distance is measured from
     * it.
     */
    private int mStartY;

    /**
     * True once the current gesture has been seen with the first row at the top, so moves count as
     * a pull; reset on ACTION_UP.
     */
    private boolean mIsRecored;
    private boolean mCanLoadMore = false;

    private boolean mCanRefresh = false;
    private boolean mEnoughCount;
    /**
     * Set on entering RELEASE_TO_REFRESH so that a later drop back to PULL_TO_REFRESH plays the
     * reverse arrow animation once.
     */
    private boolean mIsBack;
    private boolean mIsAutoLoadMore = true;
    private boolean mIsMoveToFirstItemAfterRefresh = false;
    private OnLoadMoreListener mLoadMoreListener;
    private OnFreshListener mRefreshListener;
    private RotateAnimation mArrowAnim;
    private RotateAnimation mArrowReverseAnim;

    /**
     * Endless spinner shared by the header refresh image and the footer progress image; it stops
     * only through clearAnimation.
     */
    private RotateAnimation rotate;
    private View mEndRootView;
    private ImageView iv_morearrow;

    private ImageView iv_more;
    private TextView mEndLoadTipsTextView;
    private ImageView iv_fresh_anim;

    private ImageView arrow_down;

    private TextView tv_status;

    private TextView tv_time;

    public FreshableExpandListView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FreshableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FreshableExpandListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 加载更多时在最后的位置显示加载图标和文字
     */
    private void addFooterView() {
        // Inflated with no parent, so the layout's root parameters are not applied until the view
        // is added as a footer.
        mEndRootView = mInflater.inflate(R.layout.newexam_listfooter_more,
                null);
        mEndRootView.setVisibility(View.VISIBLE);
        iv_morearrow = (ImageView) mEndRootView.findViewById(R.id.iv_morearrow);
        iv_more = (ImageView) mEndRootView.findViewById(R.id.iv_more_progress);
        mEndLoadTipsTextView = (TextView) mEndRootView
                .findViewById(R.id.load_more);
        mEndRootView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // A click loads only when load-more is on and no footer load is running, and, if
                // refresh is also on, only while the header is not refreshing.
                if (mCanLoadMore
                        && (mCanRefresh ? !(mHeadState == REFRESHING)
                        && mEndState != ENDINT_LOADING
                        : mEndState != ENDINT_LOADING)) {
                    // Marked as loading before the listener is called, so a second click during
                    // the load fails the check above.
                    mEndState = ENDINT_LOADING;
                    onLoadMore();
                }
            }
        });
        addFooterView(mEndRootView);
        // The footer starts in the done state that matches the current auto or manual mode.
        mEndState = mIsAutoLoadMore ? ENDINT_AUTO_LOAD_DONE
                : ENDINT_MANUAL_LOAD_DONE;
    }

    private void addHeadView() {
        mHeadView = (LinearLayout) mInflater.inflate(R.layout.newexam_fresh_head, null);

        arrow_down = (ImageView) mHeadView.findViewById(R.id.arrow_down);
        iv_fresh_anim = (ImageView) mHeadView.findViewById(R.id.iv_fresh_anim);
        tv_status = (TextView) mHeadView.findViewById(R.id.tv_status);
        tv_time = (TextView) mHeadView.findViewById(R.id.tv_time);
        // Measuring with two zero (unspecified) specs gives the header's natural height before any
        // layout pass.
        mHeadView.measure(0, 0);
        mHeadViewHeight = mHeadView.getMeasuredHeight();
        // A negative top padding equal to the height hides the header: a height of 80 gives a
        // padding of -80.
        int pad = -mHeadViewHeight;
        mHeadView.setPadding(0, pad, 0, 0);
        mHeadView.invalidate();

        Log.v("size", "width:" + mHeadViewWidth + " height:" + mHeadViewHeight);
        // Added as a non-selectable header while still in the constructor, before any adapter is
        // set.
        addHeaderView(mHeadView, null, false);
        mHeadState = DONE;
    }

    /**
     * 根据当前底部加载的状态改变底部视图
     */
    private void changeEndViewByState() {
        // Footer views are not touched at all while load-more is off.
        if (!mCanLoadMore) {
            return;
        }

        switch (mEndState) {
            case ENDINT_LOADING: {
                if (!mEndLoadTipsTextView.getText().equals(
                        R.string.p2refresh_doing_end_refresh)) {
                    mEndLoadTipsTextView
                            .setText(R.string.p2refresh_doing_end_refresh);
                    mEndLoadTipsTextView.setVisibility(View.VISIBLE);
                    iv_morearrow.setVisibility(View.INVISIBLE);
                    iv_more.setVisibility(View.VISIBLE);
                    iv_more.startAnimation(rotate);
                }

                break;
            }
            // Manual mode: the footer asks for a click, and the click listener from addFooterView
            // starts the load.
            case ENDINT_MANUAL_LOAD_DONE:
                mEndLoadTipsTextView
                        .setText(R.string.p2refresh_end_click_load_more);
                mEndLoadTipsTextView.setVisibility(View.VISIBLE);
                iv_more.setVisibility(View.INVISIBLE);
                mEndRootView.setVisibility(View.VISIBLE);
                break;

            // Auto mode: the spinner stops and the arrow comes back until the next scroll to the
            // bottom.
            case ENDINT_AUTO_LOAD_DONE:
                mEndLoadTipsTextView.setText(R.string.p2refresh_head_load_more);
                mEndLoadTipsTextView.setVisibility(View.VISIBLE);
                iv_more.clearAnimation();
                iv_more.setVisibility(View.INVISIBLE);
                iv_morearrow.setVisibility(View.VISIBLE);
                mEndRootView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 根据当前刷新的状态改变头部
     */
    private void changeHeaderViewByState() {
        switch (mHeadState) {
            // The reverse arrow animation plays only when coming back from RELEASE_TO_REFRESH
            // (mIsBack), not when a pull starts from DONE.
            case PULL_TO_REFRESH:// 下拉刷新
                arrow_down.setVisibility(View.VISIBLE);
                iv_fresh_anim.setVisibility(View.INVISIBLE);
                tv_status.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                iv_fresh_anim.clearAnimation();
                arrow_down.setVisibility(View.VISIBLE);
                if (mIsBack) {
                    mIsBack = false;
                    arrow_down.clearAnimation();
                    arrow_down.startAnimation(mArrowReverseAnim);
                }
                tv_status.setText(R.string.p2refresh_pull_to_refresh);
                break;

            case RELEASE_TO_REFRESH:// 释放刷新
                arrow_down.setVisibility(View.VISIBLE);
                iv_fresh_anim.setVisibility(View.INVISIBLE);
                tv_status.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                arrow_down.clearAnimation();
                // The arrow turns to -180 degrees and, through fillAfter, stays turned while the
                // finger is still down.
                arrow_down.startAnimation(mArrowAnim);
                tv_status.setText(R.string.p2refresh_release_refresh);
                break;

            case REFRESHING:// 正在刷新
                // Zero padding shows the whole header for as long as the refresh runs.
                mHeadView.setPadding(0, 0, 0, 0);
                iv_fresh_anim.clearAnimation();
                iv_fresh_anim.setVisibility(View.VISIBLE);
                iv_fresh_anim.startAnimation(rotate);
                arrow_down.clearAnimation();
                arrow_down.setVisibility(View.INVISIBLE);
                tv_status.setText(R.string.p2refresh_doing_head_refresh);
                tv_time.setVisibility(View.VISIBLE);
                break;
            case DONE:
                // Hides the header again with the same negative padding used in addHeadView.
                mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
                iv_fresh_anim.clearAnimation();
                iv_fresh_anim.setVisibility(View.INVISIBLE);
                arrow_down.clearAnimation();
                arrow_down.setVisibility(View.VISIBLE);
                tv_status.setText(R.string.p2refresh_pull_to_refresh);
                tv_time.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The inflater must exist before addHeadView, and the arrow animations are built only after
     * it, before any touch can use them.
     */
    private void init(Context context) {
        this.setCacheColorHint(context.getResources().getColor(
                R.color.transparent));
        mInflater = LayoutInflater.from(context);
        addHeadView();
        setOnScrollListener(this);
        // Zero selects the default 250 ms arrow turn.
        initPullImageAnimation(0);
    }

    private void initPullImageAnimation(int speed) {
        if (speed <= 0) {
            speed = 250;
        }
        Interpolator interpolator = new LinearInterpolator();
        // Turns around the image centre; fillAfter keeps the final angle, so the forward and
        // reverse animations hand off without a jump.
        mArrowAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setInterpolator(interpolator);
        mArrowAnim.setDuration(speed);
        mArrowAnim.setFillAfter(true);

        mArrowReverseAnim = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mArrowReverseAnim.setInterpolator(interpolator);
        mArrowReverseAnim.setDuration(speed);
        mArrowReverseAnim.setFillAfter(true);

        // One full turn every 500 ms, repeated until clearAnimation is called.
        rotate = new RotateAnimation(0f, -360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(500);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
    }

    /**
     * Without a listener neither the footer view nor the listener is touched, but the callers have
     * already set mEndState to ENDINT_LOADING.
     */
    private void onLoadMore() {
        if (mLoadMoreListener != null) {
            mEndLoadTipsTextView
                    .setText(R.string.p2refresh_doing_end_refresh);
            mEndLoadTipsTextView.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Called once per release in RELEASE_TO_REFRESH; the listener must later call hideFreshHead or
     * hideHeadDelay to leave REFRESHING.
     */
    private void onRefresh() {
        if (mRefreshListener != null)
            mRefreshListener.onRefreshing();
    }

    /**
     * Invoked when pull refresh completed
     *
     * @param success whether to update the last refresh time
     */
    public void hideFreshHead(final boolean success) {
        // Optionally scrolls back to the first row, then sets DONE so changeHeaderViewByState
        // hides the header; the time text changes only when success is true.
        if (mIsMoveToFirstItemAfterRefresh) {
            setSelection(0);
        }
        mHeadState = DONE;
        // 设置刷新时间
        if (success) {
            tv_time.setText(getResources().getString(
                    R.string.p2refresh_refresh_lasttime)
                    + new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
                    .format(new Date()));
        }
        changeHeaderViewByState();
    }

    /**
     * Runs the same steps as hideFreshHead, posted to this view after delayMills so the refreshing
     * header stays visible that long.
     */
    public void hideHeadDelay(int delayMills, final boolean success) {
        postDelayed(new Runnable() {
            public void run() {
                if (mIsMoveToFirstItemAfterRefresh) {
                    setSelection(0);
                }
                mHeadState = DONE;
                // 设置刷新时间
                if (success) {
                    tv_time.setText(getResources().getString(
                            R.string.p2refresh_refresh_lasttime)
                            + new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
                            .format(new Date()));
                }
                changeHeaderViewByState();
            }
        }, delayMills);
    }

    public boolean isAutoLoadMore() {
        return mIsAutoLoadMore;
    }

    public boolean isCanLoadMore() {
        return mCanLoadMore;
    }

    public boolean isCanRefresh() {
        return mCanRefresh;
    }

    public boolean isMoveToFirstItemAfterRefresh() {
        return mIsMoveToFirstItemAfterRefresh;
    }

    /**
     * Invoked when load more completed
     */
    public void onLoadMoreComplete() {
        // Ends a load by going back to the done state of the current mode, so changing the mode
        // during a load takes effect here.
        mEndState = mIsAutoLoadMore ? ENDINT_AUTO_LOAD_DONE
                : ENDINT_MANUAL_LOAD_DONE;
        changeEndViewByState();
    }

    public void onScroll(AbsListView view, int firstVisiableItem,
                         int visibleItemCount, int totalItemCount) {

        // Both values drop 2, so they are equal only when the last visible row is the last row:
        // first 5, visible 10, total 15 gives 13 and 13.
        mFirstItemIndex = firstVisiableItem;
        mLastItemIndex = firstVisiableItem + visibleItemCount - 2;
        mCount = totalItemCount - 2;

        // The footer is shown only when the rows overflow the screen; with 8 rows and 8 visible it
        // is hidden.
        if (totalItemCount > visibleItemCount) {
            mEnoughCount = true;
            if (mEndRootView != null) {
                mEndRootView.setVisibility(View.VISIBLE);
            }
        } else {
            mEnoughCount = false;
            if (mEndRootView != null) {
                mEndRootView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mCanLoadMore) {
            // 如果不是正在加载状态，并且滚动到最后一行
            if (mLastItemIndex == mCount
                    && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && mEndState != ENDINT_LOADING) {
                if (mIsAutoLoadMore) {
                    // 当允许下拉刷新，并且头部状况不是正在刷新时，则允许滚动加载
                    if (mCanRefresh) {
                        // With refresh enabled, a header refresh blocks the load, and the load is
                        // posted 500 ms later.
                        if (mHeadState != REFRESHING) {
                            mEndState = ENDINT_LOADING;
                            postDelayed(new Runnable() {
                                public void run() {
                                    onLoadMore();
                                    changeEndViewByState();
                                }
                            }, 500);
                        } else {
                            // Leaves the footer state and view unchanged while the header
                            // refreshes.
                            return;
                        }
                    } else {
                        mEndState = ENDINT_LOADING;
                        onLoadMore();
                    }
                } else {
                    // Manual mode never loads on scroll; it only shows the click prompt.
                    mEndState = ENDINT_MANUAL_LOAD_DONE;
                }

                // Shows the new state at once; in the delayed branch the loading view appears
                // before the posted load runs.
                changeEndViewByState();
            }
        } else {
            // While load-more is off, the next scroll state change takes away a footer that is
            // still visible.
            if (mEndRootView != null
                    && mEndRootView.getVisibility() == View.VISIBLE) {
                System.out.println("this.removeFooterView(endRootView);...");
                mEndRootView.setVisibility(View.GONE);
                this.removeFooterView(mEndRootView);
            }
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every path ends in super.onTouchEvent, so the list still scrolls; these early exits just
        // skip the pull logic.
        if (!mCanRefresh) {
            return super.onTouchEvent(event);
        }

        if (mCanLoadMore && mEndState == ENDINT_LOADING) {
            return super.onTouchEvent(event);
        }
        int tempY;
        switch (event.getAction()) {
            // touch
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the gesture starts with row 0 first in view.
                if (mFirstItemIndex == 0 && !mIsRecored) {
                    mIsRecored = true;
                    mStartY = (int) event.getY();
                }
                break;

            // release
            case MotionEvent.ACTION_UP:
                if (mHeadState != REFRESHING && mHeadState != LOADING) {

                    // Released before the threshold: the header goes back to DONE and hides.
                    // Because this first check sets DONE, the check below cannot also fire for the
                    // same release.
                    if (mHeadState == PULL_TO_REFRESH) {
                        mHeadState = DONE;
                        changeHeaderViewByState();
                    }

                    if (mHeadState == RELEASE_TO_REFRESH) {
                        // 开始刷新
                        mHeadState = REFRESHING;
                        changeHeaderViewByState();
                        onRefresh();
                    }
                }
                mIsRecored = false;
                mIsBack = false;
                break;
            case MotionEvent.ACTION_MOVE:
                tempY = (int) event.getY();
                // Starts tracking in the middle of a gesture that reaches the top while the finger
                // is already down.
                if (!mIsRecored && mFirstItemIndex == 0) {
                    mIsRecored = true;
                    mStartY = tempY;
                }

                if (mHeadState != REFRESHING && mIsRecored
                        && mHeadState != LOADING) {

                    // 判断是否下拉头部，并更新头部的视图
                    if (mHeadState == RELEASE_TO_REFRESH) {
                        // Keeps the list on its first row while the header is being pulled.
                        setSelection(0);
                        int tmpTempY = tempY - mStartY;
                        // 拉动距离小于头部高度时
                        if ((tmpTempY) / RATIO < mHeadViewHeight
                                && tempY - mStartY > 0) {
                            mHeadState = PULL_TO_REFRESH;
                            changeHeaderViewByState();
                        }
                        // 拉动距离回到0时
                        else if (tempY - mStartY <= 0) {
                            mHeadState = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    // 下拉状态下，根据拉动距离切换状态
                    if (mHeadState == PULL_TO_REFRESH) {
                        setSelection(0);
                        int tmpTempY = tempY - mStartY;
                        // 拉动距离大于头部高度时
                        if ((tmpTempY) / RATIO >= mHeadViewHeight) {
                            mHeadState = RELEASE_TO_REFRESH;
                            mIsBack = true;
                            changeHeaderViewByState();
                        }
                        // 拉动距离回到0时
                        else if (tempY - mStartY <= 0) {
                            mHeadState = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    // 当头部完全隐藏时，继续下拉，则变为下拉更新状态
                    if (mHeadState == DONE) {
                        // Any downward drag from DONE starts a pull, which the block below then
                        // shows.
                        if (tempY - mStartY > 0) {
                            mHeadState = PULL_TO_REFRESH;
                            changeHeaderViewByState();
                        }
                    }

                    if (mHeadState == PULL_TO_REFRESH) {
                        // Padding follows the finger: -80 + 150/3 = -30, so 50px of the 80px
                        // header show.
                        mHeadView.setPadding(0, -1 * mHeadViewHeight
                                + (tempY - mStartY) / RATIO, 0, 0);
                    }
                    if (mHeadState == RELEASE_TO_REFRESH) {
                        // Past the threshold the padding becomes positive: a 300px drag gives 100
                        // - 80 = 20, so the header moves further down.
                        mHeadView.setPadding(0, (tempY - mStartY) / RATIO
                                - mHeadViewHeight, 0, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        // Each adapter change shows the current time as the last refresh time.
        tv_time.setText(getResources().getString(
                R.string.p2refresh_refresh_lasttime)
                + new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
                .format(new Date()));
        super.setAdapter(adapter);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mIsAutoLoadMore = autoLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        // The footer count covers any footer, so the load-more footer is added only when the list
        // has none at all.
        if (mCanLoadMore && this.getFooterViewsCount() == 0) {
            addFooterView();
        }
        else if (!mCanLoadMore && this.getFooterViewsCount() > 0) {
            this.removeFooterView(mEndRootView);
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setMoveToFirstItemAfterRefresh(
            boolean moveToFirstItemAfterRefresh) {
        mIsMoveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    public void setOnFreshListener(OnFreshListener refreshListener) {
        // A null listener is ignored and does not turn refresh off; setCanRefresh(false) does
        // that.
        if (refreshListener != null) {
            mRefreshListener = refreshListener;
            mCanRefresh = true;
        }
    }

    public void setOnLoadListener(OnLoadMoreListener loadListener) {
        if (loadListener != null) {
            mLoadMoreListener = loadListener;
            mCanLoadMore = true;
            // The listener turns load-more on and adds the footer if there is none yet, as
            // setCanLoadMore(true) does.
            if (mCanLoadMore && this.getFooterViewsCount() == 0) {
                addFooterView();
            }
        }
    }

    /**
     * Called when a footer load starts; the implementer must call onLoadMoreComplete, or the
     * footer stays in ENDINT_LOADING and blocks header pulls.
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Called when a pull is released past the threshold; the header stays in REFRESHING until
     * hideFreshHead or hideHeadDelay is called.
     */
    public interface OnFreshListener {
        public void onRefreshing();
    }

}
