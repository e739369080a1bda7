/*
 * Notification centre list. When online, loadData starts a MessageRequest, and its callback ends
 * loading by reading the first page from PushMessageDao. When offline, it reads the DAO directly,
 * so the list always shows stored messages. Tapping an item marks it read, posts an
 * "updata_jpush_data_message" event and opens a web page or the school screen depending on its
 * action. The type parameter S is only passed through to MessageRequest and BuildCallback.
 */
package com.obdera.accmobile.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.jpush.adapter.MessageAdapter;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.push.db.PushMessageDao;
import com.obdera.push.message.request.MessageRequest;
import com.obdera.push.model.PushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 消息列表
 */
public class JMessageListActivity<S> extends BaseModelActivity implements XListView.ListRefreshListener {
    private XListView listView;
    private List<PushMessage> items = new ArrayList<PushMessage>();
    private MessageRequest<S> dataLoader;
    private RequestParams requestHelper;
    /**
     * Stays at 0, and pull-to-load-more is disabled, so only the first page of up to 30 messages
     * is ever shown.
     */
    private int pageIndex = 0;
    private int pageSize = 30;
    /**
     * Set only by onRefresh so that requestPage skips the full-screen loading view for a
     * pull-down. requestPage clears it again.
     */
    private boolean refreshing; //是否下拉刷新
    private MessageAdapter adapter;
    private MessageAdapter.OnMessageClickListener itemClickListener = new MessageAdapter.OnMessageClickListener() {
        @Override
        public void onMessageClick(PushMessage item) {
            // The read flag is changed both in memory and in the DAO so the redrawn row and later
            // queries agree.
            item.setIsRead(1);
            PushMessageDao.markRead(item.getPushID());
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new Bundle(), "updata_jpush_data_message");
            openMessage(item);
        }
    };


    private void openMessage(PushMessage message) {
        // A null message or one without an action is ignored. Actions other than the two handled
        // below also do nothing.
        if (message == null || message.getAction() == null) {
            return;
        }
        if(message.getAction().equals("command_action_web")){
            if (!TextUtils.isEmpty(message.getUrl())) {
                Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                // Web messages open with appkey, version and userID appended to their URL by
                // buildUrl. A message with an empty URL is not opened.
                String url = buildUrl(message.getUrl());
                intent.putExtra("url", url);
                intent.putExtra("title", message.getPushTitle());
                context.startActivity(intent);
            }
        }else if(message.getAction().equals("CAU_MSB")){
            Intent intent = new Intent(this, SchoolActivity.class);
            context.startActivity(intent);
        }
    }

    private void loadMessages() {
        // pageIndex and pageSize go to the DAO as strings, for example "0" and "30".
        messages = PushMessageDao.queryMessages(pageIndex + "", pageSize + "");

        // A non-empty result replaces the shown items. An empty result keeps whatever was shown
        // before, so the empty state appears only when nothing has been loaded yet.
        if (messages != null && messages.size() > 0) {
            items.clear();
            items.addAll(messages);
        }
        if (items.size() > 0) {
            showAdapter();
        } else {
            showErrorView();
            bottomBar.setRetryVisible(false);
            bottomBar.setMessage(getResources().getString(R.string.data_null));
        }
    }

    /**
     * 加载某一页的数据
     */
    private void requestPage() {
        if (!refreshing) {
            showLoading();
        } else {
            refreshing = false;
        }
        // The parameters are rebuilt on each call, so they always use the current pageIndex and
        // pageSize.
        requestHelper = MessageParams.build(pageIndex, pageSize);
        dataLoader = new MessageRequest<S>(requestHelper, dataCallback);
        dataLoader.start();
    }

    /**
     * 添加所有item
     */
    private void showAdapter() {
        // The adapter is created once on the items list, and later loads only notify it.
        if (adapter == null) {
            adapter = new MessageAdapter(this, items, itemClickListener);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_jpush_list);
    }

    /**
     * Last DAO result. The back button marks every message in it as read.
     */
    List<PushMessage> messages;

    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.xl_message);
        listView.setPullLoadEnable(false);
        titleBar.getTitle_text().setText("通知中心");
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Leaving the list marks every loaded message read in the DAO, then posts one
                // update event if any were loaded.
                finish();
                if (messages != null && messages.size() > 0) {
                    for (int i = 0; i < messages.size(); i++) {
                        PushMessage msg = messages.get(i);
                        msg.setIsRead(1);
                        PushMessageDao.markRead(msg.getPushID());
                    }
                    EventBus.getDefault().post(new Bundle(), "updata_jpush_data_message");
                }


            }
        });
        bottomBar.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The loading state is cleared first so requestPage can show it again.
                hideLoading();
                requestPage();
            }
        });
        listView.setListRefreshListener(this);
    }

    @Override
    protected void prepare() {
        // Registration here is paired with the unregister in onDestroy, so updates arrive only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Listens on "updata_jpush_message", a different tag from the "updata_jpush_data_message"
     * event this class posts, and reloads the list when it arrives.
     */
    @Subscriber(tag = "updata_jpush_message")
    public void onEvent(Bundle bundle) {
        requestPage();
    }

    @Override
    protected void loadData() {
        if (NetworkUtil.isConnected(this)) {
            requestPage();
        } else {
            loadMessages();
        }
    }

    private BuildCallback<S> dataCallback = new BuildCallback<S>() {
        @Override
        public void buildDataCallBack(BuildResult<S> result) {
            listView.stopRefresh();
            hideLoading();
            loadMessages();
        }
    };

    @Override
    public void onRefresh() {
        refreshing = true;
        requestPage();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Adds appkey, version name and user ID as query parameters to the given URL. For example, a
     * page URL gains appkey, version and userID through StringUtil2.appendParams.
     */
    public String buildUrl(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        String appKey = PhoneUtil.getAppKey(BaseApplication.appContext);
        String versionName = PhoneUtil.getVersionName(BaseApplication.appContext);
        String userId = UserSession.getUid();
        param.put("appkey", appKey);
        param.put("version", versionName);
        param.put("userID", userId);

        // 得到完整的url
        url = StringUtil2.appendParams(url, param);
        Logger.info(tag, "==url=>" + url);
        return url;
    }
}
