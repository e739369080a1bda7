/*
 * Shows a home-page column of hot videos in a two-column grid, with a "change batch" row that
 * fetches a random set and a "more" link that opens the full list. bindData picks the data source
 * in order: items already stored on the bound ColunmBean, then a network request when online, then
 * the on-disk home cache. Every source that yields items ends in showData, which stores them back
 * on the column so a later rebind skips the request. An empty result shows the empty view, whose
 * retry sends the network request again. bindData must run before any click or request, since they
 * all read the column field.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.activities.HotVideoActivity;
import com.obdera.accmobile.home.adapter.HotVideoAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.parser.MessageParser;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: HotVideoColumnHolder
 * Description:
 * 网校精选 热门视频
 */
public class HotVideoColumnHolder extends ColumnViewHolder implements View.OnClickListener {
    private Context context;
    /**
     * Rotation played on the refresh icon while a random batch loads; cancelRefreshAnim nulls it
     * after cancelling.
     */
    public Animation refreshAnim;
    private String columnType;
    private ColunmBean column;
    private int pageOffset = 0;
    /**
     * True between the start and end of the refresh animation; the change-batch click checks it,
     * so taps during a spin start no second request.
     */
    private boolean refreshing;
    private RecyclerView recyclerView;
    private RelativeLayout nextLayout;
    private FrameLayout rootLayout;
    private TextView titleView;
    private TextView nextView;
    private TextView moreView;
    private HotVideoAdapter adapter;
    private ImageView refreshView;
    private StateViewHolder stateView;
    /**
     * Message for the empty view; it is only ever set when bindData finds no network, and it stays
     * set for later binds of this holder.
     */
    private String errorTip;
    /**
     * Items read from the column's stored data in bindData, filled by an earlier showData.
     */
    private List<InforBean> cacheList;
    public HotVideoColumnHolder(View view,String columnType) {
        super(view);
        context = view.getContext();
        this.columnType=columnType;
        recyclerView = (RecyclerView) view.findViewById(R.id.hp_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        titleView = (TextView) view.findViewById(R.id.tv_disitem_name);
        nextView = (TextView) view.findViewById(R.id.tv_next);
        refreshView = (ImageView) view.findViewById(R.id.iv_refresh_circle);
        nextLayout = (RelativeLayout) view.findViewById(R.id.rl_next);
        moreView = (TextView) view.findViewById(R.id.tv_more);
        nextLayout.setVisibility(View.VISIBLE);
        // Two columns per row.
        GridLayoutManager layoutManager=new DLGridLayoutManager(view.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new HotVideoAdapter();
        recyclerView.setAdapter(adapter);
        // Change batch: the offset grows on every tap, but the tracking event, the request and the
        // spin only start when no spin is running.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                /**
                 * 换一批：请求随机数据并播放刷新动画
                 */
                pageOffset = pageOffset + 4;
                if (!refreshing) {
                    Map<String, String> params = ZhuGeTracker.buildPageMap("首页", "网校精选", "", "热门视频", "", "");
                    params.put("按钮名称", "换一批");
                    ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", params);
                    requestRandomData();
                    startRefreshAnim(refreshView);
                }

            }
        });
        // This listener serves only until the first bindData, which replaces it with the holder's
        // own onClick; that path records the pair event but not the device event sent here.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                String   moreType="";
                if ("day_recomment".equals(columnType)){
                    ZhuGeTracker.trackEventPair("点击-首页-更多","每日推荐" ,column.getDisItemName());
                    moreType="每日推荐";
                    ZhuGeTracker.trackEventWithDevice("APP-点击-更多",ZhuGeTracker.buildPageMap("首页", moreType, "", "热门视频", "", ""));
                }
                else if ("netschool_choice".equals(columnType)){
                    ZhuGeTracker.trackEventPair("点击-首页-更多","网校精选" ,column.getDisItemName());
                    moreType="网校精选";
                    ZhuGeTracker.trackEventWithDevice("APP-点击-更多",ZhuGeTracker.buildPageMap("首页", moreType, "", "热门视频", "", ""));
                }

