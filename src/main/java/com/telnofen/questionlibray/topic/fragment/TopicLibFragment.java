/*
 * Shows the topic list with pull-to-refresh and load-more, fetching pages of up to 200 topics from
 * TopicApi.GetTopicList. onInitView shows the loading view, sends the first request and registers
 * with EventBus. Refresh, load-more, retry and the refresh event all call loadTopicList, and one
 * loader callback clears the list on offset 0 and appends otherwise. A row tap stores
 * selectedPosition, sends a ZhuGeTracker click event and opens TopicDetailActivity; a later
 * REFRESH_TOPIC_ITEM event writes the new attention count and state back into that row.
 */
package com.telnofen.questionlibray.topic.fragment;

import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.BaseModelFragment;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.topic.adapter.TopicLibAdapter;
import com.telnofen.questionlibray.topic.api.TopicApi;
import com.telnofen.questionlibray.topic.entity.FocusTopicBean;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.telnofen.questionlibray.topic.loader.TopicLoader;
import com.telnofen.questionlibray.topic.ui.TopicDetailActivity;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 话题列表页
 */

public class TopicLibFragment extends BaseModelFragment implements OnItemClickListener {


    /**
     * Shared with TopicLibAdapter; the callback appends to it directly and then notifies the
     * adapter.
     */
    private List<TopicLibBean> topicLibList;
    private TopicLibAdapter topicAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private LRecyclerView recyclerView;
    private TopicLoader<TopicLibBean> presenter;
    /**
     * Paging offset; 0 makes the callback clear the list, and each non-empty page adds 200.
     */
    private int startNum = 0;//标志位 0 是刷新,其他是加载
    /**
     * Stays -1 until a row is tapped; the attention event only edits a row when this is a valid
     * index.
     */
    private int selectedPosition = -1;
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(ResourceIds.Layout2.fragment_topic);
        topicLibList = new ArrayList<TopicLibBean>();
        initRecyclerView();
        showLoading();
        loadTopicList();
        EventBus.getDefault().register(this);
    }

    private void initRecyclerView() {
        topicAdapter = new TopicLibAdapter(topicLibList, getContext());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(topicAdapter);
        recyclerView = (LRecyclerView) findView(ResourceIds.Id.lv_topic_content);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(ResourceIds.Color2.text_black5_color,
                ResourceIds.Color2.text_black5_color,
                ResourceIds.Color2.text_line_color);
        // The fragment itself handles row taps through onItemClick.
        lRecyclerViewAdapter.setOnItemClickListener(this);
        loadingView.showView();
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                startNum = 0;
                loadTopicList();

            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadTopicList();
            }
        });
    }

    /**
     * 请求话题列表
     */
    private void loadTopicList() {
        // Offline, the pull or load-more animation is ended right away, since no callback will
        // come to end it.
        if (checkNetworkError()) {
            stopRefresh(); // 停止刷新或加载
            recyclerView.refreshComplete(0);
            return;
        }
        RequestParams params = TopicApi.GetTopicList;
        params.addParam("startNum", String.valueOf(startNum));
        if (presenter == null) {
            // Built only on the first call with this params object; later calls add the new offset
            // to the same object and restart it.
            presenter = new TopicLoader<TopicLibBean>(params, new BuildCallback<TopicLibBean>() {
                @Override
                public void buildDataCallBack(BuildResult<TopicLibBean> buildResult) {
                    hideLoading();
                    stopRefresh(); // 停止刷新或加载

                    // Clears before the success check, so a failed refresh also empties the list.
                    if (startNum == 0 && topicLibList != null) {
                        topicLibList.clear();
                        topicAdapter.notifyDataSetChanged();
                    }
                    // Ends the refresh state first; a non-empty page calls refreshComplete again
                    // with its real row count.
                    recyclerView.refreshComplete(200);
                    if (buildResult.getSuccess()) {
                        /**
                         * 判断是否还有更多的请求数据
                         */
                        if (buildResult.getData() == null || buildResult.getData().size() == 0) {
                            showErrorView(false);

                            errorView.setLeftText("暂无数据");
                        } else {
                            // The offset grows by 200 for any non-empty page, full or not.
                            // Example: pages of 200 then 37 leave startNum at 400, and the second
                            // one turns load-more off.
                            startNum += 200;
                            if (buildResult.getData().size() < 200) {
                                recyclerView.setNoMore(true);
                            }

                            recyclerView.refreshComplete(buildResult.getData().size());
                            topicLibList.addAll(buildResult.getData());
                            topicAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // A failed request shows the error view with retry enabled.
                        showErrorView(true);
                        errorView.setLeftText("网络可能开小差了");
                    }

                }
            }, 0);
        }
        presenter.start();
    }

    private boolean checkNetworkError() {
        if (!NetworkUtil.isNetworkConnected(getAppContext())) {
            loadingView.hideView();
            errorView.setLeftText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * 出错或没有数据的时候展示的页面
     */
    private void showErrorView(boolean needTry) {
        errorView.setLeftEnabled(true);
        errorView.setRightEnabled(needTry);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry reloads with the current startNum, so a failed load-more asks for the
                // same page again.
                showLoading();
                loadTopicList();

            }
        });
    }

    /**
     * 刷新页面的监听事件
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void onReciverRefresh(String data) {
        // An external refresh reloads from offset 0 behind the loading view.
        showLoading();
        startNum = 0;
        loadTopicList();

    }

    /**
     * 刷新列表item对应的关注数
     */
    @Subscriber(tag = "REFRESH_TOPIC_ITEM")
    public void onReciverRefresh(FocusTopicBean data) {
        // Skips the event when no row was tapped yet or the list has since shrunk below the stored
        // index.
        if (topicLibList == null || selectedPosition == -1 || selectedPosition >= topicLibList.size()) {
            return;
        }
        // The event's count and attention state are stored on the row as strings.
        topicLibList.get(selectedPosition).setAttentionCount(String.valueOf(data.getAttentionCount()));
        topicLibList.get(selectedPosition).setIsAttention(String.valueOf(data.getIsAttention()));
        topicAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView, ending the registration made in onInitView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转到话题详情界面
     */
    @Override
    public void onItemClick(View v, int position) {
        // Stored before leaving so the attention event sent back from the detail screen updates
        // this row.
        selectedPosition = position;
        // The null check covers only the tracking call; the line after it reads the row again.
        if (topicLibList != null && topicLibList.get(position) != null) {
            trackTopicClick(topicLibList.get(position).getTopicName(), topicLibList.get(position).getAttentionCount());
        }
        TopicDetailActivity.start(getContext(), topicLibList.get(position).getTopicID(), topicLibList.get(position).getTopicName());
    }

    private void trackTopicClick(String topicName, String attentionCount) {
        // The page map built by ZhuGeTracker gets the topic name and follower count before the
        // click event is sent.
        Map<String, String> trackPageMap = ZhuGeTracker.buildPageTrackingMap("", "话题", "", "", "", "");
        trackPageMap.put("话题名称", topicName);
        trackPageMap.put("关注人数", attentionCount);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-话题", trackPageMap);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

}
