/*
 * Adds pull-down refresh and pull-up load-more gestures to an ExpandableListView. onTouchEvent
 * turns finger movement, damped by 1.8, into header height or footer bottom margin. On release it
 * either fires the RefreshListener or animates the header or footer back. The shared Scroller
 * drives that animation through computeScroll, and scrollTarget chooses whether the header or the
 * footer receives each step. The view registers itself as its own scroll listener so it can track
 * totalItemCount and forward events to the caller's listener. The refreshing and pullLoading flags
 * stay set until the caller ends them with stopRefresh, completeRefresh or onLoadComplete.
 * stopRefresh also stores the time under a key built by setRefreshListener, which the header label
 * reads back.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obdera.baseui.AppResources;
import com.obdera.startup.core.AppPreferences;

/**
 * 带下拉刷新的ExpandableListView
 * 
 */
public class EListView extends ExpandableListView implements
		AbsListView.OnScrollListener
{
	/**
	 * 刷新监听器
	 */
	public interface RefreshListener
	{
		/**
		 * Called on a release that leaves the header taller than its measured content height while
		 * pull refresh is enabled; the refreshing flag stays true until stopRefresh.
		 */
		void onRefresh();

		/**
		 * Called from startLoadMore, either on a footer click or on a release with a footer margin
		 * above 50, after pullLoading is set and the footer shows state 2.
		 */
		void onLoadMore();
	}

	/**
	 * 传统滚动监听器
	 */
	private AbsListView.OnScrollListener scrollListener;
	/**
	 * 特殊滚动监听器，带HeaderView更新的
	 */
	public interface HeaderScrollListener extends AbsListView.OnScrollListener
	{
		/**
		 * Called after each header height change during a drag and on every animation frame in
		 * computeScroll, with this list as the argument.
		 */
		void onHeaderScroll(View xListView);
	}

	/**
	 * -1 marks that no gesture is in progress; onTouchEvent resets it on up or cancel and reseeds
	 * it from the next event.
	 */
	private float lastY = -1; // 上次y坐标
	/**
	 * Shared by the header and footer animations; a new startScroll replaces any running one, and
	 * scrollTarget tells computeScroll which view receives the values.
	 */
	private Scroller scroller;// 滚动器,完成滑动回到顶部的效果
	/**
	 * Height of the header content, captured once on first layout; a pull must exceed it to
	 * trigger a refresh, and a refreshing header settles back to it. Stays 0 until that layout
	 * happens.
	 */
	private int headerHeight; // 头部高度

	// -- 底部相关
	private XListViewFooter footer;// 底层视图
	/**
	 * True from startLoadMore until onLoadComplete or setPullLoadEnable(true); while it is set,
	 * dragging no longer changes the footer state.
	 */
	private boolean pullLoading;// 是否正在加载更多

	private boolean pullRefreshEnabled = true; // 是否启用下拉刷新

	private XListViewHeader header;// 头部视图
	private boolean refreshing = false;
	/**
	 * Defaults to false, so load-more stays off until setPullLoadEnable(true) is called.
	 */
	private boolean pullLoadEnabled; // 是否可以加载更多
	/**
	 * Written in onScroll from the adapter count, which includes the header; compared with the
	 * last visible position to detect the bottom of the list.
	 */
	private int totalItemCount; // 总共的条目数
	private boolean loadingFlag = false;

	private RelativeLayout headerContent;
	private TextView headerTime;

	private RefreshListener refreshListener;// 刷新监听器

	private int scrollTarget;// 1-底部滚动 0-顶部滚动

	/**
	 * 更新时间的key
	 */
	private String updateKey = "-1";

	public EListView(Context context)
	{
		super(context);
		initView(context);
	}

	public EListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public EListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Taken from the AppPreferences singleton in initView; holds the last refresh time under
	 * "updated_at" plus updateKey.
	 */
	private SharedPreferences prefs;

	/**
	 * Shared by all constructors. The header is added before any adapter is set, and a placeholder
	 * adapter with no groups is installed so the list has an adapter before the caller provides
	 * one.
	 */
	private void initView(Context context)
	{
		// 初始化
		scroller = new Scroller(context, new DecelerateInterpolator());
		// 拦截滚动事件，再转发给外部设置的监听器
		super.setOnScrollListener(this);

		// 初始化头部内容
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(AppResources.IdResources.xlistview_header_content);
		headerTime = (TextView) header.findViewById(AppResources.IdResources.xlistview_header_time);

		// 将HeaderView加入到ListView中
		addHeaderView(header);

		// 尾部的创建
		footer = new XListViewFooter(context);

		// The header content height is only known after layout, so it is read once on the first
		// global layout and the listener then removes itself; until then headerHeight is 0.
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						headerHeight = headerContent.getHeight();
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
		prefs = AppPreferences.getInstance().prefs;
		// 设置一个空的adapter
		setAdapter(new BaseExpandableListAdapter()
		{
			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition)
			{
				return false;
			}

			@Override
			public boolean hasStableIds()
			{
				return false;
			}

			@Override
			public View getGroupView(int groupPosition, boolean arg1, View arg2, ViewGroup arg3)
			{
				return null;
			}

			@Override
			public long getGroupId(int groupPosition)
			{
				return 0;
			}

			@Override
			public int getGroupCount()
			{
				return 0;
			}

			@Override
			public Object getGroup(int groupPosition)
			{
				return null;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition)
			{
				return 0;
			}

			@Override
			public int getChildrenCount(int groupPosition)
			{
				return 0;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition, boolean arg2, View arg3,
					ViewGroup arg4)
			{
				return null;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition)
			{
				return null;
			}
		});
	}

	/**
	 * 更新头部的更新时间
	 */
	private void updateHeaderTime()
	{
		// 获取sp存储上次更新的时间

		String updateTimeStr = "";
		// Reads the timestamp saved by stopRefresh; -1 means no refresh has been recorded for this
		// key.
		updateTime = prefs.getLong("updated_at" + updateKey, -1);

		// 计算时间差
		long duration = System.currentTimeMillis() - updateTime;

		if (updateTime == -1)
		{
			updateTimeStr = getResources().getString(
					AppResources.StringResources.xlistview_not_updated_yet);
		}
		else if (duration < 0)
		{
			updateTimeStr = getResources().getString(
					AppResources.StringResources.xlistview_time_error);
		}
		else if (duration < 60 * 1000)
		{
			updateTimeStr = getResources().getString(
					AppResources.StringResources.xlistview_updated_just_now);
		}
		else if (duration < 60 * 60 * 1000)
		{
			String timeStr = duration / (60 * 1000) + "分钟";
			updateTimeStr = String.format(
					getResources().getString(
							AppResources.StringResources.xlistview_updated_at), timeStr);
		}
		else if (duration < 60 * 60 * 24 * 1000)
		{
			// Integer division truncates: a refresh 90 minutes ago gives 5,400,000 ms, which is
			// past the minute range, and 5,400,000 / 3,600,000 = 1, so the label shows 1 hour.
			String timeStr = duration / (60 * 60 * 1000) + "小时";
			updateTimeStr = String.format(
					getResources().getString(
							AppResources.StringResources.xlistview_updated_at), timeStr);
		}
		else if (duration < 60L * 60 * 24 * 30 * 1000)
		{
			// The month and year bounds use long arithmetic because 30 days in ms, 2,592,000,000,
			// exceeds the int range; a month counts as 30 days and a year as 360.
			String timeStr = duration / (60 * 60 * 24 * 1000) + "天";
			updateTimeStr = String.format(
					getResources().getString(
							AppResources.StringResources.xlistview_updated_at), timeStr);
		}
		else if (duration < 60L * 60 * 24 * 30 * 12 * 1000)
		{
			String timeStr = duration / (60L * 60 * 24 * 30 * 1000) + "个月";
			updateTimeStr = String.format(
					getResources().getString(
							AppResources.StringResources.xlistview_updated_at), timeStr);
		}
		else
		{
			String timeStr = duration / (60L * 60 * 24 * 30 * 12 * 1000) + "年";
			updateTimeStr = String.format(
					getResources().getString(
							AppResources.StringResources.xlistview_updated_at), timeStr);
		}
		headerTime.setText(updateTimeStr);
	}

	/**
	 * 上次更新的时间
	 */
	private Long updateTime;

	/**
	 * 获取最后更新的时间(但是不用更新)
	 */
	public String getLastUpdateTime()
	{
		// 获取sp存储上次更新的时间
		String updateTimeStr = "";
		// Uses the same bucketing as updateHeaderTime but returns text with fixed suffixes instead
		// of the formatted resource string; it does not touch the header label.
		updateTime = prefs.getLong("updated_at" + updateKey, -1);

		// 计算时间差
		long duration = System.currentTimeMillis() - updateTime;

		if (updateTime == -1)
		{
			updateTimeStr = getResources().getString(
					AppResources.StringResources.xlistview_not_updated_yet);
		}
		else if (duration < 0)
		{
			updateTimeStr = getResources().getString(
					AppResources.StringResources.xlistview_time_error);
		}
		else if (duration < 60 * 1000)
		{
			updateTimeStr = "刚刚";
		}
		else if (duration < 60 * 60 * 1000)
		{
			String timeStr = duration / (60 * 1000) + "分钟前";
			updateTimeStr = timeStr;
		}
		else if (duration < 60 * 60 * 24 * 1000)
		{
			String timeStr = duration / (60 * 60 * 1000) + "小时前";
			updateTimeStr = timeStr;
		}
		else if (duration < 60L * 60 * 24 * 30 * 1000)
		{
			String timeStr = duration / (60 * 60 * 24 * 1000) + "天前";
			updateTimeStr = timeStr;
		}
		else if (duration < 60L * 60 * 24 * 30 * 12 * 1000)
		{
			String timeStr = duration / (60L * 60 * 24 * 30 * 1000) + "个月前";
			updateTimeStr = timeStr;
		}
		else
		{
			String timeStr = duration / (60L * 60 * 24 * 30 * 12 * 1000) + "年前";
			updateTimeStr = timeStr;
		}
		return updateTimeStr;
	}

	/**
	 * 设置是否启用pull to refresh刷新效果
	 * 
	 * @param pullRefreshEnable
	 */
	public void setPullRefreshEnable(boolean pullRefreshEnable)
	{
		// Only the header content is hidden. The header itself stays in the list and drags still
		// change its height, though the ready state and the refresh on release are skipped.
		this.pullRefreshEnabled = pullRefreshEnable;
		// disable, hide the content
		if (!this.pullRefreshEnabled)
			headerContent.setVisibility(View.INVISIBLE);
		else
			headerContent.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置是否可以底部加载更多
	 * 
	 * @param pullLoadEnable
	 */
	public void setPullLoadEnable(boolean pullLoadEnable)
	{
		// Disabling removes the click handler. Enabling also clears pullLoading and resets the
		// footer to its normal state, so a load still marked as running is released.
		this.pullLoadEnabled = pullLoadEnable;
		// disable, hide the content
		if (!this.pullLoadEnabled)
		{
			footer.hide();
			footer.setOnClickListener(null);
		}
		else
		{
			pullLoading = false;
			footer.show();
			footer.setState(0); // 普通状态
			footer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 停止刷新,恢复视图
	 */
	public void stopRefresh()
	{
		// Does nothing unless a refresh is active, so the timestamp is written only for refreshes
		// that actually ran; commit writes synchronously.
		if (refreshing)
		{
			refreshing = false;
			resetHeaderHeight();
			// 更新时间
			prefs.edit().putLong("updated_at" + updateKey, System.currentTimeMillis())
					.commit();
		}
	}

	/**
	 * 设置刷新时间
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time)
	{
		// Overwrites the label until the next drag or startRefresh calls updateHeaderTime.
		headerTime.setText(time);
	}

	/**
	 * 当头部进行变化时的回调
	 */
	private void notifyHeaderScroll()
	{
		if (this.scrollListener instanceof HeaderScrollListener)
		{
			((HeaderScrollListener) this.scrollListener).onHeaderScroll(this);
		}
	}

	/**
	 * 更新HeaderView的高度
	 */
	private void updateHeaderHeight(float delta)
	{
		// delta is already damped by the caller; a positive value grows the header and a negative
		// one shrinks it.
		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		if (pullRefreshEnabled && !refreshing)
		{
			// Example: with headerHeight 200, a visible height of 210 shows state 1, meaning a
			// release will refresh; a height of 190 shows state 0.
			if (header.getVisiableHeight() > headerHeight)
			{
				header.setState(1); // 松开即可刷新
			}
			else
			{
				header.setState(0); // 普通状态
			}
			updateHeaderTime();
		}
		// Keeps the list pinned at the first row so the growing header stays in view.
		setSelection(0); // scroll to top each time
	}

	/**
	 * 重置头部高度
	 */
	private void resetHeaderHeight()
	{
		int height = header.getVisiableHeight();
		if (height == 0)
		{
			return;// 不可见，直接返回
		}
		// While refreshing, a header at or below headerHeight is left as is so the loading
		// indicator stays visible.
		if (refreshing && height <= headerHeight)
		{
			return;// 已经重置过了，直接返回
		}
		// Example: refreshing with height 300 and headerHeight 200 animates from 300 by -100 to
		// 200; otherwise the header collapses by -300 to 0.
		int finalHeight = 0; // 默认设置0
		if (refreshing)
		{ // 正在刷新
			// 如果当前高度大于刷新高度，则将finalHeight设置为headerHeight
			if (height > headerHeight)
			{
				finalHeight = headerHeight;
			}
		}
		// 从当前高度纵向滚动到finalHeight
		scrollTarget = 0; // 设置为0
		// This is a 400 ms animation; computeScroll applies each step to the header because
		// scrollTarget is 0.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	/**
	 * 更新底部FooterView的高度值，当拉动时回调
	 * 
	 * @param delta
	 */
	private void updateFooterMargin(float delta)
	{
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !pullLoading)
		{
			// 50 is the fixed pull distance in pixels for load-more; the same number is checked on
			// release in onTouchEvent.
			if (height > 50)
			{ // 大于50差不多正好
				footer.setState(1); // 松开即可加载
			}
			else
			{
				footer.setState(0); // 普通状态
			}
		}
		footer.setBottomMargin(height);
	}

	/**
	 * 重置高度(脚部)
	 */
	private void resetFooterMargin()
	{
		// Only a pulled footer animates: the margin shrinks to 0 over 400 ms, and computeScroll
		// applies it because scrollTarget is 1.
		int margin = footer.getBottomMargin();
		if (margin > 0)
		{
			scrollTarget = 1;
			scroller.startScroll(0, margin, 0, -margin, 400);
			invalidate();
		}
	}

	/**
	 * 开始加载更多
	 */
	private void startLoadMore()
	{
		// pullLoading is set before the listener is called, so the footer state stays frozen even
		// if onLoadMore returns at once.
		pullLoading = true;
		footer.setState(2); // 正在加载
		if (refreshListener != null)
		{
			refreshListener.onLoadMore();
		}
	}

	/**
	 * 处理下拉刷新和上拉加载的手势
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Seeds lastY when the first event of a gesture was not a down, so the first move delta is
		// 0 rather than measured from -1.
		if (lastY == -1)
		{
			lastY = ev.getRawY();
		}

		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is measured in raw screen coordinates and divided by 1.8 below, so a 90 px
			// finger move changes the header by 50 px.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch is checked first; pulling up reaches the footer branch only when
			// the header is fully collapsed or the first row is off screen.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0))
			{
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / 1.8f);
				notifyHeaderScroll();
			}
			else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0))
			{
				// last item, already pulled up or want to pull up.
				updateFooterMargin(-deltaY / 1.8f);
			}

			break;
		default: // up, cancel and others
			lastY = -1; // reset
			// Release is handled by position. At the top, the header either starts a refresh or is
			// reset; at the bottom, the footer either loads or is reset.
			if (getFirstVisiblePosition() == 0)
			{
				// invoke refresh
				if (pullRefreshEnabled
						&& header.getVisiableHeight() > headerHeight)
				{
					// Set before onRefresh so that resetHeaderHeight below settles the header at
					// headerHeight instead of collapsing it to 0.
					refreshing = true;
					header.setState(2); // 正在刷新
					if (refreshListener != null)
					{
						refreshListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			else if (getLastVisiblePosition() == totalItemCount - 1)
			{
				// invoke load more.
				if (pullLoadEnabled && footer.getBottomMargin() > 50)
				{
					startLoadMore();
				}
				resetFooterMargin();
			}
			break;
		}
		// Always passes the event on, so the list still scrolls normally alongside the header and
		// footer effects.
		return super.onTouchEvent(ev);
	}

	/***
	 * 开始刷新
	 */
	public void startRefresh()
	{
		if (pullRefreshEnabled && !refreshing)
		{
			header.show();
		}
		updateHeaderTime();
		setSelection(0); // scroll to top each time
		// Refreshing is marked before the reset, so a header taller than headerHeight settles to
		// it; a collapsed header with height 0 is not animated.
		refreshing = true;
		header.setState(2); // 正在刷新
		resetHeaderHeight();
	}

	/**
	 * 完成刷新
	 */
	public void completeRefresh()
	{
		stopRefresh();
	}

	/**
	 * 加载完成,结束刷新和加载更多
	 */
	public void onLoadComplete()
	{
		stopRefresh();
		pullLoading = false;
		footer.setState(0); // 普通状态
	}

	/**
	 * 滚动效果计算
	 */
	@Override
	public void computeScroll()
	{
		// Called by the framework while drawing; postInvalidate requests the next frame until
		// computeScrollOffset reports that the animation is done.
		if (scroller.computeScrollOffset())
		{
			if (scrollTarget == 0)
			{ // set header view height when scrolling up.
				header.setVisiableHeight(scroller.getCurrY());
			}
			else
			{
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyHeaderScroll();
		}
		super.computeScroll();
	}

	/**
	 * 重新设置滚动事件监听器
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener)
	{
		// Stores the caller's listener instead of passing it to the superclass, whose listener
		// stays this view as set in initView.
		this.scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1)
	{
		// send to user's listener
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(arg0, arg1);
		}
	}

	/**
	 * Records the total count for the bottom check in onTouchEvent before forwarding the event.
	 */
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
	{
		// totalItemCount 代表的是适配器的总数目(包含头部)
		totalItemCount = arg3;
		// 传递给用户
		if (scrollListener != null)
		{
			scrollListener.onScroll(arg0, arg1, arg2, arg3);
		}
	}

	/**
	 * 设置刷新监听器
	 * 
	 * @param listener
	 *            刷新监听器
	 * @param keys
	 *            这里这个key是用来区分时间记录的健值,需要多传递几个keys
	 */
	public void setRefreshListener(RefreshListener listener, String... keys)
	{
		// Builds the timestamp key by appending the keys to "-1": keys a and b give -1ab, and no
		// keys give -1. Lists that share a key share the stored time.
		refreshListener = listener;

		String tempKey = "-1";

		if (keys != null && keys.length > 0)
		{
			for (String temp : keys)
			{
				tempKey += temp;
			}
		}
		updateKey = tempKey;
	}

	/***
	 * 设置刷新监听器
	 * 
	 * @param listener
	 * @param key
	 */
	public void setRefreshListener(RefreshListener listener, int key)
	{
		// The int form uses the number alone as the key, with no -1 prefix, so key 5 reads and
		// writes updated_at5.
		refreshListener = listener;
		updateKey = key + "";
	}

	/**
	 * 刷新状态 true:正在刷新 false:未刷新
	 * 
	 * @return
	 */
	public boolean getRefreshState()
	{
		return this.refreshing;
	}
}
