/*
 * Shows a paged list of question notices. loadData binds the adapter to the shared messages list
 * and starts the first fetch. loadMessages sends the request with the current startNum offset
 * through one reused NoticeRequest. The callback appends each returned page, advances the offset
 * and switches between the empty, error and load-more states. Pull-to-refresh resets the offset
 * and the list before fetching again, load-more simply fetches at the current offset, and tapping
 * a row opens a screen chosen by the notice type. The activity registers with EventBus in initData
 * and unregisters in onDestroy.
 */
package com.telnofen.questionlibray.message.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.Navigator;
import com.telnofen.questionlibray.message.adapter.NoticeAdapter;
import com.telnofen.questionlibray.message.bean.Notice;
import com.telnofen.questionlibray.message.network.model.MessageType;
import com.telnofen.questionlibray.message.network.request.NoticeRequest;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 消息列表页
 *
 */
public class QuestionMessageListActivity extends BaseModelActivity implements XListView.ListRefreshListener {
    /** 消息ListView */
    private XListView listView;
    /** 上下文 */
    private Context context;
    /** 适配器 */
    private NoticeAdapter adapter;
    /**
     * Holds the shared MessageType request; loadMessages writes its startNum parameter before
     * every fetch.
     */
    private RequestParams request;
    /** 起始位置 */
    private int startNum = 0;
    /** 消息数据集合 */
    private List<Notice> messages = new ArrayList<Notice>();
    /**
     * Created on the first fetch and reused afterwards, so every fetch goes through the same
     * loader and callback.
     */
    private NoticeRequest<Notice> loader;

    /**
     * Serves refresh, load-more and retry alike, so it always clears the pull indicators and
     * overlays before choosing what to show.
     */
    private BuildCallback<Notice> callback = new BuildCallback<Notice>() {
        @Override
        public void buildDataCallBack(BuildResult<Notice> result) {
            listView.stopRefresh();
            listView.stopLoadMore();
            hideLoadingView();
            hideErrorView();
            // An empty successful page shows the empty state only when no rows are shown yet;
            // otherwise it ends load-more.
            if (result.getSuccess() && (result.getData() == null || result.getData().size() == 0)) {
                if (messages.isEmpty()) {
                    showErrorView();
                    errorView.setLeftText("暂无消息数据");
                    errorView.setRightEnabled(false);
                } else {
                    listView.setPullLoadEnable(false);
                }
            } else if (result.getData() != null && result.getData().size() > 0) {
                messages.addAll(result.getData());
                adapter.notifyDataSetChanged();
                if (result.getData().size() == 10) {
                    startNum += 10;
                } else {
                    listView.setPullLoadEnable(false);
                }

            } else {
                // A failed result with no data only enables both error-view buttons.
                errorView.setLeftEnabled(true);
                errorView.setRightEnabled(true);
            }
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_jpush_list);
    }

    @Override
    protected void initData() {
        context = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.xl_message);

        listView.setPullLoadEnable(true);
        titleBar.getTitle_text().setText(R.string.fax_ques_title);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row positions run one ahead of indexes in messages, so position 1 maps to the
                // first notice.
                Notice notice = messages.get(position - 1);
                // 根据消息类型跳转到对应页面
                switch (notice.getNoticeType()) {
                    case 1:
                    case 5:
                        Navigator.openFaqDetail(
                                context,
                                String.valueOf(notice.getQuestionID()), UserSession.userId);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        Navigator.openAnsweredList(context, 1, UserSession.userId);
                        break;
                    case 6:
                        Navigator.openAttentionPeopleList(
                                context, 1, UserSession.userId);
                        break;
                    case 9:
                    case 12:
                        Navigator.openMyAskedList(context, 1, UserSession.userId);
                        break;
                    // Any type not listed above, for example 7, is ignored and the tap does
                    // nothing.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void setListeners() {
        // 返回
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        errorView.setLeftClickListener(new View.OnClickListener() {// 点击重新加载
                    @Override
                    public void onClick(View v) {
                        // Retry shows the loading view before fetching again; loadMessages falls
                        // back to the offline error itself when there is no network.
                        showLoadingView();
                        hideErrorView();
                        loadMessages();
                    }
                });

        listView.setListRefreshListener(this);
    }

    @Override
    protected void loadData() {
        // Binds the adapter before any fetch, so the callback and onRefresh can always call
        // notifyDataSetChanged on it.
        refreshAdapter();

        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoadingView();
            loadMessages();
        } else {
            errorView.setRightEnabled(true);
            errorView.setRightTextRes(R.string.no_internet);
            showErrorView();
        }

    }

    /**
     * Reads startNum at call time, so the offset reached after the last full page decides which
     * page is requested; with no network it shows the offline error instead of requesting.
     */
    private void loadMessages() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            request = MessageType.MESSAGE_GET_QUESTION_NEWS;
            request.addParam("startNum", String.valueOf(startNum));
            if (loader == null) {
                loader = new NoticeRequest<Notice>(request, callback);
            }
            loader.start();
        } else {
            errorView.setRightEnabled(true);
            errorView.setRightTextRes(R.string.no_internet);
            showErrorView();
        }
    }

    private void refreshAdapter() {
        if (adapter == null) {
            // The adapter wraps the messages list itself, so later changes to that list appear
            // once notifyDataSetChanged runs.
            adapter = new NoticeAdapter(this, messages);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the parent teardown, pairing the registration made in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resetting the offset and clearing the rows before fetching makes the first page replace
        // the list rather than add to it; load-more is re-enabled because an earlier short page
        // may have turned it off.
        startNum = 0;
        messages.clear();
        adapter.notifyDataSetChanged();
        listView.setPullLoadEnable(true);
        loadMessages();

    }

    @Override
    public void onLoadMore() {
        // Relies on the callback having advanced startNum after the last full page, so this
        // fetches the next ten rows.
        loadMessages();
    }
}
