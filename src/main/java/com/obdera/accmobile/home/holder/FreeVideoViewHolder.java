/*
 * Shows one home-page column of free videos as a two-column grid with a title and a more button,
 * and a tap on a video opens a player. bindData uses the list already cached on the ColunmBean;
 * otherwise it requests the column's videos by disID when online, or reads the disk cache. An
 * empty or failed network answer also falls back to the disk cache, and an empty cache shows the
 * error view with a retry. The three successful paths meet in showVideos, which stores the list on
 * the column so later binds skip loading. The columnKey given at construction decides which
 * analytics events the more button and item taps send.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.course.parser.FreeVideoParser;
import com.obdera.accmobile.course.request.FreeVideoRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.ui.FreeVideoActivity;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.home.adapter.FreeVideoAdapter2;
import com.obdera.accmobile.home.entity.ColunmBean;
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

public class FreeVideoViewHolder extends ColumnViewHolder {
    private FreeVideoAdapter2 adapter;
    private Context context;
    /**
     * Column set by bindData; the more button and the item taps read its name, so they rely on a
     * bind having happened.
     */
    private ColunmBean column;
    private RecyclerView recyclerView;
    private StateViewHolder loadingHelper;
    /**
     * Text for the error view; it is assigned only in bindData's offline branch.
     */
    private String errorMessage;
    private FrameLayout rootLayout;
    private TextView moreView;
    private TextView titleView;
    /**
     * Taken from CourseUrlType.FREE_VIDEO_LIST and filled in by each loadFromNetwork call.
     */
    private RequestParams requestParams;
    /**
     * List last loaded from any source; the network callback, loadFromCache and bindData write it,
     * and showVideos reads it.
     */
    private List<FreeVideo> videos;
    /**
     * Caller's key: "day_recomment" and "netschool_choice" turn on analytics; any other value only
     * navigates.
     */
    private String columnKey;


    public FreeVideoViewHolder(View view, String columnKey) {
        super(view);
        this.context = view.getContext();
        this.columnKey = columnKey;
        recyclerView = (RecyclerView) view.findViewById(R.id.hp_recycler_view);
        //为了让RecyclerView不滑动
        recyclerView.setNestedScrollingEnabled(false);
        moreView = (TextView) view.findViewById(R.id.tv_more);
        titleView = (TextView) view.findViewById(R.id.tv_disitem_name);
        recyclerView.setLayoutManager(new DLGridLayoutManager(view.getContext(), 2));
        adapter = new FreeVideoAdapter2();
        recyclerView.setAdapter(adapter);
        // Each recognised key sends a paired event and a page-map event under its own section
        // title. Any key, recognised or not, then opens the free video list.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                String title = null;
                String disItemName;
                if ("day_recomment".equals(columnKey)) {
                    ZhuGeTracker.trackEventPair("点击-首页-更多", "每日推荐", column.getDisItemName());

                    disItemName = column.getDisItemName();
                    title = "每日推荐";

                    Map<String, String> pageMap = ZhuGeTracker.buildPageMap("首页", title, "", disItemName, "", "");
                    ZhuGeTracker.trackEventWithDevice("APP-点击-更多", pageMap);
                } else if ("netschool_choice".equals(columnKey)) {
                    ZhuGeTracker.trackEventPair("点击-首页-更多", "网校精选", column.getDisItemName());

                    disItemName = column.getDisItemName();
                    title = "网校精选";

                    Map<String, String> pageMap = ZhuGeTracker.buildPageMap("首页", title, "", disItemName, "", "");
                    ZhuGeTracker.trackEventWithDevice("APP-点击-更多", pageMap);
                }
                Intent intent = new Intent(context, FreeVideoActivity.class);
                context.startActivity(intent);
            }
        });

        rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
        loadingHelper = new StateViewHolder(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(loadingHelper.getLoadingView().get_view(), params);
        rootLayout.addView(loadingHelper.getEmptyView().get_view(), params);
        // The loading view is shown at construction only when online; offline binds go straight to
        // the disk cache.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
        }
    }


    /**
     * Requests videos with startIndex 0 and endIndex 2, with courseID, teacherID and year as empty
     * strings and the column's disID. A non-empty result is shown; anything else falls back to
     * loadFromCache.
     */
    private void loadFromNetwork() {
        requestParams = CourseUrlType.FREE_VIDEO_LIST;
        requestParams.addParam("startIndex", "0");
        requestParams.addParam("endIndex", "2");
        requestParams.addParam("courseID", "");
        requestParams.addParam("teacherID", "");
        requestParams.addParam("year", "");
        requestParams.addParam("disID", column.getDisID());

        FreeVideoRequest freeVideoRequest = new FreeVideoRequest(requestParams, new BuildCallback<FreeVideo>() {
            @Override
            public void buildDataCallBack(BuildResult<FreeVideo> result) {
                // The answer is written to videos and shown for whichever column is bound when it
                // arrives.
                loadingHelper.hideLoading();
                if (result.getSuccess() && result.getData() != null) {
                    //获取到数据，并刷新数据到缓存
                    //数据和缓存都需要更新
                    videos = result.getData();
                    // A successful request with an empty list is handled like a failure and served
                    // from the disk cache.
                    if (videos != null && videos.size() > 0) {
                        showVideos();
                    } else {
                        loadFromCache();

                    }
                } else {
                    loadFromCache();
                }
            }
        });
        freeVideoRequest.start();
    }

    /**
     * Replaces the grid's click listener with one over the list just shown; a null list, an
     * out-of-range position or a null entry makes the tap do nothing.
     */
    private void setupItemClicks(final List<FreeVideo> videos) {
        adapter.setOnItemClickListener(new FreeVideoAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                if (videos == null) {
                    return;
                }
                if (videos.size() > position) {
                    if (videos.get(position) == null) {
                        return;
                    } else {
                        FreeVideo freeVideo = videos.get(position);

                        // Only the daily-recommend column sends analytics; the position label
                        // counts from 1, so the first item is reported as 位置1.
                        if ("day_recomment".equals(columnKey)) {
                            //点击-首页-每日推荐-免费视频
                            Map<String, String> map = new HashMap<>();
                            map.put("位置", "位置" + (position + 1));
                            map.put("内容标题", freeVideo.getTitle());
                            map.put("URL", freeVideo.getUrl());

                            ZhuGeTracker.trackEventWithMap("点击-首页-每日推荐-免费视频", map);
                            //APP-点击-直播视频
                            Map<String, String> pageMap = ZhuGeTracker.buildPageMap("首页", "每日推荐", "", column.getDisItemName(), "", "");

                            pageMap.put("直播名称", freeVideo.getTitle());
                            pageMap.put("直播时间", freeVideo.getCreateTime());
                            // Keys with no matching FreeVideo value are sent as empty strings.
                            pageMap.put("主讲人", "");
                            pageMap.put("直播状态", "");
                            pageMap.put("报名人数", "");
                            pageMap.put("浏览次数", freeVideo.getPageview());
                            pageMap.put("是否付费", "");
                            pageMap.put("直播标签", "");
                            ZhuGeTracker.trackEventWithDevice("APP-点击-直播视频", pageMap);
                        }
                        // The player gets title, url, brief and summary as extras and the default
                        // mode as from, whatever the column key.
                        Intent intent = new Intent(context, FreePlayerActivity.class);
                        intent.putExtra("title", freeVideo.getTitle());
                        intent.putExtra("url", freeVideo.getUrl());
                        intent.putExtra("brief", freeVideo.getBrief());
                        intent.putExtra("summary", freeVideo.getSummary());
                        intent.putExtra("from", FreePlayerActivity.sDefaultMode);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Parses the JSON stored under the column's disID into videos; a null or empty list shows the
     * error view, and anything else goes through showVideos.
     */
    private void loadFromCache() {
        //获取此栏目的信息缓存
        String cacheJson = HomeCacheDao.getHomeCache(column.getDisID());
        //解析缓存数据
        videos = FreeVideoParser.parseFreeVideos(cacheJson);
        if (videos == null || videos.size() == 0) {
            //数据为空了，显示错误页面
            showError();
        } else {
            showVideos();
        }
    }

    /**
     * Makes the grid visible again after showError hid it, and clears both state views. It also
     * saves videos on the column, refreshes the adapter and rebuilds the click listener over the
     * same list.
     */
    private void showVideos() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingHelper.hideEmptyView();
        loadingHelper.hideLoading();
        column.setCacheData(videos);
        adapter.setItems(videos);
        adapter.notifyDataSetChanged();
        setupItemClicks(videos);
    }

    /**
     * Hides the grid so that only the empty view with errorMessage shows; its retry calls
     * loadFromNetwork without checking connectivity.
     */
    private void showError() {
        recyclerView.setVisibility(View.GONE);
        //数据为空了，显示错误页面
        loadingHelper.showEmpty(errorMessage);
        loadingHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 错误页面重试按钮 点击时间
                loadFromNetwork();
            }
        });
    }

    /**
     * Sets the title, then picks the source: the in-memory cache, the network when online, or the
     * disk cache with the no-network message.
     */
    @Override
    public void bindData(int position, final ColunmBean column) {
        this.column = column;
        // Appending "" makes a null name display as the text null instead of passing null to
        // setText.
        titleView.setText(column.getDisItemName() + "");
        List<FreeVideo> cache = (List<FreeVideo>) column.getCacheData();
        if (cache != null && cache.size() > 0) {
            videos = cache;
            showVideos();
        } else {
            //判断是否有网络
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadFromNetwork();
            } else {
                //无网络，读取缓存
                errorMessage = context.getResources().getString(R.string.net_error_tip);
                loadFromCache();
            }
        }

    }
}
