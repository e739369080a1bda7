/*
 * Shows the home page's featured-topics column as a horizontal list of image cards, each opening
 * the free video player. bindData chooses between items stored on the bound ColunmBean, a network
 * request when online, and the on-disk home cache when offline. Any source that yields items goes
 * through showData, which saves them on the column for the next bind. A failed or empty request
 * falls back to the cache, and an empty cache shows the empty view, whose retry sends the request
 * again.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.adapter.OneImageAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.parser.MessageParser;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * Title: SpecColumnHolder
 * Description:
 * 专题精选模块
 */
public class SpecColumnHolder extends ColumnViewHolder {
    private Context context;
    private RecyclerView recyclerView;
    private FrameLayout rootLayout;
    private OneImageAdapter adapter;
    private StateViewHolder stateView;
    private ColunmBean column;
    /**
     * Message for the empty view; it is only set when bindData finds no network, and it stays set
     * for later binds of this holder.
     */
    private String errorTip;

    public SpecColumnHolder(View view) {
        super(view);
        context = view.getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.hp_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new DLLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OneImageAdapter();
        recyclerView.setAdapter(adapter);

        // The loading and empty views share the root layout at the loading height; loading is
        // shown only when online, because offline binds read the cache at once.
        rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
        stateView = new StateViewHolder(context);
        int loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
        rootLayout.addView(stateView.getLoadingView().get_view(), params);
        rootLayout.addView(stateView.getEmptyView().get_view(), params);
        if (NetworkUtil.isNetworkAvailable(context)) {
            stateView.showLoading();
        }

    }

    /**
     * 请求专题精选数据
     */
    private void  requestSpecData() {
        // Asks for the range 0 to 1 for this column's disID; the parameters are filled in place
        // and must be added before start() sends them.
        RequestParams specParmas = HomeUrlType.GET_SPEC_MESSAGE;
        CourseTabFactory<InforBean> specFactory = new CourseTabFactory<>(
                specParmas, new BuildCallback<InforBean>() {
            @Override
            public void buildDataCallBack(BuildResult<InforBean> result) {
                /**
                 * 移除当前的loading页面
                 */
                stateView.hideLoading();
                /**
                 * 移除当前的errorview 页面
                 */
                stateView.hideEmptyView();
                // Unlike the hot-video request, a failure here also falls back to the cache.
                if (!result.getSuccess()) {
                    loadFromCache();
                } else {
                    List<InforBean> items = result.getData();
                    if (null != items && items.size() > 0) {
                        showData(items);
                    } else {
                        loadFromCache();
                    }
                }
            }
        });
        specParmas.addParam("pageNumEnd", "1");
        specParmas.addParam("pageNumStart", "0");
        specParmas.addParam("disID", column.getDisID());
        specFactory.start();
    }

    /**
     * Stores the items on the column so a rebind shows them without a request, and rebinds the
     * click listener to this exact list.
     */
    private void showData(List<InforBean> items) {
        recyclerView.setVisibility(View.VISIBLE);
        stateView.hideEmptyView();
        stateView.hideLoading();
        column.setCacheData(items);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        setItemClickListener(items);
    }

    /**
     * Parses the cached string stored under this disID; an empty or null result leads to the empty
     * view.
     */
    private void loadFromCache() {
        MessageParser<InforBean> parser = new MessageParser<>();
        String cacheStr = HomeCacheDao.getHomeCache(column.getDisID());
        List<InforBean> items = parser.parseSpecMessageList(cacheStr);
        if (null == items || items.size() == 0) {
            showEmpty();
        }else {
            showData(items);
        }

    }

    private void setItemClickListener(final List<InforBean> items) {
        adapter.setOnItemClickListener(new OneImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Out-of-range positions and null entries are ignored.
                if (items == null || items.size() <= position || items.get(position) == null) {
                    return;
                }
                InforBean bean = items.get(position);
                // Passes the title, file path, intro page and default mode, but no display or
                // share ids, unlike the hot-video holder.
                Intent freeIntent = new Intent(context, FreePlayerActivity.class);
                freeIntent.putExtra("title", bean.getNewsTitle());
                freeIntent.putExtra("url", bean.getNewsFilepath());
                freeIntent.putExtra("webUrl", bean.getIntroUrl());
                freeIntent.putExtra("from", FreePlayerActivity.sDefaultMode);
                context.startActivity(freeIntent);
            }
        });
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
       // Retry goes to the network request, not back to the cache.
       stateView.showEmpty(errorTip);
       stateView.setRetryListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ViewClickTracker.onClick(v);
               requestSpecData();
           }
       });
    }

    @Override
    public void bindData(int position, ColunmBean column) {
        this.column = column;
        // Unchecked cast of the list that showData stored earlier.
        List<InforBean> items = (List<InforBean>)column.getCacheData();
        if (items != null && items.size() > 0) {
            showData(items);
        } else if (NetworkUtil.isNetworkAvailable(context)){
            requestSpecData();
        }else {
            errorTip = context.getResources().getString(R.string.net_error_tip);
            loadFromCache();
        }
    }
}
