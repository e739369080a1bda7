/*
 * Shows a paged, pull-to-refresh list of questions waiting for answers, limited to the topicId
 * from the fragment arguments when one is given. onInitView reads that id, sets up the list and
 * sends the first request. The single PagedRequest's callback runs finishLoading, checks for
 * failure and passes the first response element to appendQuestions. appendQuestions uses pageStart
 * both to clear the list on the first page and to advance by 10 after a full page. Error and empty
 * states go through errorView, whose retry runs the same load again, and an EventBus subscription
 * updates a listed question in place when a matching refresh event arrives.
 */
package com.telnofen.questionlibray.phone.expertui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.model.RefreshEvent;
import com.telnofen.questionlibray.phone.adapter.WaitAnswerAdapter;
import com.telnofen.questionlibray.phone.e.request.PagedRequest;
import com.telnofen.questionlibray.phone.e.url.ApiRequestType;
import com.telnofen.questionlibray.phone.entity.WaitAnswerBean;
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

public class WaitAnswerFragment extends BaseModelFragment {

    private String topicId;
    private LRecyclerView recyclerView;
    private WaitAnswerAdapter adapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private PagedRequest<WaitAnswerBean> request;
    /**
     * Backing list given to WaitAnswerAdapter and read by position in the item click handler; it
     * must exist before initRecyclerView builds the adapter.
     */
    private List<WaitAnswerBean.QuestionListBean> questions;

    /**
     * Offset of the next page: refresh resets it to 0 and each full page of 10 adds 10.
     */
    private int pageStart = 0;

