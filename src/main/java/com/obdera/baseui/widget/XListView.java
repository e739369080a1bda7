package com.obdera.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可加载更多的列表：顶部有刷新头；滚到底部且允许加载时通知监听者 onLoadMore，stopLoading 后可再次加载
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface ListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private ListViewListener listener;
    private boolean pullLoadEnable;
    private boolean loading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 顶部的下拉刷新头占第一个位置，所以列表项的位置从 1 开始
        addHeaderView(new View(context), null, false);
        setOnScrollListener(this);
    }

    public void setListViewListener(ListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void stopLoading() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoadEnable && !loading && listener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            listener.onLoadMore();
        }
    }
}
