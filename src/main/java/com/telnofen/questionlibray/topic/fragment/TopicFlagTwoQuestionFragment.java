/*
 * Shows the topic's question list for topicFlag "2" in the same way: the topicId from the
 * arguments plus this flag and a paging offset are sent to TopicApi.GetTopicDetailQuestion.
 * Refresh, load-more, retry and the EventBus refresh event all call loadQuestions, and one loader
 * callback clears, checks and appends the page. startNum is 0 for a full reload and grows by 10
 * for each full page, so it both selects the next page and tells the callback whether to clear.
 * Row taps open FaqDetailActivity, and an answer event raises the matching row's answer count
 * without a reload.
 */
package com.telnofen.questionlibray.topic.fragment;

import android.content.Intent;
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
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.model.RefreshEvent;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.topic.adapter.TopicQuestionAdapter;
import com.telnofen.questionlibray.topic.api.TopicApi;
import com.telnofen.questionlibray.topic.entity.TopicQuestionBean;
import com.telnofen.questionlibray.topic.loader.TopicLoader;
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
 * 话题详情列表
 */

public class TopicFlagTwoQuestionFragment extends BaseModelFragment {


    private LRecyclerView recyclerView;
    private TopicQuestionAdapter adapter;
    /**
     * Wrapper that adds the refresh header, load-more footer and item clicks around the question
     * adapter.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * Built on the first request and reused after, so every page result goes through the same
     * callback.
     */
    private TopicLoader<TopicQuestionBean> presenter;
    private String topicId;
    /**
     * Paging offset; 0 also makes the callback clear the list. Example: after pages of 10 and 10
     * it is 20.
     */
    private int startNum = 0;//标志位 0 是刷新,其他是加载
    private String topicFlag="2";
    /**
     * The adapter holds this same list, so the callback's clear and the event's edits change what
     * it shows once notified.
     */
    private List<QuestionBean.QuestionListBean> questionList=new ArrayList<>();

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(ResourceIds.Layout2.fragment_topic);
        initRecyclerView();
        loadQuestions();
        // Registered after the first request; onDestroy unregisters, so events are only handled
        // between the two.
        EventBus.getDefault().register(this);
    }

    private void initRecyclerView() {
        adapter = new TopicQuestionAdapter(questionList, getContext());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView = (LRecyclerView) findView(ResourceIds.Id.lv_topic_content);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(ResourceIds.Color2.text_color_555555,
                ResourceIds.Color2.text_color_555555,
                ResourceIds.Color2.text_line_color);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to offset 0 so the callback clears the current rows before adding the first
                // page.
                startNum = 0;
                loadQuestions();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses startNum as is, which checkEmptyOrPaging has already moved past the last
                // full page.
                loadQuestions();
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转问题详情页面
                Intent toFaqDetail = new Intent(getContext(), FaqDetailActivity.class);
                // position is used directly as an index into questionList; the ID goes to the
                // detail screen as a string.
                toFaqDetail.putExtra("questionId", String.valueOf(questionList.get(position).getQuestionID()));
                startActivity(toFaqDetail);
            }
        });
        // Hidden again by finishLoading in the callback, or by checkNetworkError when offline.
        loadingView.showView();
    }

    /**
     * 请求话题下面的全部提问
     */
    private void loadQuestions() {
        // The topicId is taken from the arguments on each call and keeps its earlier value when
        // there are none.
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getString("topicId");
        }
        // Offline, the request is skipped and the retry error view is shown.
        if (checkNetworkError()) {
            return;
        }
        // Offset, topic and flag are added to the params object from TopicApi on every call.
        RequestParams paramsq = TopicApi.GetTopicDetailQuestion;
        paramsq.addParam("startNum", String.valueOf(startNum));
        paramsq.addParam("topicId", topicId);
        paramsq.addParam("topicFlag",topicFlag);
        // Only the first call builds the loader with this params object; later calls add new
        // values to the same object and just restart it.
        if (presenter == null) {
            presenter = new TopicLoader<>(paramsq, new BuildCallback<TopicQuestionBean>() {
                @Override
                public void buildDataCallBack(BuildResult<TopicQuestionBean> buildResult) {
                    // 结束加载
                    finishLoading();
                    // Checked before the success test, so a failed refresh still empties the list.
                    if (startNum == 0) {
                        questionList.clear();
                        adapter.notifyDataSetChanged();
                    }

                    if (hasRequestError(buildResult)) {
                        return;
                    }

                    handleResponse(buildResult);
                }
            }, 0);
        }
        presenter.start();
    }

    /**
     * 处理回调数据
     */
    private void handleResponse(BuildResult buildResult) {
        // The page is read from the first element of the result data only.
        TopicQuestionBean topicQuestionBean = (TopicQuestionBean) buildResult.getData().get(0);
        // Code 1 means success; other codes show the response message with retry enabled.
        if (topicQuestionBean != null&& topicQuestionBean.getCode()==1) {
            List<QuestionBean.QuestionListBean> questionListBeanList = topicQuestionBean.getQuestionList();

            // Returns only when the first page is already empty, so the no-data view takes the
            // list's place.
            if (checkEmptyOrPaging(questionListBeanList)) return;

            showQuestions(questionListBeanList);

        } else {
            errorView.setLeftText(topicQuestionBean.getMsg());
            showErrorView(true);
        }

    }

    /**
     * 显示问题列表
     */
    private void showQuestions(List dataList) {
        errorView.setLeftEnabled(false);
        // Fewer than 10 rows turns load-more off and a full page keeps it on. Example: 4 rows sets
        // no more.
        if (dataList.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        if (dataList != null) {
            adapter.addItems(dataList);
        }
    }

    /**
     * 检查返回的数据是否为空,判断是否是分页数据
     */
    private boolean checkEmptyOrPaging(List dataList) {
        if (dataList.size() == 0 && questionList.size() == 0) {
            // Shown only when no questions are listed at all; an empty later page just stops
            // load-more below.
            errorView.setLeftText("暂无数据");
            showErrorView(false);
            return true;
        }
        // The offset moves only after exactly 10 rows. Example: startNum 20 with 10 rows becomes
        // 30; 6 rows keep it at 20 and end load-more.
        if (dataList.size() == 10) {
            startNum += 10;

        } else {
            recyclerView.setNoMore(true);
        }
        return false;
    }

    /**
     * 结束正在加载的动画和状态
     */
    private void finishLoading() {
        loadingView.hideView();
        // Stops the header or footer animation; noMore is cleared here and set again by the paging
        // checks that follow.
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);

    }

    private boolean hasRequestError(BuildResult buildResult) {
        if (!buildResult.getSuccess()) {
            // A failed request shows the error view with retry enabled; on a refresh the rows are
            // already gone.
            showErrorView(true);

            return true;
        }
        return false;
    }

    /**
     * 网络检测
     */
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
     * 错误提示页面
     */
    private void showErrorView(boolean needTry) {
        errorView.setLeftEnabled(true);
        // needTry only sets the right control; the left control always retries.
        errorView.setRightEnabled(needTry);

        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry reloads with the current startNum, so a failed load-more requests the
                // same page again.
                showLoading();
                loadQuestions();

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
        loadQuestions();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws on becoming visible so counts changed by events while hidden appear; before
        // initRecyclerView the adapter is null.
        if (isVisibleToUser) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新列表中对应问题的回答数量
     */
    @Subscriber(tag = "refresh_list_view")
    public void receverMessage(RefreshEvent data) {
        if (questionList != null) {
            if (data != null) {
                for (int i = 0; i < questionList.size(); i++) {
                    //对应的问题被回答时,把问题的回答数量加1
                    if (String.valueOf(questionList.get(i).getQuestionID()).equals(data.getQuetionID()) && 3 == data.getRefreshTag()) {
                        questionList.get(i).setAnswerCount(questionList.get(i).getAnswerCount()+1);

                        // The current session user becomes the answer's user next to the raised
                        // count.
                        questionList.get(i).setAnswerUserId(UserSession.userId);
                        adapter.notifyDataSetChanged();
                        // Leaves after the first match, so one event adds exactly one to one row.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

}
