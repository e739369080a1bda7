/*
 * Lists the questions answered by the current user (type 1) or by another user (type 2, otherUid),
 * with pull-to-refresh and paging in steps of 10. requestData checks the network, computes
 * pageOffset from loadMode and calls PersonalRequests. The callback then runs finishLoading,
 * handleRequestError and handleResponse, and finally checkEmpty and showQuestions, which replace
 * or append adapter items. Failed load-mores move pageOffset back by 10 so a retry asks for the
 * same page. EventBus events redraw one row or reload the list, and tapping a row's state label
 * starts a payment whose success dialog opens the detail page and reloads.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.widget.AskFreeDialog;
import com.telnofen.questionlibray.ask.widget.AskLoadingDialog;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.util.Navigator;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.model.RefreshEvent;
import com.telnofen.questionlibray.faqcontent.submit.PayPresenter;
import com.telnofen.questionlibray.mine.adapter.MyAnsweredAdapter;
import com.telnofen.questionlibray.mine.adapter.OtherAnsweredAdapter;
import com.telnofen.questionlibray.mine.adapter2.OnItemClickListener;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAnswerQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion;
import com.telnofen.questionlibray.push.PushHelper;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 用于加载我和他人的回答列表
 */
public class AnsweredListActivity extends BaseModelActivity {
    private static String TAG = AnsweredListActivity.class.getSimpleName();

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;
    private MyAnsweredAdapter myAdapter;
    private OtherAnsweredAdapter otherAdapter;
    /**
     * Handed to whichever adapter initList builds and read by position in the click handler; items
     * are cast to OtherAnswerQuestion.QuestionListBean only on paths that run when type is 2.
     */
    private List questionList = new ArrayList<>();

    /**
     * Set from the push helper or the intent extras; when the extra is absent the type defaults to
     * 2.
     */
    private int type;
    private String otherUid;
    // 2 refreshes the list, 1 loads the next page
    private int loadMode = 2;
    /**
     * Offset of the page last requested. Example: refresh gives 0, two load-mores give 10 and then
     * 20, a failed third load-more goes to 30 and rolls back to 20, and the retry asks for 30
     * again.
     */
    private int pageOffset = 0;
    private boolean fromPush; //是否从推送页面跳转而来

    /**
     * Set on either kind of row tap and read by the OK button of the payment dialog to open that
     * question.
     */
    private String selectedQuestionId;//选中的问题ID
    private AskLoadingDialog loadingDialog;
    private PayPresenter presenter;

    /**
     * @param context 上下文
     * @param type    1是我回答的，2 是他人回答的
     * @param uuid    他人回答型需要用户id
     */
    public static void launch(Context context, int type, String uuid) {
        // An empty uuid stops the launch even for type 1, although the type 1 request does not
        // send the id.
        if (!StringUtil2.isNotEmpty(uuid)) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        // Only 1 and 2 are accepted; any other type is logged and ignored.
        if (type != 1
                && type != 2) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }

        Intent intent = new Intent(context, AnsweredListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("otherUid", uuid);
        context.startActivity(intent);
    }