    @Override
    protected TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(ResourceIds.Layout2.fragment_wait_answer);
        questions = new ArrayList<>();
        // topicId must be read before the first load, because loadWaitQuestions adds it to the
        // request parameters.
        readTopicId();
        initRecyclerView();
        loadWaitQuestions();
        EventBus.getDefault().register(this);
    }

    private void readTopicId() {
        // Arguments are read only while topicId is empty, so a value already held is kept.
        if (TextUtils.isEmpty(topicId) && getArguments() != null) {
            topicId = getArguments().getString("topicId");
        }
    }

    private void initRecyclerView() {
        adapter = new WaitAnswerAdapter(getContext(), questions);
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView = (LRecyclerView) findView(ResourceIds.Id.lv_wait_fragment);
        //布局样式
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));

        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(ResourceIds.Color2.text_black5_color, ResourceIds.Color2.text_black5_color, ResourceIds.Color2.text_line_color);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageStart makes appendQuestions clear the old rows when the first page
                // arrives, instead of adding to them.
                pageStart = 0;
                loadWaitQuestions();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadWaitQuestions();
            }
        });

        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                //点击具体的问题
                final WaitAnswerBean.QuestionListBean bean = questions.get(position);
                if (bean != null) {
                    trackQuestionClick(bean.getQuestionTitle(), bean.getQuestionType(), bean.getAnswerCount(), bean.getAnswerUserId(), bean.getCreateTime());
                }
                Intent intent = new Intent(getContext(), FaqDetailActivity.class);
                intent.putExtra("questionId", String.valueOf(bean.getQuestionID()));
                startActivity(intent);
            }
        });
        loadingView.showView();
    }

    /**
     * 请求资源路劲
     */
    private void loadWaitQuestions() {
        if (isNetworkUnavailable()) {
            recyclerView.refreshComplete(10);
            return;
        }

        RequestParams params = ApiRequestType.GetWaitQuestionList;
        // The map from getMap is cleared first, so each call sets startNum, sortFlag and the
        // optional topicId afresh on the shared GetWaitQuestionList params.
        params.getMap().clear();
        params.addParam("startNum", String.valueOf(pageStart));
        params.addParam("sortFlag", String.valueOf(2));
        //如果为空的话 就默认全部
        if (!TextUtils.isEmpty(topicId)) {
            params.addParam("topicId", topicId);
        }
        if (request == null) {
            // The request is created once from the shared params object and only restarted on
            // every later load.
            request = new PagedRequest<WaitAnswerBean>(params, new BuildCallback<WaitAnswerBean>() {
                @Override
                public void buildDataCallBack(BuildResult<WaitAnswerBean> result) {
                    // finishLoading turns load-more back on first; appendQuestions may then turn
                    // it off for a short page.
                    finishLoading();
                    if (isRequestFailed(result)) {
                        return;
                    }
                    handleResponse(result);
                }
            }, 0);
        }
        request.start();
    }

    /**
     * 处理请求后的结果
     *
     * @param result
     */
    private void handleResponse(BuildResult result) {
        // Only the first element of the response is used; a missing bean or a code other than 1
        // shows the error state, with the server message when a bean exists.
        WaitAnswerBean bean = (WaitAnswerBean) result.getData().get(0);
        if (bean == null || bean.getCode() != 1) {
            //返回过来的数据为Null;
            if (bean != null) {
                errorView.setLeftText(bean.getMsg());
            }
            showErrorState(true);
        } else {
            List<WaitAnswerBean.QuestionListBean> questionList = bean.getQuestionList();
            appendQuestions(questionList);
        }
    }

    /**
     * 添加并且展示问题
     *
     * @param questionList
     */
    private void appendQuestions(List questionList) {
        errorView.setLeftEnabled(false);
        // The empty state appears only when the response has no questions and the list already
        // holds none.
        if ((questionList == null || questionList.size() == 0) && questions.size() == 0) {
            //此时表明既返回的数据为0并且原有数据为0
            errorView.setLeftEnabled(true);
            errorView.setLeftText("暂无待回答数据");
            showErrorState(false);
            errorView.get_view().setVisibility(View.VISIBLE);
            return;
        }
        //如果为第一页的话，就清空已经存在的数据
        if (pageStart == 0) {
            questions.clear();
            lRecyclerAdapter.notifyDataSetChanged();
        }

        // Same 10-item page rule: with pageStart at 10, ten results move it to 20, while three
        // results set noMore and keep it at 10.
        if (questionList == null || questionList.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
            pageStart += 10;
        }
        if (questionList != null) {
            adapter.addItems(questionList);
        }
    }

    /**
     * 结束加载状态
     */
    private void finishLoading() {
        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * 数据请求失败
     *
     * @param result
     * @return
     */
    private boolean isRequestFailed(BuildResult result) {
        // A result whose getSuccess is false shows the error state with the right button enabled
        // and stops further handling.
        if (!result.getSuccess()) {
            //请求失败
            showErrorState(true);
            return true;
        }
        return false;
    }

    /**
     * 判断网络状况
     */
    private boolean isNetworkUnavailable() {
        // When offline, the loading view is hidden and the error view shows the network message
        // with its retry.
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            loadingView.hideView();
            errorView.setLeftText("网络异常");
            showErrorState(true);
            return true;
        }
        return false;
    }

    /**
     * flag controls only the right button; the left button always becomes a retry that shows
     * loading and reruns loadWaitQuestions with the current pageStart.
     */
    private void showErrorState(boolean flag) {
        errorView.setLeftEnabled(true);
        errorView.setRightEnabled(flag);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadWaitQuestions();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs visibility and topicId; no reload happens when the fragment is shown or
        // hidden.
        Log.d(TAG, "onHiddenChanged: hidden" + hidden);
        Log.d(TAG, "onHiddenChanged: topicId == " + topicId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        Log.d(TAG, "onHiddenChanged: topicId == " + topicId);
    }

    @Subscriber(tag = "refresh_list_view")
    public void receverMessage(RefreshEvent uploader) {
        if (questions == null || uploader == null) {
            return;
        }
        for (int i = 0; i < questions.size(); i++) {
            String questionID = String.valueOf(questions.get(i).getQuestionID());
            if (questionID.equals(uploader.getQuetionID()) && 3 == uploader.getRefreshTag()) {
                questions.get(i).setAnswerCount(questions.get(i).getAnswerCount() + 1);
                questions.get(i).setAnswerUserId(UserSession.userId);//设置答题嘉宾ID
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the subscription registered in onInitView before the fragment is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void trackQuestionClick(String questionTitle, int questionType, int answerCount, String answerName, String createTime) {
        // Records a question click for the waiting page with title, type, answer count, answerer
        // id and creation time, all as strings.
        Map<String, String> map = ZhuGeTracker.buildPageTrackingMap("", "待回答", "", "", "", "");
        map.put("问题名称", questionTitle);
        map.put("问题类型", questionType + "");
        map.put("参与回答人数", answerCount + "");
        map.put("回答嘉宾姓名", answerName);
        map.put("提问时间", createTime);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-问答", map);
    }
}
