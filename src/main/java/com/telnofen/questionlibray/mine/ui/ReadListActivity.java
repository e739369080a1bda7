/*
 * Shows a paged list of questions a user has viewed, chosen by a type and a browse user id passed
 * through the launch intent. The framework lifecycle hooks register for EventBus, read the extras,
 * build the list and start the first request. Every request goes through requestData, which moves
 * pageOffset in steps of 10 based on loadMode (2 refresh, 1 load more). The result passes through
 * onLoadComplete, then handleRequestResult, then handleResponse, and each failure path rolls the
 * offset back. Tapping an item either opens the question detail or submits a payment, whose
 * callback shows a confirm dialog that opens the detail and reloads the list.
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
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.widget.AskFreeDialog;
import com.telnofen.questionlibray.ask.widget.AskLoadingDialog;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.submit.PayPresenter;
import com.telnofen.questionlibray.mine.adapter.BrowseQuestionAdapter;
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
 * 描述：看过的
 */

public class ReadListActivity extends BaseModelActivity {
    private static String logTag = "ReadListActivity";

    /**
     * Question id from the last item tap; showAskDialog opens this id after a payment succeeds.
     */
    private String selectedQuestionId;
    private PayPresenter presenter;

    private AskLoadingDialog loadingDialog;


    private LRecyclerView listView;
    private List<OtherAnswerQuestion.QuestionListBean> questionList = new ArrayList<>();
    private BrowseQuestionAdapter dataAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private int type;
    private String browseUserId;
    // 2下拉刷新 1上拉加载更多
    private int loadMode = 2;
    /**
     * Offset of the first row of the current page, always a multiple of 10 here: 0 on refresh,
     * plus 10 for each load more.
     */
    private int pageOffset = 0;


    /**
     * @param type        1 我看过的 2 TA看过的
     * @param browseUserId "用户ID"
     */
    public static void launch(Context context, int type, String browseUserId) {
        // Rejects an empty user id and any type other than 1 or 2 before building the intent, so
        // the activity never starts with those values.
        if(!StringUtil2.isNotEmpty(browseUserId)){
            Logger.log("faq", logTag+ "go2MineActivity: 参数null");
            return;
        }
        //只接受type为1或2
        if (type != 1 && type != 2) {
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, ReadListActivity.class);

        // These extra keys must match the reads in setContentLayout ("type") and initParams
        // ("browseUserID").
        intent.putExtra("type", type);
        intent.putExtra("browseUserID", browseUserId);
        context.startActivity(intent);
    }

    // 支付请求的回调
    private DataCallback<String> dataCallback = new DataCallback() {
        @Override
        public void onSuccess(Object object) {
            // The success payload is cast to String and used as the dialog message.
            showSuccessDialog((String) object);
        }

        @Override
        public void onFailure(String errorMsg) {
            dismissDialog();
            ToastUtil.showCentered(ReadListActivity.this, errorMsg);
        }

        public void showSuccessDialog(String per) {
            dismissDialog();
            showAskDialog(per);
        }
    };

    @Override
    protected void setContentLayout() {
        // Registers with EventBus here; onDestroy unregisters, and the two calls must stay paired.
        setContentView(ResourceIds.Layout2.mine_activity_common_list_layout);
        //注册EventBus
        EventBus.getDefault().register(this);
        // A missing extra falls back to 2, which gives the "TA看过的" title.
        type = getIntent().getIntExtra("type", 2);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (type == 2) {
            titleBar.getTitle_text().setText("TA看过的");
        } else {
            titleBar.getTitle_text().setText("我看过的");
        }

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initParams() {
        browseUserId = getIntent().getStringExtra("browseUserID");
    }

    @Override
    protected void initData() {
        // Presenter, list and first request are set up in that order because requestData needs
        // listView and the adapters built by setupListView.
        presenter = new PayPresenter(dataCallback);
        setupListView();
        requestData();
    }

    @Override
    protected void loadData() {

    }


    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }




    /**
     * EventBus接收消息，刷新界面
     *
     * @param text 消息的内容
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String text) {
        // Any message on this tag reloads the list from offset 0.
        loadMode = 2;
        requestData();
    }

    private void setupListView() {
        //创建基础的数据适配器
        dataAdapter = new BrowseQuestionAdapter(context,questionList);
        //创建LRecyclerView需要的包装器
        wrapperAdapter = new LRecyclerViewAdapter(dataAdapter);
        listView = (LRecyclerView) findViewById(ResourceIds.Id.lrv_common);
        listView.setAdapter(wrapperAdapter);
        //设置布局管理器
        listView.setLayoutManager(new DLLinearLayoutManager(this));
        //设置下拉刷新Progress的样式，可选。
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(ResourceIds.Color2.text_color_555555, ResourceIds.Color2.text_color_555555, ResourceIds.Color2.text_line_color);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sets loadMode 2, so requestData resets pageOffset to 0; load
                // more below sets mode 1 and advances it by 10.
                loadMode = 2;
                requestData();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 1;
                requestData();
            }
        });
        dataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 根据viewid判断是被点击
                int viewID = view.getId();
                OtherAnswerQuestion.QuestionListBean bean = questionList.get(position);
                // Reported (1) or rejected (2) questions only show a toast, whichever view was
                // tapped.
                if (bean == null) {
                    return;
                }
                int isReport = bean.getIsReport();
                if (isReport == 1) {
                    ToastUtil.showToast(context, "问题已被举报", 0);
                    return;
                }else if(isReport==2){
                    ToastUtil.showToast(context,"问题审核未通过", 0);
                    return;
                }

                if (viewID == ResourceIds.Id.ll_root) {
                    if (bean != null) {
                        selectedQuestionId = bean.getQuestionID();
                        FaqDetailActivity.start(context,bean.getQuestionID());
                    }
                } else if (viewID == ResourceIds.Id.tv_state) {
                    // Stores the id before paying because the success dialog reads
                    // selectedQuestionId later.
                    selectedQuestionId = bean.getQuestionID();
                    dismissDialog();
                    presenter.submitPayment("2", bean.getQuestionID(), bean.getPayMoney(), "");
                }
            }
        });
        // The loading view stays up until onLoadComplete or checkNetwork hides it.
        loadingView.showView();
    }

    /**
     * 加载历史信息
     */
    private void requestData() {

        // When offline, checkNetwork returns true and the request stops before pageOffset changes,
        // so no rollback is needed.
        if (checkNetwork()) return;
        BuildCallback buildCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                onLoadComplete();
                if (handleRequestResult(result)) {
                    return;
                }
                handleResponse(result);
            }
        };
        // Example: a refresh sets 0; two load mores then request 10 and 20. A failed load more at
        // 20 is rolled back to 10, so the retry asks for 20 again.
        if (loadMode == 2) {
            pageOffset = 0;
        } else {
            pageOffset += 10;
        }
        PersonalRequests.requestBrowseQuestion(browseUserId, pageOffset + "", buildCallback);
    }

    /**
     * Expects the first element of the result data to be an OtherAnswerQuestion; code 1 means
     * success.
     */
    private void handleResponse(BuildResult result)
    {
        OtherAnswerQuestion browseQuestion = (OtherAnswerQuestion) result.getData().get(0);
        if (browseQuestion != null && browseQuestion.getCode() == 1) {
            List<OtherAnswerQuestion.QuestionListBean> questionList = browseQuestion.getQuestionList();
            if (handleEmptyList(questionList)) {
                return;
            }
            showQuestions(questionList);
        } else {
            if (loadMode == 1) {
                // Undoes the +10 from requestData so the next load more requests the same page
                // again.
                pageOffset -= 10;
            }
            if (browseQuestion != null) {
                errorView.setLeftText(browseQuestion.getMsg());
            }
            showErrorView(true);
        }
    }


    private void showQuestions(List dubs) {
        errorView.setLeftEnabled(false);
        // A page of fewer than 10 rows is treated as the end. Example: 7 rows disables further
        // load more. This runs after onLoadComplete's setNoMore(false), so this value is the one
        // that stays.
        if (dubs.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }
        if (loadMode == 1) {
            // Load more appends to the existing rows; a refresh replaces them.
            dataAdapter.addItems(dubs);
        } else {
            dataAdapter.setItems(dubs);
        }
    }

    private boolean handleEmptyList(List dubs)
    {
        // An empty refresh clears the list and shows a non-network "no data" error; an empty load
        // more only marks the end of the list.
        if (dubs == null || dubs.size() <= 0) {
            if (loadMode == 2) {
                dataAdapter.clearItems();
                errorView.setLeftText("暂无问题数据");
                showErrorView(false);
            } else {
                listView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs first in every response, so the refresh spinner and footer reset before the outcome
     * sets the final state.
     */
    private void onLoadComplete() {
        loadingView.hideView();
        if (listView != null) {
            listView.refreshComplete(10);
            listView.setNoMore(false);
        }
    }

    /**
     * Returns true when the caller should stop. A failed request shows a network error. Empty
     * result data on refresh shows "no data", and on load more rolls the offset back by 10.
     */
    private boolean handleRequestResult(BuildResult result) {
        if (!result.getSuccess()) {
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            showErrorView(true);
            return true;
        } else {
            if (result.getData() == null || result.getData().size() <= 0) {
                if (loadMode == 2) {
                    errorView.setLeftText("暂无问题数据");
                    showErrorView(false);
                } else {
                    pageOffset -= 10;
                }
                return true;
            }
            return false;
        }
    }

    private boolean checkNetwork() {
        if (!NetworkUtil.isNetConnected(getApplicationContext())) {
            loadingView.hideView();
            listView.refreshComplete(10);
            errorView.setLeftText("网络异常");
            // The network-error view's retry button calls requestData again with the current
            // loadMode.
            showErrorView(true);
            return true;
        }
        return false;
    }

    private void showErrorView(boolean isNetError) {
        // Each call installs a new retry listener, so the retry repeats the same kind of request
        // (refresh or load more) that failed.
        errorView.setLeftEnabled(true);
        errorView.setNetError(isNetError);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
    }


    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // 显示提示框，确定后进入问题详情并刷新列表
    private void showAskDialog(final String per) {
        final AskFreeDialog dialog = new AskFreeDialog(this);
        // A failing show() is caught and logged, so the code below still runs and sets the message
        // and button.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AskFreeDialog.ExitView exitView = dialog.getExitView();
        exitView.messageView.setText(per);
        exitView.exitView.setText("确定");
        exitView.exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming opens the paid question and also reloads the list from offset 0.
                FaqDetailActivity.start(context,selectedQuestionId);
                loadMode = 2;
                requestData();
            }
        });
    }

}