                Intent hotIntent = new Intent(context,HotVideoActivity.class);
                hotIntent.putExtra("columnBean",column);
                context.startActivity(hotIntent);
            }
        });
        rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
        // The loading and empty views sit in the recycler view's root at a fixed loading height;
        // loading is shown only when a network is present, because offline binds go straight to
        // the cache.
        stateView = new StateViewHolder(context);
        int loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
        rootLayout.addView(stateView.getLoadingView().get_view(), params);
        rootLayout.addView(stateView.getEmptyView().get_view(), params);
        if (NetworkUtil.isNetworkAvailable(context)) {
            stateView.showLoading();
        }
    }

    /**
     * 请求热门视频
     */
    private void requestHotVideos() {
        // The params object comes from HomeUrlType and is filled in place; the parameters must be
        // added before factory.start() sends them, and the 0 to 4 range matches requestRandomData.
        RequestParams param = HomeUrlType.GET_HOTVIDEO;
        CourseTabFactory<InforBean> factory = new CourseTabFactory<>(
                param, new BuildCallback<InforBean>() {
            @Override
            public void buildDataCallBack(BuildResult<InforBean> result) {
                // A failed request only hides the loading view and leaves the current content; a
                // successful but empty result falls back to the disk cache.
                stateView.hideLoading();
                if (result.getSuccess()) {
                    List<InforBean> items = result.getData();
                    if (null != items && items.size() > 0) {
                        showData(items);
                    } else {
                        loadFromCache();
                    }
                }
            }
        });
        param.addParam("pageNumEnd", "4");
        param.addParam("pageNumStart", "0");
        param.addParam("disID", column.getDisID());
        factory.start();
    }

    private void startRefreshAnim(final ImageView oneImg) {
        // A new Animation is made on each call, so refreshAnim points at the latest spin, which
        // cancelRefreshAnim stops.
        refreshAnim = AnimationUtils.loadAnimation(context, R.anim.main_refresh_anim);//获取一个旋转动画
        LinearInterpolator lir = new LinearInterpolator();
        refreshAnim.setInterpolator(lir);
        refreshAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // During the spin the icon is drawn as the background rather than the image;
                // onAnimationEnd swaps it back.
                oneImg.setImageResource(0);
                oneImg.setBackgroundResource(R.drawable.sy_btn_hyh);
                refreshing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                oneImg.setBackgroundResource(0);
                oneImg.setImageResource(R.drawable.sy_btn_hyh);
                animation.cancel();
                oneImg.clearAnimation();
                refreshing = false;
            }
        });
        oneImg.startAnimation(refreshAnim);//通过ImageView开始播放
    }

    /**
     * Each showData call installs a new listener bound to that exact list, so positions are looked
     * up in the items the adapter was given.
     */
    private void setItemClickListener(final List<InforBean> items) {
        adapter.setOnItemClickListener(new HotVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions past the end of the list and null entries are ignored instead of
                // throwing.
                if (items == null || items.size() <= position || items.get(position) == null) {
                    return;
                }
                InforBean bean = items.get(position);
                // Only the netschool_choice column sends tracking events here; every column type
                // then opens the player.
                if ("netschool_choice".equals(columnType)){
                    /**
                     * 网校精选-热门视频
                     */
                    Map<String, String> params = new HashMap<>();
                    params.put("位置", "位置" + (position + 1));
                    params.put("视频名称", bean.getNewsTitle());
                    params.put("URL", bean.getNewsFilepath());
                    ZhuGeTracker.trackEventWithMap("点击-首页-网校精选-热门视频", params);
                    /**
                     * 直播视频统计
                     */
                    Map<String, String> mapparams = ZhuGeTracker.buildPageMap("首页", "网校精选", "", column.getDisItemName(), "", "");
                    mapparams.put("直播名称", bean.getNewsTitle());
                    mapparams.put("直播时间", bean.getNewsUptime());
                    mapparams.put("主讲人", bean.getNewsUser());
                    /**
                     * 直播状态
                     */
                    mapparams.put("直播状态", "");
                    /**
                     * 报名人数
                     */
                    mapparams.put("报名人数", "");
                    /**
                     * 浏览次数
                     */
                    mapparams.put("浏览次数", "");
                    /**
                     * 是否付费
                     */
                    mapparams.put("是否付费", "");
                    /**
                     * 直播标签
                     */
                    mapparams.put("直播标签", "");
                    ZhuGeTracker.trackEventWithDevice("APP-点击-直播视频", mapparams);
                }
                // Opens the free player with the item's title, file path, intro page, display id
                // and share fields in the default mode.
                Intent freeIntent = new Intent(context, FreePlayerActivity.class);
                freeIntent.putExtra("title", bean.getNewsTitle());
                freeIntent.putExtra("url", bean.getNewsFilepath());
                freeIntent.putExtra("webUrl", bean.getIntroUrl());
                freeIntent.putExtra("from", FreePlayerActivity.sDefaultMode);
                freeIntent.putExtra("disID", bean.getDisplayID());
                freeIntent.putExtra("shareID", bean.getNewsID());
                freeIntent.putExtra("sharePic", bean.getImgUrl());
                context.startActivity(freeIntent);
            }
        });
    }

    /**
     * Offline or empty-result path: parses the cached string stored under this column's disID; no
     * items leads to the empty view with retry, otherwise the items are shown as if they came from
     * the network.
     */
    private void loadFromCache() {
        MessageParser<InforBean> parser = new MessageParser<>();
        String cacheStr = HomeCacheDao.getHomeCache(column.getDisID());
        List<InforBean> items = parser.parseSpecMessageList(cacheStr);
        if (items == null || items.size() == 0) {
            showEmpty();
        }else {
            showData(items);
        }
    }

    /**
     * Common display step for every source: it makes the grid visible, hides both state views,
     * stores the items on the column so the next bindData reuses them, and rebinds the click
     * listener to the new list.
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
     * 获取随机数据
     */
    private void requestRandomData() {
        // Same parameter shape as requestHotVideos but from GET_RANDOM_MESSAGE; a failed or empty
        // result leaves the current items in place, and every callback stops the spin first.
        RequestParams randomParams = HomeUrlType.GET_RANDOM_MESSAGE;
        CourseTabFactory<InforBean> randomFactory = new CourseTabFactory<>(
                randomParams, new BuildCallback<InforBean>() {
            @Override
            public void buildDataCallBack(BuildResult<InforBean> result) {
               // Cancelling a started Animation fires its onAnimationEnd, which restores the icon
               // and clears refreshing so the next tap can request again.
               cancelRefreshAnim();
                if (result.getSuccess()) {
                    List<InforBean> items = result.getData();
                    if (items != null && items.size() > 0) {
                        showData(items);
                    }
                }
            }
        });
        randomParams.addParam("pageNumEnd", "4");
        randomParams.addParam("pageNumStart", "0");
        randomParams.addParam("disID", column.getDisID());
        randomFactory.start();
    }

    /**
     * Hides the grid and shows the empty view; its retry goes back to the network request, not to
     * the cache.
     */
    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        stateView.showEmpty(errorTip);
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                requestHotVideos();
            }
        });

    }
    /**
     * Does nothing when no spin has started, and nulling the field keeps a second call from
     * cancelling it again.
     */
    private void cancelRefreshAnim() {
        if (refreshAnim != null) {
            refreshAnim.cancel();
            refreshAnim = null;
        }
    }

    @Override
    public void bindData(int position, ColunmBean column) {
        this.column = column;
        // Stops any spin left over from the column this recycled holder showed before.
        cancelRefreshAnim();
        // Unchecked cast: the stored data for this holder is the InforBean list that showData put
        // there.
        cacheList = (List<InforBean>)column.getCacheData();
        if (null != cacheList && cacheList.size() > 0) {
            showData(cacheList);
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            requestHotVideos();
        }else {
            errorTip = context.getResources().getString(R.string.net_error_tip);
            loadFromCache();
        }
        // Replaces the listener set in the constructor, so from here on clicks on more go through
        // onClick below.
        moreView.setOnClickListener(this);
        // String concatenation turns a null name into the text "null" instead of failing.
        titleView.setText(""+column.getDisItemName());
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        // Only the more link is routed here; any other id falls through with no effect.
        switch(view.getId()) {
            case R.id.tv_more:
                if ("day_recomment".equals(columnType)){
                    ZhuGeTracker.trackEventPair("点击-首页-更多","每日推荐" ,column.getDisItemName());
                }
                else if ("netschool_choice".equals(columnType)){
                    ZhuGeTracker.trackEventPair("点击-首页-更多","网校精选" ,column.getDisItemName());
                }
                Intent hotIntent = new Intent(context, HotVideoActivity.class);
                hotIntent.putExtra("columnBean",column);
                context.startActivity(hotIntent);
                 break;
            default:
                break;
        }
    }
}