    /**
     * @param context 上下文
     * @param type    1是我回答的，2 是他人回答的
     * @param uuid    他人回答型需要用户id
     */
    public static void launchFromPush(Context context, int type, String uuid) {
        if (!StringUtil2.isNotEmpty(uuid)) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        if (type != 1
                && type != 2) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, AnsweredListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as a
        // push receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("otherUid", uuid);
        // Read back into fromPush, so finishing this screen restarts the app.
        intent.putExtra("jpush",true);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.mine_activity_common_list_layout);
        // Registered here and unregistered in onDestroy; both @Subscriber methods below depend on
        // this registration.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // When the parsed push intent reports isRead, the type and user id come from
            // PushHelper's static values instead of the intent extras.
            if (PushHelper.parsePushIntent(getIntent()).isRead()){
                type = PushHelper.pushMode;
                otherUid = PushHelper.getUusid();
                fromPush = true;
            }else {
                type = getIntent().getIntExtra("type", 2);
                otherUid = getIntent().getStringExtra("otherUid");
                fromPush = getIntent().getBooleanExtra("jpush", false);
            }

        }

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Any type other than 2 gets the own-answers title.
        if (type == 2){
            titleBar.getTitle_text().setText("TA回答过的");
        }else {
            titleBar.getTitle_text().setText("我回答过的");
        }
    }


    @Override
    protected void initParams() {

    }

    @Override
    protected void findViews() {
        // The presenter must exist before the row click handler can call submitPayment, and the
        // list must be built before requestData fills it.
        presenter = new PayPresenter(callback);
        initList();
        requestData();
    }

    /**
     * Ignores events with no question id or with tag 0, and lists that are not type 2, before any
     * cast is made.
     */
    @Subscriber(tag = "refresh_list_view")
    private void refreshItemState(RefreshEvent event){
        if (event == null || !StringUtil2.isNotEmpty(event.getQuetionID())
                || event.getRefreshTag() == 0)
        {return;}
        if (questionList == null)
        {return;}
        if (type != 2)
        {return;}

        // Stops at the first row whose id matches; rows with other ids are untouched.
        for (Object o : questionList) {
            if (event.getQuetionID().equals(((OtherAnswerQuestion.QuestionListBean) o).getQuestionID())) {
                // Tag 3 marks the row as answered; any other non-zero tag only redraws the list.
                if (event.getRefreshTag() == 3) {
                    ((OtherAnswerQuestion.QuestionListBean) o).setHasAnswer(1);
                }
                otherAdapter.notifyDataSetChanged();
                break;
            }
        }
    }



    @Override
    protected void loadData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 支付信息回调
     */
    private DataCallback<String> callback = new DataCallback<String>() {
        // Payment result: success closes the loading dialog and shows the returned text in a
        // message dialog.
        @Override
        public void onSuccess(String data) {
            handleSuccess(data);
        }

        private void handleSuccess(String data) {
            dismissDialog();
            showFreeDialog(data);
        }

        // Failure uses the base class's dismissLoading rather than dismissDialog, then shows the
        // message as a toast.
        @Override
        public void onFailure(String msg) {
            dismissLoading();
            ToastUtil.showCentered(AnsweredListActivity.this, msg);
        }
    };



    private void initList() {
        // The adapter kind is fixed once by type, and only the other-user adapter gets a row click
        // listener.
        if (type == 2) {
            otherAdapter = new OtherAnsweredAdapter(context,questionList);
            setItemListener();
            adapter = new LRecyclerViewAdapter(otherAdapter);
        } else {
            myAdapter = new MyAnsweredAdapter(context,questionList);
            adapter = new LRecyclerViewAdapter(myAdapter);
        }
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_common);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));

        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_color_555555, R.color.text_color_555555, R.color.text_line_color);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 2 makes requestData reset pageOffset to 0 and replace the items.
                loadMode = 2;
                requestData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Mode 1 makes requestData advance pageOffset by 10 and append the items.
                loadMode = 1;
                requestData();
            }
        });
        loadingView.showView();
    }

    private void setItemListener() {
        otherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                int id = view.getId();
                // Position i indexes questionList directly.
                OtherAnswerQuestion.QuestionListBean bean = (OtherAnswerQuestion.QuestionListBean) questionList.get(i);
                if (bean == null) {
                    return;
                }
                if (id == R.id.ll_root) {
                    selectedQuestionId = bean.getQuestionID();
                    FaqDetailActivity.start(context,bean.getQuestionID());
                } else if (id == R.id.tv_state) {
                    selectedQuestionId = bean.getQuestionID();
                    dismissDialog();
                    presenter.submitPayment("2",bean.getQuestionID(),bean.getPayMoney(),"");
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void requestData() {
        // When offline it returns before pageOffset changes, so a failed load-more does not skip a
        // page.
        if (checkNetwork()) {
            return;
        }

        BuildCallback callback = new BuildCallback() {


            @Override
            public void buildDataCallBack(BuildResult result) {
                // Runs before any check so the spinner stops even on errors; it resets noMore to
                // false, which showQuestions or checkEmpty may set again.
                finishLoading();

                if (handleRequestError(result)) {
                    return;
                }
                handleResponse(result);
            }
        };

        // Example: with pageOffset at 10, a load-more requests offset 20, while a refresh always
        // requests 0.
        if (loadMode == 2) {
            pageOffset = 0;
        } else {
            pageOffset = pageOffset + 10;
        }
        if (type == 2){
            // The offset is sent as a decimal string.
            PersonalRequests.requestOtherAnswerQuestion(otherUid,pageOffset+"",callback);
        }else {
            PersonalRequests.requestMyAnswerQuestion(pageOffset+"",callback);
        }
    }

    /**
     * 处理数据请求返回
     * @param result
     */
    private void handleResponse(BuildResult result) {
        List list;
        if (type == 2){
            // Only the first element of the parsed data is read, cast to the bean type that
            // matches type.
            OtherAnswerQuestion question = (OtherAnswerQuestion) result.getData().get(0);
            // A null question shows the retry view without a server message.
            if (question==null || question.getCode() != 1){
                // The rollback happens only on load-more, since a refresh already starts at offset
                // 0.
                if (loadMode == 1) {
                    pageOffset = pageOffset - 10;
                }
                if (question != null) {errorView.setLeftText(question.getMsg());}
                showRetryView(true);
                return;
            }
            // A null or empty list is handled by checkEmpty before anything is shown.
            list = question.getQuestionList();
            if (checkEmpty(list))
            {return;}

            showQuestions(list);
        }else {
            MyAnswerQuestion question = (MyAnswerQuestion) result.getData().get(0);
            if (question==null || question.getCode() != 1){
                if (loadMode == 1) {
                    pageOffset = pageOffset - 10;
                }
                if (question != null) {errorView.setLeftText(question.getMsg());}
                showRetryView(true);
                return;
            }
            list = question.getQuestionList();
            if (checkEmpty(list))
            {return;}

            showQuestions(list);
        }

    }

    /**
     * 显示问题
     * @param list
     */
    private void showQuestions(List list) {
        errorView.setLeftEnabled(false);
        // Fewer than 10 items marks the last page. Exactly 10 leaves paging on, so if the next
        // page is empty, checkEmpty stops it.
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        // Load-more appends to the current items; a refresh replaces them.
        if (loadMode == 1) {
            if (type == 2){
                otherAdapter.addItems(list);
            }else {
                myAdapter.addItems(list);
            }

        } else {
            if (type == 2){
                otherAdapter.setItems(list);
            }
            else{
                myAdapter.setItems(list);
            }
        }

    }

    /**
     * 空数据校验
     * @param list
     */
    private boolean checkEmpty(List list) {
        // On refresh it clears whichever adapter exists and shows the no-data text without a
        // button. On load-more it only stops paging and leaves pageOffset advanced.
        if (list == null || list.size() <= 0) {
            if (loadMode == 2) {
                if (myAdapter != null) {
                    myAdapter.clearItems();
                }
                if (otherAdapter != null) {
                    otherAdapter.clearItems();
                }
                errorView.setLeftText("暂无问题数据");
                showRetryView(false);
            } else {
                recyclerView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    /**
     * 处理数据加载完成之后，页面
     */
    private void finishLoading() {
        loadingView.hideView();
        // Both the spinner and the list's refresh state are cleared even when the request failed.
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * @param result 处理请求错误，错误界面
     * @return true 数据请求错误处理了，不继续走 false 数据正常
     */
    private boolean handleRequestError(BuildResult result) {
        // A failed request shows the retry view with its button, and on load-more it rolls the
        // offset back.
        if (!result.getSuccess()) {
            if (loadMode == 1) {
                pageOffset = pageOffset - 10;
            }
            showRetryView(true);
            return true;
        }
        // A success with no data shows the no-data view on refresh, but on load-more it only rolls
        // back the offset and shows nothing.
        if (result.getData() == null || result.getData().size() <= 0) {
            if (loadMode == 2) {
                errorView.setLeftText("暂无问题数据");
                showRetryView(false);
            } else {
                pageOffset = pageOffset - 10;
            }
            return true;
        }

        return false;
    }


    /**
     * 返回 true为异常
     */
    private boolean checkNetwork() {
        // Stops both loading indicators itself, because requestData returns before the callback
        // that would normally do it.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            recyclerView.refreshComplete(10);
            errorView.setLeftText("网络异常");
            showRetryView(true);
            return true;
        }
        return false;
    }

    /**
     * 展示异常布局
     */
    private void showRetryView(boolean showButton) {
        // The left area always retries with the current loadMode, while showButton only enables
        // the right side.
        errorView.setLeftEnabled(true);
        errorView.setRightEnabled(showButton);

        // The listener is replaced on every call, so each retry runs requestData once.
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * Errors from dismiss are printed and swallowed, and the field is cleared either way so a
     * later call does nothing.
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

    /**
     * The views are filled after show even if show threw, because that exception is caught.
     */
    private void showFreeDialog(String textMsg) {
        AskFreeDialog dialog = new AskFreeDialog(this);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AskFreeDialog.ExitView exitView = dialog.getExitView();
        exitView.messageView.setText(textMsg);
        exitView.exitView.setText("确定");
        // OK closes the dialog, opens the detail of selectedQuestionId, and then reloads from the
        // first page.
        exitView.exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FaqDetailActivity.start(context,selectedQuestionId);
                loadMode = 2;
                requestData();
            }
        });
    }

    /**
     * Any string posted under this tag triggers a full reload, and the payload is ignored.
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String string){
        loadMode = 2;
        requestData();
    }

    /**
     * super.finish runs first; restartApp follows only when this screen was opened from a push.
     */
    @Override
    public void finish() {
        super.finish();
        if (fromPush){
            Navigator.restartApp(this);
        }
    }
}
