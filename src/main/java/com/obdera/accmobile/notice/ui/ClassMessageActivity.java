/*
 * A paged list of notices, ten per page, with pull-to-refresh, load-more, a retry view on failure
 * and an empty-state prompt. Every fetch goes through loadMessages, which turns pageIndex into an
 * inclusive startIndex/endIndex range and sends type 2 for teachers and 1 otherwise.
 * messageCallback then merges the result into messages and decides which of the list, error and
 * no-data views show. onResume, refresh and retry restart at page one, while load-more moves on a
 * page. Tapping a notice opens its detail screen, and a write button, shown only for intent type
 * 2, opens the compose screen.
 */
package com.obdera.accmobile.notice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.notice.adapter.NoticeMessageAdapter;
import com.obdera.accmobile.notice.net.factory.MessageRequestTask;
import com.obdera.accmobile.notice.net.url.MessageRequestType;
import com.obdera.accmobile.notice.entity.MessageBean;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//公告界面
public class ClassMessageActivity extends BaseModelActivity implements View.OnClickListener {

    private ImageView writeView;
    private TextView promptView;
    private LoadingLayout loadingLayout;
    private RelativeLayout noDataLayout;
    private LoadErrLayout loadErrLayout;
    private XListView listView;
    private List<MessageBean> messages;
    private List<MessageBean> newMessages;
    private NoticeMessageAdapter adapter;
    /**
     * Read from the intent extra "type" in prepare, defaulting to 0. A value of 2 shows the write
     * button in findViews.
     */
    private int type;
    /**
     * One-based page number. Each page holds ten notices.
     */
    private int pageIndex = 1;
    private int startIndex = 1;
    /**
     * Set by refresh, retry and load-more so that loadMessages skips the full loading overlay.
     * loadMessages clears both flags as soon as it sends the request.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;

    private void initAdapter() {
        messages = new ArrayList<MessageBean>();
        newMessages = new ArrayList<MessageBean>();
        adapter = new NoticeMessageAdapter(context, messages);
        listView.setAdapter(adapter);
    }

    private void loadMessages() {
        if (!isRefreshing && !isLoadingMore) {
            loadingLayout.show();
        } else {
            isRefreshing = false;
            isLoadingMore = false;
        }
        // Inclusive range for the page: pageIndex 3 gives 21 to 30, and page 1 gives 1 to 10.
        startIndex = (pageIndex - 1) * 10 + 1;
        RequestParams params = MessageRequestType.GET_MESSAGESTUDENT;
        // The role sent to the server comes from the session, not from the intent's type field.
        params.addParam("type", UserSession.isTeacher() ? "2" : "1");
        params.addParam("startIndex", String.valueOf(startIndex));
        params.addParam("endIndex", String.valueOf(pageIndex * 10));
        new MessageRequestTask<MessageBean>(params, messageCallback).start();
    }

    private BuildCallback<MessageBean> messageCallback = new BuildCallback<MessageBean>() {

        @Override
        public void buildDataCallBack(BuildResult<MessageBean> buildResult) {
            // Every response, success or not, stops both pull states and hides the overlay, so the
            // list is never left in a loading state.
            listView.stopRefresh();
            listView.stopLoadMore();
            loadingLayout.hide();
            if (buildResult != null && buildResult.getSuccess()) {
                listView.setVisibility(View.VISIBLE);
                loadErrLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                newMessages = buildResult.getData();
                if (newMessages != null && newMessages.size() > 0) {
                    // Page one replaces the list, and later pages append to it. A page shorter
                    // than ten turns load-more off. A full page keeps load-more on, even if the
                    // next page later comes back empty.
                    if (pageIndex == 1)
                        messages.clear();
                    if (newMessages.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    messages.addAll(newMessages);
                    adapter.updateMessages(messages);
                } else if (adapter.getCount() > 0) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    loadErrLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    promptView.setText("暂无公告内容");
                }
            } else {
                // On failure the page number drops back by one. After a failed load-more for page
                // 3, the next try asks for page 3 again. Page 1 is never lowered.
                if (pageIndex > 1)
                    pageIndex--;
                listView.setVisibility(View.VISIBLE);
                loadErrLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_class_message_layout);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("我的公告");
        writeView = (ImageView) findViewById(R.id.writeview);
        if (type == 2)
            writeView.setVisibility(View.VISIBLE);

        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        promptView = (TextView) findViewById(R.id.prompt_tview);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.LoadErr);
        loadErrLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry without a connection only stops the pull and shows a toast. With a
                // connection it reloads from page one without the overlay.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ClassMessageActivity.this.listView.stopRefresh();
                    ToastUtil.showCentered(context, "请连接网络");
                } else {
                    isRefreshing = true;
                    pageIndex = 1;
                    loadMessages();
                }
            }
        });

        listView = (XListView) findViewById(R.id.webcastListView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setListRefreshListener(new XListView.ListRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ClassMessageActivity.this.listView.stopRefresh();
                    ClassMessageActivity.this.loadErrLayout.setNoNetworkVisible(false);
                    ToastUtil.showCentered(context, "请连接网络");
                } else {
                    isRefreshing = true;
                    pageIndex = 1;
                    loadMessages();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more without a connection stops the footer and shows no toast.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ClassMessageActivity.this.listView.stopLoadMore();
                    ClassMessageActivity.this.loadErrLayout.setNoNetworkVisible(false);
                } else {
                    isLoadingMore = true;
                    // The page number goes up before the request; a failed request rolls it
                    // back.
                    pageIndex++;
                    loadMessages();
                }
            }
        });
        // initAdapter sets the adapter on listView, so it must run after listView is found.
        initAdapter();
    }

    @Override
    protected void setListeners() {
        writeView.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                // The detail screen receives the notice's id and teacher name as the extras "id"
                // and "teacherName".
                MessageBean bean = (MessageBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(ClassMessageActivity.this, MsgDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("teacherName", bean.getTeacherName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void prepare() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                this.finish();
                break;
            case R.id.writeview:
                // The compose screen opens only with a network connection; otherwise a no-internet
                // toast appears.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, WriteMsgActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showCentered(getApplicationContext(), R.string.global_no_internet);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including from the detail or compose screens, reloads page
        // one with the loading overlay, since both flags are false at this point.
        pageIndex = 1;
        loadMessages();
    }
}
