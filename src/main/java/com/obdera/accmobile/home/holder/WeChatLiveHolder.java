/*
 * Shows a column's live sessions as a horizontal list with loading and empty states. bindData uses
 * the list cached on the column bean when there is one. Otherwise, with a network it requests a
 * token and then fetches the list, and without one it reads the local home cache. A fetch that
 * fails or returns nothing falls back to that local cache; when the cache is empty too, a retry
 * view reruns the fetch for the same bean. Any list shown is stored back on the bean so later
 * binds skip loading, and moduleKey decides which click events are tracked.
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
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.adapter.WeChatZbAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.WeChatZBEntity;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.parser.MessageParser;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.home.utils.DateFormatUtils;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.startup.upload.AbstractTokenRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日推荐、网校精选 中的直播列表
 */
public class WeChatLiveHolder extends ColumnViewHolder implements View.OnClickListener {
    private RecyclerView recyclerView;
    private Context context;
    private TextView titleView;
    private TextView moreView;
    private WeChatZbAdapter adapter;
    private FrameLayout rootLayout;

    /**
     * Raw-typed field holding the single request this holder builds; it stays null until the first
     * network load.
     */
    private CourseTabFactory liveRequest;
    /**
     * Set only on the offline path of bindData, so the retry view shows the last tip set there, or
     * null if that path never ran.
     */
    private String errorTip;
    private String moduleKey;
    /**
     * Bean of the latest bind; the click trackers read its item name, which bindData sets before
     * any list can be clicked.
     */
    private ColunmBean columnBean;
    /**
     * Bean of the most recent fetch, read by the shared request callback when the result arrives.
     */
    private ColunmBean loadingBean;
    private StateViewHolder stateView;//切换状态控制

    public WeChatLiveHolder(View inflate, final Context context, String moduleKey) {
        super(inflate);
        this.context = context;
        this.moduleKey = moduleKey;
        recyclerView = inflate.findViewById(R.id.we_chat_zb_recycler_view);
        // Turned off so the inner list does not take part in the outer list's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        titleView = inflate.findViewById(R.id.tv_disitem_name);
        moreView = inflate.findViewById(R.id.tv_more);
        rootLayout = inflate.findViewById(R.id.recyclerview_root_layout);

        stateView = new StateViewHolder(context);
        // The loading and empty views are stacked in the root layout at full width and a fixed
        // height, and are shown or hidden in place of the list.
        int stateViewHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams stateViewparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stateViewHeight);
        rootLayout.addView(stateView.getLoadingView().get_view(), stateViewparams);
        rootLayout.addView(stateView.getEmptyView().get_view(), stateViewparams);

        LinearLayoutManager layoutManager = new DLLinearLayoutManager(inflate.getContext(), LinearLayoutManager.VERTICAL, false);
        // The manager is built vertical and then switched, so the list scrolls horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WeChatZbAdapter();
        recyclerView.setAdapter(adapter);

