/*
 * Shows a paged list of questions asked either by the current user (type 1) or by another user
 * given by uid (type 2), loaded ten at a time through PersonalRequests. Pull-to-refresh sets
 * pageMode to 2 and load-more sets it to 1, and both then call requestData, which moves the offset
 * and sends the request. Its callback runs onRequestFinished, then handleResponseError, then
 * handleResponse, which either replaces or appends adapter items or shows the error view with a
 * retry. EventBus events reload the whole list or mark one question as answered. Tapping an item's
 * accept flag submits through PayPresenter, and answerCallback then shows a dialog that opens the
 * question and reloads the list.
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
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.widget.AskFreeDialog;
import com.telnofen.questionlibray.ask.widget.AskLoadingDialog;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.model.RefreshEvent;
import com.telnofen.questionlibray.faqcontent.submit.PayPresenter;
import com.telnofen.questionlibray.mine.adapter.AskedQuestionAdapter;
import com.telnofen.questionlibray.mine.adapter2.OnItemClickListener;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 用户提问过的问题列表页
 */
public class OtherAskedListActivity extends BaseModelActivity {

    private static String TAG = "OtherAskedListActivity";

    private LRecyclerView recyclerView;

    private LRecyclerViewAdapter adapterWrapper;

    private AskedQuestionAdapter adapter;

    /**
     * Passed to the adapter in bindRecyclerView; click positions and refreshItemState look items
     * up in this list.
     */
    private List<OtherAnswerQuestion.QuestionListBean> questionList = new ArrayList<>();

    /**
     * Row offset of the current page, moved in steps of 10: reset to 0 on refresh, raised by 10
     * before a load-more request and lowered by 10 again when that request fails, so a retry asks
     * for the same page.
     */
    private int offset = 0;

    /**
     * 2 means refresh (replace items from offset 0) and 1 means load more (append the next page);
     * it starts at 2 so the first request from initData is a refresh.
     */
    private int pageMode = 2;

    private int questionType;

    private String uid;


    private AskLoadingDialog loadingDialog;
    private PayPresenter acceptPresenter;
    /**
     * Set when an item is opened or accepted; the confirmation dialog in showAskDialog opens the
     * detail page for this id.
     */
    private String selectedQuestionId;


    /**
     * @param type 问题的类型：1:自己提问的问题 ， 2：其他用户提问的问题
     * @param uid  不能为空
     */
    public static void start(Context context, int type, String uid) {
        // An empty uid or a type other than 1 or 2 only logs and returns, so the page is not
        // opened and the caller is not told.
        if (!StringUtil2.isNotEmpty(uid)) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }

