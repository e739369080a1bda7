/*
 * Shows a paged list of the topics a user follows, titled for either "我" or "TA". startTopicList
 * checks the type and puts type and uid in the Intent. setContentLayout reads them and registers
 * with EventBus, which onDestroy undoes. initData builds the list and requests the first page.
 * Each request and its callback share loadMode and pageOffset to choose the page, replace or
 * append results, and roll the offset back on failure. Tapping a row opens that topic's detail
 * page.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.mine.adapter.TopicFocusAdapter;
import com.telnofen.questionlibray.mine.adapter2.OnItemEventListener;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.TopicEntity;
import com.telnofen.questionlibray.topic.ui.TopicDetailActivity;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 关注话题列表页面
 *
 */
public class AttentionTopicListActivity extends BaseModelActivity {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerAdapter;
    private TopicFocusAdapter topicAdapter;
    /**
     * 1：我 2：TA
     **/
    private int listType;
    /**
     * Passed unchanged to the topic request. startTopicList does not check it, so it may be null.
     */
    private String uid;
    private List<TopicEntity.ExpertListBean> topicList = new ArrayList<>();
    // 1:加载分页,进行增量添加；2：下拉刷新，重置并加载
    private int loadMode = 2;
    private static String logTag = "AttentionTopicListActivity";
    /**
     * Offset of the last requested page, moved in steps of 10; failed load-mores take their step
     * back.
     */
    private int pageOffset = 0;

    /**
     * 进入
     *
     * @param context 上下文
     * @param type    1：我 2：TA
     * @param uid     uid
     */
    public static void startTopicList(Context context, int type, String uid) {

        // Only type is checked: values other than 1 or 2 are logged and no activity is started.
        if (type != 1 && type != 2) {
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, AttentionTopicListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout2.mine_activity_common_list_layout);
        EventBus.getDefault().register(this);
        // A missing type extra defaults to 2, which gives the "TA关注的话题" title.
        listType = getIntent().getIntExtra("type", 2);
        uid = getIntent().getStringExtra("uid");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (listType == 2) {
            titleBar.getTitle_text().setText("TA关注的话题");
        } else {
            titleBar.getTitle_text().setText("我关注的话题");
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {
        initList();
        requestData();
    }

    /**
     * 初始化listview
     */
    private void initList() {
        topicAdapter = new TopicFocusAdapter(context, topicList, listType);
        recyclerAdapter = new LRecyclerViewAdapter(topicAdapter);
        recyclerView = findViewById(ResourceIds.Id.lrv_common);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(2);
        //刷新、加载文本内容修改
        recyclerView.setFooterViewHint("拼命加载中",
                "已经全部为你呈现了",
                "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(ResourceIds.Color2.text_color_555555,
                ResourceIds.Color2.text_color_555555,
                ResourceIds.Color2.text_line_color);
        // 下拉刷新与加载更多
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 2 makes requestData send offset 0 and makes the callback replace the items
                // instead of appending.
                loadMode = 2;
                requestData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 1;
                requestData();
            }
        });

        // 话题item点击
        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TopicDetailActivity.start(context, topicList.get(position).getTopicID(), topicList.get(position).getTopicName());
            }
        });

        //关注，取消关注请求返回
        topicAdapter.setAttentionListener(new OnItemEventListener() {
            // Follow and unfollow results are broadcast with a constant 1 rather than the
            // position.
            @Override
            public void onItemSelected(int position) {
                // 添加关注后发送通知
                EventBus.getDefault().post(1, "TAG_ADD_ATTENTION");
            }

            @Override
            public void onItemRemoved(int position) {
                // 取消关注后发送通知
                EventBus.getDefault().post(1, "TAG_CANCEL_ATTENTION");
            }
        });
        // Hidden again by finishLoading on the first response, or by checkNetwork when offline.
        loadingView.showView();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 关注，取消关注，刷新数据
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String tag) {
        // Reloads from the first page when the tagged event arrives.
        loadMode = 2;
        requestData();
    }

    /**
     * When offline, checkNetwork ends the refresh indicator itself and pageOffset stays unchanged.
     * Otherwise the offset moves before sending: mode 2 resets it to 0 and mode 1 adds 10, giving
     * 0, then 10, then 20 across two load-mores.
     */
    private void requestData() {
        if (checkNetwork()) {
            return;
        }
        BuildCallback callback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                finishLoading();
                if (!checkResponse(result)) {
                    handleResponse(result);
                }
            }
        };

        if (loadMode == 2) {
            pageOffset = 0;
        } else {
            pageOffset += 10;
        }
        PersonalRequests.requestConcernTopicList(uid, pageOffset
                + "", callback);
    }


    private void handleResponse(BuildResult result) {
        // 数据解析
        TopicEntity entity = (TopicEntity) result.getData().get(0);
        if (entity != null && entity.getCode() == 1) {
            // 解析数据
            List<TopicEntity.ExpertListBean> expertList = entity.getExpertList();
            if (checkEmpty(expertList)) {
                return;
            }
            showList(expertList);
        } else {
            // Undoes the load-more step so a retry requests the same offset; the server message is
            // shown when the entity exists.
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            if (entity != null) {
                errorView.setLeftText(entity.getMsg());
            }
            showError(true);
        }
    }

    /**
     * 数据填充
     *
     * @param list
     */
    private void showList(List list) {
        errorView.setLeftEnabled(false);
        // Fewer than 10 items, the page size matching the offset step, ends load-more; exactly 10
        // leaves it on.
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        if (loadMode == 1) {
            topicAdapter.addItems(list);
        } else {
            topicAdapter.setItems(list);
        }
    }

    /**
     * Returns true to stop handleResponse. An empty refresh clears the adapter and shows "暂无关注的话题"
     * with the right error button off. An empty load-more only marks the footer as having no more.
     */
    private boolean checkEmpty(List list) {
        if (list == null || list.size() <= 0) {
            if (loadMode == 2) {
                topicAdapter.clearItems();
                errorView.setLeftText("暂无关注的话题");
                showError(false);
            } else {
                recyclerView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs first on every response; clearing no-more here lets showList or checkEmpty set its
     * final state.
     */
    private void finishLoading() {
        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * A failed request undoes a load-more's step and shows the error with the right button on. A
     * null or empty data list shows "暂无话题数据" on refresh, or undoes the step on load-more.
     */
    private boolean checkResponse(BuildResult result) {
        if (!result.getSuccess()) {// 除刷新外重置 page
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            showError(true);
            return true;
        }
        if (result.getData() == null || result.getData().size() <= 0) {
            if (loadMode == 2) {
                errorView.setLeftText("暂无话题数据");
                showError(false);
            } else {
                pageOffset -= 10;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when offline, meaning the caller must stop. It also hides the loading view and
     * ends the refresh indicator.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            loadingView.hideView();
            recyclerView.refreshComplete(10);
            errorView.setLeftText("网络异常");
            showError(true);
            return true;
        }
        return false;
    }

    /**
     * The left button is always enabled and retries with the current loadMode. A failed load-more
     * has already taken back its 10, so the retry lands on the same offset.
     */
    private void showError(boolean b) {
        errorView.setLeftEnabled(true);
        errorView.setRightEnabled(b);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新数据
                requestData();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void findViews() {

    }
}
