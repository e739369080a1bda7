/*
 * A ListView that turns drags into pull-to-refresh and pull-to-load-more: onTouchEvent grows the
 * header's height or the footer's bottom margin by the finger's travel divided by 1.8. On release
 * it starts a refresh when the header is taller than its content, or a load when the margin passes
 * 50 px. Both flags stay set until the caller calls stopRefresh or stopLoadMore, and a load cannot
 * start during a refresh. Each finished refresh stores its time in shared preferences under a
 * per-list key, which the header shows at the next refresh.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.baseui.AppResources;
import com.obdera.baseui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 可下拉刷新、上拉加载更多的列表：头部随下拉展开，超过头部高度松开即刷新；
 * 列表到底后继续上拉超过 50 像素松开即加载更多。
 */
public class XListView extends ListView {

	/** 刷新与加载更多的回调 */
	public interface ListRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Drag resistance: every 18 px of finger travel moves the header or footer by 10 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Footer bottom margin, in pixels, that must be exceeded for a release to start loading more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private XListViewHeader header;
	private XListViewFooter footer;
	private View headerContent;
	private ListRefreshListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean footerAdded = false;
	/**
	 * Suffix of the preferences key for the last refresh time; it stays "-1" until a keyed setter
	 * runs, so lists that never set a key share one stored time.
	 */
	private String updateKey = "-1";
	/**
	 * -1 marks that no gesture is being tracked; a release or cancel resets it, so the next
	 * gesture measures from its own first event.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		header = new XListViewHeader(context);
		headerContent = header.findViewById(AppResources.IdResources.xlistview_header_content);
		addHeaderView(header);
		// The footer is only created here; setPullLoadEnable adds it to the list the first time
		// loading is enabled.
		footer = new XListViewFooter(context);
	}

	public void setListRefreshListener(ListRefreshListener listener) {
		this.listener = listener;
	}

	/** 带键的监听：键区分各列表保存的上次刷新时间 */
	public void setListRefreshListener(ListRefreshListener listener, int key) {
		setRefreshListener(listener, key);
	}

	public void setRefreshListener(ListRefreshListener listener, int key) {
		this.listener = listener;
		updateKey = String.valueOf(key);
	}

	public void setRefreshListenerWithKeys(ListRefreshListener listener, String... keys) {
		this.listener = listener;
		// Keys are appended after "-1" without a separator, so ("a","bc") and ("ab","c") both give
		// "-1abc" and share one stored time; a null array leaves just "-1".
		StringBuilder key = new StringBuilder("-1");
		if (keys != null) {
			for (String k : keys) {
				key.append(k);
			}
		}
		updateKey = key.toString();
	}

	private SharedPreferences refreshTimes() {
		return getContext().getSharedPreferences("xlistview_refresh", Context.MODE_PRIVATE);
	}

	/** 头部显示此键上次刷新的时间 */
	private void showUpdateTime() {
		long time = refreshTimes().getLong("updated_at" + updateKey, -1);
		TextView view = (TextView) header.findViewById(AppResources.IdResources.xlistview_header_time);
		view.setText(time == -1 ? getResources().getString(R.string.xlistview_not_updated_yet)
				: getResources().getString(R.string.xlistview_updated_at,
						new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time))));
	}

	public void setRefreshListener(ListRefreshListener listener, String[] keys) {
		setRefreshListenerWithKeys(listener, keys);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			header.setVisiableHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// footerAdded stops addFooterView from adding the same footer twice when loading is
		// switched off and on again.
		if (enable && !footerAdded) {
			addFooterView(footer);
			footerAdded = true;
		}
		if (enable) {
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			footer.hide();
			footer.setOnClickListener(null);
		}
	}

	/** 底部提示文字，如“没有更多记录了” */
	/** Shows the list itself (the screen's main content). */
	public void showContent() {
		setVisibility(VISIBLE);
	}

	public void setFootText(String text) {
		((TextView) footer.findViewById(AppResources.IdResources.xlistview_footer_hint_textview)).setText(text);
	}

	/** 代码发起刷新：只展开头部，请求由调用者自己发出 */
	public void startRefresh() {
		// Returns early when refresh is disabled or already running; unlike a release in
		// onTouchEvent, it never calls onRefresh.
		if (!pullRefreshEnable || refreshing) {
			return;
		}
		refreshing = true;
		showUpdateTime();
		header.setState(2);
		header.setVisiableHeight(headerHeight());
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// The time is written only when a refresh was actually running, so a stray stopRefresh
			// does not change the shown time.
			refreshTimes().edit().putLong("updated_at" + updateKey, System.currentTimeMillis()).apply();
			header.setState(0);
			header.setVisiableHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(0);
			footer.setBottomMargin(0);
		}
	}

	private void startLoadMore() {
		if (loading || refreshing) {
			return;
		}
		loading = true;
		footer.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int headerHeight() {
		int h = headerContent.getHeight();
		// Before the header content is laid out its height is 0, so 60 dp is used instead, which
		// is 165 px at density 2.75.
		return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
						&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
					// Downward moves have a positive deltaY: a 36 px move adds 20 px, and
					// setVisiableHeight clamps a negative total to 0.
					header.setVisiableHeight((int) (deltaY / OFFSET_RADIO) + header.getVisiableHeight());
					header.setState(header.getVisiableHeight() > headerHeight() ? 1 : 0);
					setSelection(0);
				} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
						&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
					// Upward moves have a negative deltaY, so -deltaY grows the margin: a 90 px
					// pull adds 50 px, which still leaves state 0 because state 1 needs more than
					// 50.
					int margin = footer.getBottomMargin() + (int) (-deltaY / OFFSET_RADIO);
					footer.setBottomMargin(margin);
					footer.setState(margin > PULL_LOAD_MORE_DELTA ? 1 : 0);
				}
				break;
			default:
				lastY = -1;
				// A release past the content height opens the header fully and also calls
				// onRefresh; shorter pulls collapse the header unless a refresh is already
				// running.
				if (pullRefreshEnable && !refreshing && header.getVisiableHeight() > headerHeight()) {
					startRefresh();
					if (listener != null) {
						listener.onRefresh();
					}
				} else if (!refreshing) {
					header.setVisiableHeight(0);
				}
				if (pullLoadEnable && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// While a load runs the margin is kept as it is; stopLoadMore resets it to 0.
				if (!loading) {
					footer.setBottomMargin(0);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
