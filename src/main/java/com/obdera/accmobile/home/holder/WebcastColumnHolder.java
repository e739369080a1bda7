/*
 * Shows a column of live-class cards in a horizontal list driven by a ScrollSpeedHelper, with a
 * more link that opens the main screen's live tab. bindData uses live items already stored on the
 * bound ColunmBean, otherwise requests the 0 to 5 range when online, otherwise parses the on-disk
 * home cache. The shared requestCallback stores successful results on the column and falls back to
 * the cache on failure or an empty list. The scroll helper is created once per holder on the first
 * non-empty load from either the network or the cache, and its start card depends on that first
 * list's size.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.activities.WebcastDetailActivity;
import com.obdera.accmobile.home.adapter.LiveCardAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.forum.LiveRequest;
import com.obdera.accmobile.home.parser.WebCastParser;
import com.obdera.accmobile.home.tabfactory.BannerTabFactory;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.home.widget.SpeedRecyclerView.ScrollSpeedHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * Title: WebcastColumnHolder
 * Description:
 * 首页直播栏目
 */
public class WebcastColumnHolder extends ColumnViewHolder {
    private Context context;
    private String columnType;
    private ColunmBean column;
    private RecyclerView recyclerView;
    private FrameLayout rootLayout;
    private StateViewHolder stateView;
    /**
     * 无网络时的错误提示
     */
    private String errorTip;
    private TextView titleView;
    private TextView moreView;
    private LiveCardAdapter adapter;
    /**
     * Last list shown, taken from the column, the network or the cache; item clicks use the list
     * passed to setItemClickListener.
     */
    private List<WebCastBean> webCasts;
    /**
     * Created on the first non-empty load and never replaced, so later lists keep the start
     * position chosen then.
     */
    private ScrollSpeedHelper speedScroller;
    /**
     * One callback reused by every request, including the empty-view retry.
     */
    private BuildCallback<WebCastBean> requestCallback =  new BuildCallback<WebCastBean>() {
        @Override
        public void buildDataCallBack(BuildResult<WebCastBean> result) {
            // A null or failed result hides the loading view and then reaches loadFromCache below,
            // as does a successful empty list.
            if (null == result || !result.getSuccess()) {
                stateView.hideLoading();
            } else {
                webCasts = result.getData();
                if (null != webCasts && webCasts.size() > 0) {
                    stateView.hideEmptyView();
                    // Saved on the column so bindData can show these items without a request.
                    column.setCacheData(webCasts);
                    adapter.setItems(webCasts);
                    if (null == speedScroller) {
                        // More than three cards start at the second card; three or fewer at the first.
                        if (webCasts.size() > 3) {
                            // For example, five cards give start position 1, while three give 0.
                            speedScroller = new ScrollSpeedHelper();
                            speedScroller.setCurrentPosition(1);
                        } else {
                            speedScroller = new ScrollSpeedHelper();
                            speedScroller.setCurrentPosition(0);
                        }
                        speedScroller.attachToRecyclerView(recyclerView);
                    }
                    adapter.notifyDataSetChanged();
                    setItemClickListener(webCasts);
                    stateView.hideLoading();
                    // Returning here skips the cache fallback below.
                    return;
                }
            }
            loadFromCache();
        }
    };

