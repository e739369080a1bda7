/*
 * Paged list of questions asked by the current user (type 1) or another user (type 2, by uid),
 * shown in an LRecyclerView. Paging uses an offset in steps of 10: refresh resets it to 0, load
 * more adds 10, and the error paths subtract it back. loadType decides both the offset step and
 * whether a page replaces or appends to the adapter. The page can be opened normally, through
 * startFromJpush, or by an intent PushHelper recognises; when opened from a push, finish restarts
 * the app. An event bus subscription updates a single item's accept state.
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
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.util.Navigator;
import com.telnofen.questionlibray.push.PushHelper;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.model.RefreshEvent;
import com.telnofen.questionlibray.mine.adapter.MyAskedAdapter;
import com.telnofen.questionlibray.mine.adapter2.OnItemClickListener;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAskedQuestion;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyAskedListActivity extends BaseModelActivity {

    private static String TAG = "MyAskedListActivity";

    private LRecyclerView listView;
    private List<MyAskedQuestion.QuestionListBean> questions = new ArrayList<>();
    private MyAskedAdapter questionAdapter;
    private LRecyclerViewAdapter adapter;
    private int type;
    private String uid;
    /**
     * Set before every requestData call; the value decides both the offset step and whether
     * results replace or append.
     */
    private int loadType = 2;//加载类型，1加载更多，2刷新
    /**
     * Offset sent to the server, e.g. refresh gives 0, two load-mores give 10 then 20; a failed
     * load-more rolls it back by 10.
     */
    private int pageOffset = 0;
    /**
     * Makes finish restart the app, since a push-opened page may have no screen beneath it.
     */
    private boolean fromJpush;//是否是从Jpush跳转来的

    /**
     * 开启提问列表页面
     *
     * @param context
     * @param type    个人页面类型，1：我的个人页面，2：他人的个人页面
     * @param uid     用户id
     */
    public static void start(Context context, int type, String uid) {
        // uid is required even for type 1, although requestData sends it only for type 2.
        if (!StringUtil2.isNotEmpty(uid)) {
            Logger.info("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        if (type != 1 && type != 2) {
            Logger.info("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, MyAskedListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Unlike start, does not check uid. NEW_TASK is needed when the context is not an Activity, as
     * when launched from a push receiver.
     */
    public static void startFromJpush(Context context, int type, String uid) {
        if (type != 1 && type != 2) {
            Logger.info("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, MyAskedListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("jpush", true);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout.mine_activity_asked_list_layout);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // A recognised push intent wins over the extras; otherwise the extras apply, with type
            // defaulting to 2.
            if (PushHelper.parsePushIntent(getIntent()).isRead()) {
                type = PushHelper.pushMode;
                uid = PushHelper.getUusid();
                fromJpush = true;
            } else {
                type = getIntent().getIntExtra("type", 2);
                uid = getIntent().getStringExtra("uid");
                fromJpush = getIntent().getBooleanExtra("jpush", false);
            }
        }
        // Type 2 gets the "TA" title; every other value gets the "我" title.
        if (type == 2) {
            titleBar.getTitle_text().setText("TA提问过的");
        } else {
            titleBar.getTitle_text().setText("我提问过的");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        this.setupList();
        // First request uses the initial loadType 2, so it asks for offset 0.
        requestData();
    }

    private void setupList() {
        questionAdapter = new MyAskedAdapter(context, questions);
        adapter = new LRecyclerViewAdapter(questionAdapter);
        listView = (LRecyclerView) findViewById(ResourceIds.Id.lrv_asked);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new DLLinearLayoutManager(this));
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(ResourceIds.Color2.text_color_555555,
                ResourceIds.Color2.text_color_555555, ResourceIds.Color2.text_line_color);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadType = 2;
                requestData();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadType = 1;
                requestData();
            }
        });
        questionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String quid = questions.get(position).getQuestionID();
                int isReport = questions.get(position).getIsReport();
                // isReport 1 means reported and 2 failed review; only other values open the detail
                // page.
                if (isReport == 1) {
                    ToastUtil.showToast(context, "问题已被举报", 0);
                } else if (isReport == 2) {
                    ToastUtil.showToast(context, "问题审核未通过", 0);
                } else {
                    FaqDetailActivity.start(context, quid);
                }
            }
        });
        // Hidden again by finishLoading or checkNetwork.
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

    @Override
    protected void loadData() {

    }

    @Subscriber(tag = "refresh_list_view")
    private void refreshItemState(RefreshEvent refreshEvent) {
        // Ignores events without a question id or with tag 0. Tag 2 sets the matching item's
        // accept flag to 3; any other non-zero tag only redraws. Stops at the first match.
        if (refreshEvent == null || !StringUtil2.isNotEmpty(refreshEvent.getQuetionID()) || refreshEvent.getRefreshTag() == 0)
            return;
        if (questions != null) {
            for (MyAskedQuestion.QuestionListBean questionListBean : questions) {
                if (refreshEvent.getQuetionID().equals(questionListBean.getQuestionID())) {
                    if (refreshEvent.getRefreshTag() == 2) {
                        questionListBean.setAnsAcceptFlag(3);
                    }
                    questionAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 加载提问列表
     */
    private void requestData() {
        if (checkNetwork()) return;
        BuildCallback buildCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                finishLoading();
                if (checkResponseError(result)) return;
                handleResponse(result);
            }
        };
        // Offset changes before the request; the callback's failure paths undo a load-more step.
        if (loadType == 2) {
            pageOffset = 0;
        } else {
            pageOffset += 10;
        }
        // A type other than 1 or 2 sends no request, so no callback hides the loading view.
        if (type == 2) {
            PersonalRequests.requestOtherAskQuestion(uid, "" + pageOffset, buildCallback);
        } else if (type == 1) {
            PersonalRequests.requestMyAskQuestion("" + pageOffset, buildCallback);
        }
    }

    private void handleResponse(BuildResult result) {
        MyAskedQuestion myAskedQuestion = (MyAskedQuestion) result.getData().get(0);
        if (myAskedQuestion != null && myAskedQuestion.getCode() == 1) {
            List<MyAskedQuestion.QuestionListBean> questionListBeans = myAskedQuestion.getQuestionList();
            // An empty page is handled by checkEmptyList and stops here.
            if (checkEmptyList(questionListBeans)) return;
            showList(questionListBeans);
        } else {
            // A non-success code undoes the load-more step so a retry asks for the same page.
            if (loadType == 1) {
                pageOffset -= 10;
            }
            if (myAskedQuestion != null) errorView.setLeftText(myAskedQuestion.getMsg());
            showErrorView(true);
        }
    }

    private void showList(List list) {
        errorView.setLeftEnabled(false);
        // Fewer than 10 items means the last page: 7 items stop further load-more, exactly 10 keep
        // it open.
        if (list.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }
        if (loadType == 1) {
            questionAdapter.addItems(list);
        } else {
            questionAdapter.setItems(list);
        }
    }

    /**
     * On refresh, empties the adapter and shows 暂无数据; on load-more, only marks no more. The offset
     * keeps its advanced value here.
     */
    private boolean checkEmptyList(List list) {
        if (list == null || list.size() <= 0) {
            if (loadType == 2) {
                questionAdapter.clearItems();
                errorView.setLeftText("暂无数据");
                showErrorView(false);
            } else {
                listView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    private void finishLoading() {
        loadingView.hideView();
        // Runs first in every callback; it clears no-more, so showList or checkEmptyList must set
        // it again when paging has ended.
        listView.refreshComplete(10);
        listView.setNoMore(false);
    }

    /**
     * A failed request undoes a load-more step and shows the retry view. Missing or empty data
     * shows 暂无数据 on refresh but rolls back silently on load-more.
     */
    private boolean checkResponseError(BuildResult result) {
        if (!result.getSuccess()) {
            if (loadType == 1) {
                pageOffset -= 10;
            }
            showErrorView(true);
            return true;
        }
        if (result.getData() == null || result.getData().size() <= 0) {
            if (loadType == 2) {
                errorView.setLeftText("暂无数据");
                showErrorView(false);
            } else {
                pageOffset -= 10;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs before the offset changes, so offline needs no rollback.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            loadingView.hideView();
            listView.refreshComplete(10);
            errorView.setLeftText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * Retry calls requestData with the current loadType, so after a failed load-more it advances
     * the offset again from the rolled-back value.
     */
    private void showErrorView(boolean show) {
        errorView.setLeftEnabled(true);
        errorView.setRightEnabled(show);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Restart happens after super.finish, only for push-opened pages.
        if (fromJpush) Navigator.restartApp(this);
    }
}