        // The loading view shows from construction only when a network is available; offline binds
        // go straight to the cache.
        if (NetworkUtil.isNetworkAvailable(context)) stateView.showLoading();
    }

    /**
     * Re-registers the adapter listener each time a list is shown. Every item click opens the
     * live, and only the day_recomment module also sends two tracking events.
     */
    private void bindItemClick() {
        adapter.setOnWeChatClickListener(new WeChatZbAdapter.OnWeChatClickListener() {
            @Override
            public void onItemClick(WeChatZBEntity data, int pos) {
                if ("day_recomment".equals(moduleKey)) {
                    Map<String, String> eventMap = new HashMap<String, String>();
                    // Positions are reported 1-based, so the first item is "位置1".
                    eventMap.put("位置", "位置" + (pos + 1));
                    eventMap.put("内容标题", data.getTitle());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("roomId", data.getRoomId());
                    params.put("topicId", data.getTopicId());
                    // The tracked URL is the configured interface value joined by "?" to a query
                    // built from the room and topic ids.
                    String wechatLive = AssetConfig.getInstance().getProperty2("WE_CHAT_ZB_INTERFACE") + "?" + ApiRequestBuilder.buildWxLiveUrl(params);
                    eventMap.put("URL", wechatLive);
                    eventMap.put("直播名师", data.getMainSpeaker());
                    eventMap.put("直播日期与时间", DateFormatUtils.formatDate("yyyy-MM-dd HH:mm", data.getBeginTime()));
                    ZhuGeTracker.trackEventWithMap("点击-首页-每日推荐-网校Live", eventMap);

                    // Reads columnBean, so this depends on bindData having run before the click.
                    Map<String, String> pageMap = ZhuGeTracker.buildPageMap("首页", "每日推荐", "", columnBean.getDisItemName(), "", "");
                    pageMap.put("直播名称", data.getTitle());
                    pageMap.put("直播时间", data.getBeginTime());
                    pageMap.put("主讲人", data.getMainSpeaker());
                    pageMap.put("直播状态", data.getIsOver());
                    pageMap.put("报名人数", "");
                    pageMap.put("浏览次数", "");
                    pageMap.put("是否付费", "");
                    pageMap.put("直播标签", data.getLiveType());
                    ZhuGeTracker.trackEventWithDevice("APP-点击-直播视频", pageMap);
                }
                openLive(data);
            }
        });
    }

    /**
     * The request object is built once and reused; later calls only overwrite its parameters and
     * execute it again, so retries keep the first callback, which reads the bean from loadingBean.
     */
    private void loadLiveList(final ColunmBean data) {
        loadingBean = data;
        if (liveRequest == null) {
            liveRequest = new CourseTabFactory<List<WeChatZBEntity>>(HomeUrlType.GET_WECHAT_LIVE_LIST
                    , new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    stateView.hideLoading();
                    // A failed call and an empty list both go to the local cache below, which
                    // shows the retry view if the cache is empty as well.
                    if (result.getSuccess()) {
                        List<WeChatZBEntity> recommend = (List<WeChatZBEntity>) result.getData();
                        if (recommend != null && recommend.size() > 0) {
                            // Stored on the bean so the next bind of this column shows the list
                            // without loading.
                            loadingBean.setCacheData(recommend);
                            stateView.hideEmptyView();
                            recyclerView.setVisibility(View.VISIBLE);
                            bindItemClick();
                            adapter.setEntities(recommend);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    loadCachedList(loadingBean);
                }
            });
        }
        // The parameters are overwritten on each run with the bean's disID and a fixed range from
        // index 1 to 10.
        liveRequest.getRequest().addParam("disID", data.getDisID());
        liveRequest.getRequest().addParam("overState", "-1");
        liveRequest.getRequest().addParam("startIndex", "1");
        liveRequest.getRequest().addParam("endIndex", "10");
        liveRequest.start();
    }

    private void openLive(WeChatZBEntity data) {
        // Logged-out users are sent to login instead; the live page gets the room and topic ids
        // with "detail" as the origin.
        if (!UserSession.isLogin()) {
            LoginHelper.openLoginPage(context);
        } else {
            // 加载微信直播
            Intent intent = new Intent(context, WebViewPostActivity.class);
            intent.putExtra("from", "detail");
            intent.putExtra("roomId", data.getRoomId());
            intent.putExtra("topicId", data.getTopicId());
            context.startActivity(intent);
        }
    }

    private void loadCachedList(final ColunmBean data) {
        // The cache is keyed by the column's disID, the same id sent with the network request.
        String cacheData = HomeCacheDao.getHomeCache(data.getDisID());
        List<WeChatZBEntity> liveList = new MessageParser<List<WeChatZBEntity>>().parseWeChatZb(cacheData);
        // A null or empty parse result leads to the retry view.
        if (liveList != null && liveList.size() > 0) {
            data.setCacheData(liveList);
            stateView.hideEmptyView();
            stateView.hideLoading();
            recyclerView.setVisibility(View.VISIBLE);
            bindItemClick();
            adapter.setEntities(liveList);
            adapter.notifyDataSetChanged();
        } else {
            showRetry(data);
        }
    }

    /**
     * The retry click calls loadLiveList directly, without the token request or network check that
     * bindData makes.
     */
    private void showRetry(final ColunmBean data) {
        recyclerView.setVisibility(View.GONE);
        stateView.showEmpty(errorTip);
        stateView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadLiveList(data);
            }
        });
    }


    @Override
    public void bindData(int position, final ColunmBean data) {
        // Stored first because item and "more" clicks read its name.
        columnBean = data;
        titleView.setText(data.getDisItemName());
        moreView.setOnClickListener(this);

        List<WeChatZBEntity> cachedList = (List<WeChatZBEntity>) data.getCacheData();
        // Clears any retry view left from an earlier bind of this recycled holder before choosing
        // a path.
        stateView.hideEmptyView();
        if (cachedList != null && cachedList.size() > 0) {
            bindItemClick();
            stateView.hideLoading();
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setEntities(cachedList);
            adapter.notifyDataSetChanged();
        } else {
            //首先判断网络，如果有网络，获取token，再请求数据
            if (NetworkUtil.isNetworkAvailable(context)) {
                AbstractTokenRequester abstractTokenRequester = new AbstractTokenRequester() {
                    @Override
                    public void onTokenReceived() {
                        loadLiveList(data);
                    }
                };
                // The fetch starts only from the token callback, not directly here.
                abstractTokenRequester.requestToken(context, "1");
            } else {//如果没网络直接获取本地缓存数据
                // Offline, the tip is set before the cache read so that a retry view shown from it
                // carries the network error text.
                errorTip = context.getResources().getString(R.string.net_error_tip);
                loadCachedList(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more:
                if (!UserSession.isLogin()) {
                    LoginHelper.openLoginPage(context);
                } else {
                    // Only the two known module keys send the more-click events; any other key
                    // opens the page without tracking.
                    if ("day_recomment".equals(moduleKey)) {
                        ZhuGeTracker.trackEventPair("点击-首页-更多", "每日推荐", "网校LIVE");
                        Map<String, String> pageMaps = ZhuGeTracker.buildPageMap("首页", "每日推荐", "", columnBean.getDisItemName(), "", "");
                        ZhuGeTracker.trackEventWithDevice("APP-点击-更多", pageMaps);
                    } else if ("netschool_choice".equals(moduleKey)) {
                        ZhuGeTracker.trackEventPair("点击-首页-更多", "网校精选", "网校LIVE");
                        Map<String, String> pageMaps = ZhuGeTracker.buildPageMap("首页", "网校精选", "", columnBean.getDisItemName(), "", "");
                        ZhuGeTracker.trackEventWithDevice("APP-点击-更多", pageMaps);
                    }
                    // Opens the full live list page with type "first_page" and a fixed title.
                    Intent intents = new Intent(context, WebViewPostActivity.class);
                    intents.putExtra("type", "first_page");
                    intents.putExtra("title", "网校live");
                    context.startActivity(intents);
                }
                break;
        }
    }
}
