/*
 * Lets the user pick topics for a question from a three-column grid and returns them to the
 * caller. Topics are loaded from QuestionApi.GET_TOPIC. Topics the caller passed as "topiclib" are
 * marked as already chosen before the grid is drawn. The title shows a count out of at most 5 and
 * is updated through EventBus: "update_title", posted here after a load, resets it to 0, and
 * "up_title" sets the given count. Submitting returns the chosen topics under "topiclist" with
 * result code 102 and needs at least one.
 */
package com.telnofen.questionlibray.ask.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.adapter.TopicAdapter;
import com.telnofen.questionlibray.ask.provider.api.QuestionApi;
import com.telnofen.questionlibray.ask.provider.builder.QuestionRequest;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AskTopicActivity extends BaseModelActivity {

    private TopicAdapter topicAdapter;
    private ArrayList<TopicLibBean> allTopics ;
        private List<TopicLibBean> selectedTopics;
    private TextView submitButton;
    /**
     * Topics chosen on an earlier visit; may be null when the caller passed none.
     */
    private ArrayList<TopicLibBean> preselected; //已选择过的topic
    private RecyclerView topicList;
    private RequestParams params;
    private QuestionRequest request;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ask_topic_acitvity);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        preselected = (ArrayList<TopicLibBean>) getIntent().getSerializableExtra("topiclib");
    }

    @Override
    protected void findViews() {
        topicList = (RecyclerView) findViewById(R.id.rlc_topic);
        submitButton = (TextView) findViewById(R.id.tv_submit_topic);
        DLGridLayoutManager gridLayoutManager = new DLGridLayoutManager(this, 3);
        topicList.setLayoutManager(gridLayoutManager);
        topicAdapter = new TopicAdapter();
        topicList.setAdapter(topicAdapter);
    }

    @Override
    protected void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the adapter only on submit; the selectedTopics list
                // created in loadData is replaced here.
                selectedTopics = topicAdapter.getChosenTopics();
                if (selectedTopics != null && selectedTopics.size() > 0) {
                    Intent intent = new Intent();
                    // The cast picks the Serializable overload of putExtra; it throws if the
                    // adapter's list is not Serializable.
                    intent.putExtra("topiclist", (Serializable) selectedTopics);
                    AskTopicActivity.this.setResult(102, intent); // 设置结果码和结果
                    finish();
                } else {
                    ToastUtil.showCentered(AskTopicActivity.this, "至少选择一个话题");
                }
            }
        });

        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopics();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        loadTopics();
        selectedTopics = new ArrayList<>();
        // The title starts as 0/5 until a load succeeds and the "update_title" event sets the real
        // total.
        titleBar.getTitle_text().setText("所属话题（0/5）");
    }

    @Subscriber(tag = "update_title")
    private void updateTitle(int items) {
        if (allTopics!=null) {
            if (allTopics.size() > 5) {
                titleBar.getTitle_text().setText("所属话题（" + "0" + "/" + 5 + "）");
            } else {
                titleBar.getTitle_text().setText("所属话题（" + "0" + "/" + allTopics.size() + "）");
            }
        }

    }

    private void loadTopics() {
        if (NetworkUtil.isNetConnected(this)) {
            showLoading();
            params = QuestionApi.GET_TOPIC;
            request = new QuestionRequest(params, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result.getSuccess()) {
                        allTopics = (ArrayList<TopicLibBean>) result.getData();
                        if (allTopics!=null && allTopics.size() > 0) {
                            dismissLoading();
                            stopLoading();
                            // The earlier choices are handed over before the topics, and the grid
                            // is redrawn once after both.
                            if (preselected != null)
                                topicAdapter.setSelectedTopics(preselected);
                            topicAdapter.setTopics(allTopics);
                            topicAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(0, "update_title");
                        } else {
                            // With no topics to show, the error view's right button is disabled;
                            // it is enabled again on the offline branch below.
                            errorView.setRightEnabled(false);
                            errorView.setLeftText("暂无相关话题");
                            dismissLoading();
                            showEmpty();
                        }
                    } else {
                        dismissLoading();
                        errorView.setLeftText("网络异常，请检查网络");
                        showEmpty();
                    }
                }
            });
            request.start();
        } else {
            errorView.setRightEnabled(true);
            errorView.setLeftText("网络连接异常，请检查网络");
            showEmpty();
        }
    }

    @Subscriber(tag = "up_title")
    public void updateTitel(int count) {
        if (allTopics != null) {
            if (allTopics.size() > 5)
                titleBar.getTitle_text().setText("所属话题（" + count + "/" + 5 + "）");
            else
                titleBar.getTitle_text().setText("所属话题（" + count + "/" + allTopics.size() + "）");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData; the adapter's own subscriptions are released
        // too.
        EventBus.getDefault().unregister(this);
        if (topicAdapter != null)
            topicAdapter.unregisterEvents();
        request = null;
        params = null;
    }
}
