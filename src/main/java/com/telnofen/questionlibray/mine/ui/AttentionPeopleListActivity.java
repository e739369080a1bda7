/*
 * Shows a paged list of users linked to a given user by following, in either direction. One of
 * three static starters checks the arguments and packs type, otherUid and attentionType into the
 * Intent. setContentLayout reads them back, or takes them from a parsed push message, and builds
 * the title. initData creates the list and asks for the first page. Every request and its callback
 * share loadMode and pageOffset, which decide the page asked for, whether results replace or
 * extend the list, and how the offset rolls back on failure. The EventBus registration made in
 * setContentLayout is undone in onDestroy.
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
import com.telnofen.questionlibray.push.PushHelper;
import com.telnofen.questionlibray.push.PushMessage;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.util.Navigator;
import com.telnofen.questionlibray.mine.adapter.AttentionAdapter;
import com.telnofen.questionlibray.mine.adapter2.OnItemClickListener;
import com.telnofen.questionlibray.mine.adapter2.OnItemEventListener;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AttentionFun;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 粉丝或关注人员页面
 *
 */
public class AttentionPeopleListActivity extends BaseModelActivity {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerAdapter;
    private AttentionAdapter attentionAdapter;
    /**
     * 1：我 2：TA
     **/
    private int listType;
    /**
     * Which side of the follow relation is listed: 1 (set by start) titles the page "X关注的", and 2
     * (set by startFollowerList, startFromJpush and push entry) titles it "关注X的". It is also sent
     * as a request parameter.
     */
    private int attentionType;
    private String otherUid;
    /**
     * When true, finish restarts the app after closing this page.
     */
    private boolean fromJpush;
    /**
     * The list handed to the adapter; item clicks look up users here by position.
     */
    private List<AttentionFun.AttentionListBean> attentionList = new ArrayList<>();
    // 1:加载分页,进行增量添加；2：下拉刷新，重置并加载
    private int loadMode = 2;
    private static String logTag = "AttentionPeopleListActivity";
    /**
     * Offset of the last requested page, moved in steps of 10. A refresh sends 0, two load-mores
     * then send 10 and 20, and a failed load-more subtracts 10 so the next attempt asks for the
     * same page again.
     */
    private int pageOffset = 0;