        if (type != 1 && type != 2) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }

        Intent intent = new Intent(context, OtherAskedListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.mine_activity_asked_list_layout);
        // Registered here and unregistered in onDestroy, so the two @Subscriber methods receive
        // events only between those calls.
        EventBus.getDefault().register(this);
        // A missing extra defaults to 2, the other-user list, which sends uid with each request.
        questionType = getIntent().getIntExtra("type", 2);
        uid = getIntent().getStringExtra("uid");
        if (questionType == 2) {
            titleBar.getTitle_text().setText("TA提问过的");
        } else {
            titleBar.getTitle_text().setText("我提问过的");
        }
    }

    @Override
    protected void initData() {
        // Created before the list is bound because accept clicks call this presenter.
        acceptPresenter = new PayPresenter(answerCallback);
        bindRecyclerView();
        requestData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 刷新页面
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String tag) {
        pageMode = 2;
        requestData();
    }

    /**
     * 刷新列表中对应问题的状态
     */
    @Subscriber(tag = "refresh_list_view")
    private void refreshItemState(RefreshEvent refreshEvent) {

        // Events without a question id or with refresh tag 0 are ignored; tag 3 marks the matching
        // question answered, and any other non-zero tag only redraws the list.
        if (refreshEvent == null || !StringUtil2.isNotEmpty(refreshEvent.getQuetionID()) || refreshEvent.getRefreshTag() == 0) {
            return;
        }

        if (questionList != null) {
            for (OtherAnswerQuestion.QuestionListBean quest : questionList) {

                // Only the first question with a matching id is updated; the loop stops there.
                if (refreshEvent.getQuetionID().equals(quest.getQuestionID())) {
                    if (refreshEvent.getRefreshTag() == 3) {
                        quest.setHasAnswer(1);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                }

            }
        }

    }


    private void bindRecyclerView() {
        adapter = new AskedQuestionAdapter(context, questionList);
        adapterWrapper = new LRecyclerViewAdapter(adapter);
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_asked);
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_color_555555, R.color.text_color_555555, R.color.text_line_color);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageMode = 2;
                requestData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageMode = 1;
                requestData();
            }
        });


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String questionID = questionList.get(position).getQuestionID();
                FaqDetailActivity.start(OtherAskedListActivity.this, questionID);
            }
        });

        // The handler tells the tapped view apart by id: ll_root opens the detail page, while
        // tv_accept_flag passes the question id and its pay money to the presenter, whose result
        // arrives in answerCallback.
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                OtherAnswerQuestion.QuestionListBean data = questionList.get(position);

                if (id == R.id.ll_root) {
                    if (data != null) {
                        selectedQuestionId = data.getQuestionID();
                        FaqDetailActivity.start(context, data.getQuestionID());
                    }
                } else if (id == R.id.tv_accept_flag) {
                    //提交采纳。 结果在 answerCallback 里面
                    selectedQuestionId = data.getQuestionID();
                    dismissDialog();
                    acceptPresenter.submitPayment("2", data.getQuestionID(), data.getPayMoney(), "");
                }
            }
        });


        // The loading view stays up until the first request ends; onRequestFinished or
        // isNetworkUnavailable hides it.
        loadingView.showView();

    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void requestData() {

        // When offline no request is sent and the offset is left unchanged, so a retry starts from
        // the same page.
        if (isNetworkUnavailable()) {
            return;
        }

        BuildCallback callback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                onRequestFinished();
                if (handleResponseError(result)) return;
                handleResponse(result);
            }
        };

        // For example, a refresh gives 0, two load-mores give 10 and then 20, and if the second
        // fails handleResponseError or handleResponse brings it back to 10.
        if (pageMode == 2) {
            offset = 0;
        } else {
            offset += 10;
        }

        // A request is sent only for types 1 and 2; the offset travels as a decimal string.
        if (questionType == 2) {
            PersonalRequests.requestOtherAskQuestion(uid, "" + offset, callback);
        } else if (questionType == 1) {
            PersonalRequests.requestMyAskQuestion("" + offset, callback);
        }

    }


    private void handleResponse(BuildResult result) {
        // Takes the first element of the result data as the parsed response; handleResponseError
        // has already returned for an empty data list.
        OtherAnswerQuestion question = (OtherAnswerQuestion) result.getData().get(0);
        // A null response or a code other than 1 is shown as a network-style error, with the
        // server's message when there is one.
        if (question == null || question.getCode() != 1) {
            // Undoes the load-more step so that a retry requests the same page again.
            if (pageMode == 1) {
                offset -= 10;
            }
            if (question != null) {
                errorView.setLeftText(question.getMsg());
            }
            showErrorView(true);
            return;
        }
        List<OtherAnswerQuestion.QuestionListBean> questionList = question.getQuestionList();
        // An empty page ends here; isListEmpty has already cleared the list on refresh or marked
        // no more on load-more.
        if (isListEmpty(questionList)) {
            return;
        }
        appendQuestions(questionList);
    }

    private void appendQuestions(List<OtherAnswerQuestion.QuestionListBean> questionList) {
        errorView.setLeftEnabled(false);
        // A page shorter than 10 is taken as the last: 7 items sets no more, while exactly 10
        // allows another load-more, which may come back empty.
        if (questionList.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }

        // Load-more appends the new page after the shown items; refresh replaces them all.
        if (pageMode == 1) {
            adapter.addItems(questionList);
        } else {
            adapter.setItems(questionList);
        }

    }

    private boolean isListEmpty(List<OtherAnswerQuestion.QuestionListBean> questionList) {
        if (questionList == null || questionList.size() <= 0) {

            // On refresh an empty result clears old items and shows the empty message as a
            // non-network error.
            if (pageMode == 2) {
                adapter.clearItems();
                errorView.setLeftText("暂无问题数据");
                showErrorView(false);
            } else {
                recyclerView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    private void onRequestFinished() {
        loadingView.hideView();
        // Ends the refresh or load indicator for a page size of 10 and clears the no-more flag;
        // appendQuestions or isListEmpty then set it again from the page size, so this must run
        // first.
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    private boolean handleResponseError(BuildResult result) {
        // A failed request reverts a load-more offset and shows the network error with retry.
        if (!result.getSuccess()) {  // 请求错误

            if (pageMode == 1) {
                offset -= 10;
            }

            showErrorView(true);
            return true;
        }

        // With no data, a refresh shows the empty message, while a load-more only reverts its
        // offset.
        if (result.getData() == null || result.getData().size() <= 0) {
            if (pageMode == 2) {
                errorView.setLeftText("暂无问题数据");
                showErrorView(false);
            } else {
                offset -= 10;
            }
            return true;
        }
        return false;
    }

    private boolean isNetworkUnavailable() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            recyclerView.refreshComplete(10);
            errorView.setLeftText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    private void showErrorView(boolean netError) {
        // Retry calls requestData with the current pageMode, so a failed load-more retries
        // load-more from the reverted offset.
        errorView.setLeftEnabled(true);
        errorView.setNetError(netError);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * --------------------------------------------- 采纳 --------------------------------------------
     */
    private DataCallback<String> answerCallback = new DataCallback<String>() {
        // Success closes the loading dialog and shows the returned text in a confirmation dialog.
        @Override
        public void onSuccess(String response) {
            dismissDialog();
            showAskDialog(response);

        }

        @Override
        public void onFailure(String showmsg) {
            // Failure shows the message as a centered toast.
            dismissLoading();
            ToastUtil.showCentered(OtherAskedListActivity.this, showmsg);
        }
    };

    /**
     * Dismiss errors are printed and ignored; the field is cleared so later calls do nothing until
     * a new dialog is assigned.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    private void showAskDialog(String content) {
        final AskFreeDialog dialog = new AskFreeDialog(this);
        // A failure to show is printed, and the message and button are still set up afterwards.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AskFreeDialog.ExitView exitView = dialog.getExitView();
        exitView.messageView.setText(content);
        exitView.exitView.setText("确定");
        exitView.exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Confirming opens the detail page for selectedQuestionId and reloads the list
                // from offset 0, so the accepted state is fetched again.
                FaqDetailActivity.start(context, selectedQuestionId);
                pageMode = 2;
                requestData();
            }
        });
    }

}