    public WebcastColumnHolder(View view,String columnType) {
        super(view);
        context = view.getContext();
        this.columnType=columnType;
        recyclerView = (RecyclerView) view.findViewById(R.id.hp_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        titleView = (TextView) view.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) view.findViewById(R.id.tv_more);
        LinearLayoutManager layoutManager = new DLLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveCardAdapter();
        recyclerView.setAdapter(adapter);
        // Tracks the click by column type, then opens MainActivity and asks for its live tab
        // through the target extra; bindData does not replace this listener.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if ("day_recomment".equals(columnType)){
                    ZhuGeTracker.trackEventPair("点击-首页-更多","每日推荐" ,column.getDisItemName());
                }
                else if ("netschool_choice".equals(columnType)){
                    ZhuGeTracker.trackEventPair("点击-首页-更多","网校精选" ,column.getDisItemName());
                }
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("target", "tab_live");
                context.startActivity(intent);
            }
        });
        rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
        // The loading and empty views share the root layout at the loading height; loading is
        // shown only when online.
        stateView = new StateViewHolder(context);
        int loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
        rootLayout.addView(stateView.getLoadingView().get_view(), params);
        rootLayout.addView(stateView.getEmptyView().get_view(), params);
        if (NetworkUtil.isNetworkAvailable(context)) {
            stateView.showLoading();
        }
    }

    private void requestLiveClasses(){

        // The params object comes from LiveRequest and is filled in place before start();
        // courseEduID is sent empty.
        RequestParams params = LiveRequest.GET_LIVECLASSLIST;
        params.addParam("courseEduID", "");
        params.addParam("startIndex", "0");
        params.addParam("endIndex", "5");
        params.addParam("type", "1");
        /**
         * 根据disID获取精选栏目对应的直播
         */
        params.addParam("disID", column.getDisID());
        BannerTabFactory<WebCastBean> factory = new BannerTabFactory<>(params, requestCallback);
        factory.start();

    }

    /**
     * Each load binds a new listener to its own list; bad positions and null entries are ignored.
     */
    private void setItemClickListener(final List<WebCastBean> items) {
        adapter.setOnItemClickListener(new LiveCardAdapter.OnLiveCardClickListener() {
            @Override
            public void onItemClick(int position) {
                if (items == null || items.size() <= position || items.get(position) == null) {
                    return;
                }
                WebCastBean bean = items.get(position);
                Intent detailIntent = new Intent(context, WebcastDetailActivity.class);
                detailIntent.putExtra("webCastBean", bean);
                context.startActivity(detailIntent);
            }
        });
    }

    /**
     * Parses the cached string for this disID into webCasts; an empty result shows the empty view
     * with a retry on its left button, which goes back to the network.
     */
    private void loadFromCache() {
        String cacheStr = HomeCacheDao.getHomeCache(column.getDisID());
        webCasts = WebCastParser.parseWebCasts(cacheStr);
        if (null == webCasts || webCasts.size() == 0) {
            stateView.showEmpty(errorTip);
            stateView.getEmptyView().setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    requestLiveClasses();
                }
            });
        }else {
            // Cache hits go through the same scroll-helper setup as network results but are not
            // saved on the column, so the next bind tries the network again.
            stateView.hideLoading();
            stateView.hideEmptyView();
            if (null == speedScroller) {
                if (webCasts.size() > 3) {
                    speedScroller = new ScrollSpeedHelper();
                    speedScroller.setCurrentPosition(1);
                } else {
                    speedScroller = new ScrollSpeedHelper();
                    speedScroller.setCurrentPosition(0);
                }
                speedScroller.attachToRecyclerView(recyclerView);
            }
            adapter.setItems(webCasts);
            adapter.notifyDataSetChanged();
            setItemClickListener(webCasts);
        }
    }

    @Override
    public void bindData(int position, ColunmBean column) {
        this.column = column;
        titleView.setText(""+column.getDisItemName());
        // Unchecked cast of the list that requestCallback saved on the column.
        webCasts = (List<WebCastBean>)column.getCacheData();
        if (null != webCasts && webCasts.size() > 0) {
            // Saved items are shown without touching the scroll helper.
            stateView.hideLoading();
            stateView.hideEmptyView();
            adapter.setItems(webCasts);
            adapter.notifyDataSetChanged();
            setItemClickListener(webCasts);
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            requestLiveClasses();
        }else {
            // This is the only place errorTip is set, and it stays set for later binds of this
            // holder.
            errorTip=context.getResources().getString(R.string.net_error_tip);
            loadFromCache();
        }
    }
}