    /**
     * 进入
     *
     * @param context 上下文
     * @param type    1：我 2：TA
     * @param uid     uid
     */
    public static void start(Context context, int type, String uid) {
        // Returns without starting anything when StringUtil2.isNotEmpty rejects uid. A type other
        // than 1 or 2 is logged and dropped.
        if (!StringUtil2.isNotEmpty(uid)) {
            return;
        }
        if (type != 1 && type != 2) {
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, AttentionPeopleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("otherUid", uid);
        intent.putExtra("attentionType", 1);
        context.startActivity(intent);
    }

    /**
     * 粉丝列表
     *
     * @param context 上下文
     * @param type    1：我 2：TA
     * @param uid     uid
     */
    public static void startFollowerList(Context context, int type, String uid) {
        if (!StringUtil2.isNotEmpty(uid)) {
            return;
        }
        if (type != 1 && type != 2) {
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, AttentionPeopleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("otherUid", uid);
        intent.putExtra("attentionType", 2);
        context.startActivity(intent);
    }

    /**
     * Same as startFollowerList, plus two additions. FLAG_ACTIVITY_NEW_TASK is required by Android
     * when starting an activity from a context that is not an activity. The jpush extra makes
     * finish restart the app.
     */
    public static void startFromJpush(Context context, int type, String uid) {
        if (!StringUtil2.isNotEmpty(uid)) {
            return;
        }
        if (type != 1 && type != 2) {
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, AttentionPeopleListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("otherUid", uid);
        intent.putExtra("attentionType", 2);
        intent.putExtra("jpush", true);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout2.mine_activity_common_list_layout);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            PushMessage pushHelper = PushHelper.parsePushIntent(getIntent());
            // A push entry takes its values from PushHelper's static state and always shows the
            // follower list. Otherwise the extras are read, with type and attentionType defaulting
            // to 2.
            if (pushHelper.isRead()) {                       // 是推送进入
                listType = PushHelper.pushMode;
                otherUid = PushHelper.getUusid();
                attentionType = 2;
                fromJpush = true;
            } else {
                listType = getIntent().getIntExtra("type", 2);
                otherUid = getIntent().getStringExtra("otherUid");
                attentionType = getIntent().getIntExtra("attentionType", 2);
                fromJpush = getIntent().getBooleanExtra("jpush", false);
            }
        }
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Example: listType 2 with attentionType 2 gives "关注TA的"; listType 1 with attentionType 1
        // gives "我关注的".
        String who;
        if (listType == 2) {
            who = "TA";
        } else {
            who = "我";
        }

        String titleText;
        if (attentionType == 2) {
            titleText = "关注" + who + "的";
        } else {
            titleText = who + "关注的";
        }
        titleBar.getTitle_text().setText(titleText);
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
        attentionAdapter = new AttentionAdapter(context, attentionList, listType);
        recyclerAdapter = new LRecyclerViewAdapter(attentionAdapter);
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
                // Switching to mode 2 makes requestData restart at offset 0 and makes the callback
                // replace the items instead of appending.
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

        // 按钮点击事件
        attentionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // One listener serves both the row and its attention button, told apart by view
                // id. A row click opens PersonalActivity with mode 2 for that row's user ID.
                int id = view.getId();
                if (id == ResourceIds.Id.rl_item_root) {
                    PersonalActivity.goToMineActivity(context, 2, attentionList.get(position).getUserID());
                } else if (id == ResourceIds.Id.tv_attention) {
                    // 关注
                    ToastUtil.showToast(context, "添加关注", 0);
                }
            }
        });

        //关注，取消关注请求返回
        attentionAdapter.setAttentionListener(new OnItemEventListener() {
            // Runs when the adapter reports a follow or unfollow result; the position is broadcast
            // under a fixed tag for other subscribers.
            @Override
            public void onItemSelected(int position) {
                // 添加关注后发送通知
                EventBus.getDefault().post(position, "TAG_ADD_ATTENTION");
            }

            @Override
            public void onItemRemoved(int position) {
                // 取消关注后发送通知
                EventBus.getDefault().post(position, "TAG_CANCEL_ATTENTION");
            }
        });
        // The loading view stays up until the first response's finishLoading hides it, or until
        // checkNetwork hides it when offline.
        loadingView.showView();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Offline, only the refresh indicator is ended and nothing is sent, so pageOffset stays
     * unchanged. Otherwise the offset moves before sending: mode 2 resets it to 0 and mode 1 adds
     * 10.
     */
    private void requestData() {
        if (checkNetwork()) {
            recyclerView.refreshComplete(10);
            return;
        }
        BuildCallback callback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // finishLoading runs first on every response and clears the no-more flag; showList
                // or checkEmpty then set its final value.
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
        PersonalRequests.requestAttentionFun(otherUid, attentionType + "", pageOffset
                + "", callback);
    }

    private void handleResponse(BuildResult result) {
        // 数据解析
        AttentionFun fun = (AttentionFun) result.getData().get(0);
        if (fun != null && fun.getCode() == 1) {
            // 解析数据
            List<AttentionFun.AttentionListBean> beans = fun.getAttentionList();
            if (checkEmpty(beans)) {
                return;
            }
            showList(beans);
        } else {
            // Any other code, or a null entity, undoes a load-more's offset step so a retry asks
            // for the same page. The server message is shown when there is one.
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            if (fun != null) {
                errorView.setLeftText(fun.getMsg());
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
        // A page shorter than 10, the page size implied by the offset step, is taken as the last
        // page. For example, 7 items turn load-more off and 10 keep it on.
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        if (loadMode == 1) {
            attentionAdapter.addItems(list);
        } else {
            attentionAdapter.setItems(list);
        }
    }

    /**
     * Returns true when there is nothing to show, which stops handleResponse. After a refresh the
     * old items are cleared and an empty message is shown with the right error button disabled.
     * After a load-more only the footer is set to no more.
     */
    private boolean checkEmpty(List list) {
        if (list == null || list.size() <= 0) {
            if (loadMode == 2) {
                attentionAdapter.clearItems();
                errorView.setLeftText("暂无关注数据");
                showError(false);
            } else {
                recyclerView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    private void finishLoading() {
        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * Returns true when the response can't be handled. A failed request undoes a load-more's
     * offset step and shows the error with the right button enabled. A missing or empty data list
     * shows the empty message on refresh, or undoes the offset step on load-more.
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
                errorView.setLeftText("暂无关注数据");
                showError(false);
            } else {
                pageOffset -= 10;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when offline, meaning the caller must stop. Before returning it hides the
     * loading view and shows a network error.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            loadingView.hideView();
            errorView.setLeftText("网络异常");
            showError(true);
            return true;
        }
        return false;
    }

    /**
     * b enables the right error button. The left button is always enabled and retries with the
     * current loadMode. After a rolled-back load-more, the retry adds 10 again and lands on the
     * page that failed.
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

    /**
     * 关注，取消关注，刷新数据
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String tag) {
        loadMode = 2;
        requestData();
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    public void finish() {
        super.finish();
        if (fromJpush) {
            Navigator.restartApp(this);
        }
    }
}
