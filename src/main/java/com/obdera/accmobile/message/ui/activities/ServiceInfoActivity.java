/*
 * Shows the messages of one service topic, which arrives as the snTopic intent extra, marks that
 * topic as read, and opens a detail page when a message is tapped. Every list request goes to one
 * shared callback: the first load, pull-to-refresh, load-more and retry. That callback merges each
 * page into the messages list, sorts it by release time and either binds a new adapter or notifies
 * the existing one. The refreshing flag, set by the list listener before each request, tells the
 * callback whether to replace or append. The topic and topicId fields must be set by initData
 * before loadMessages or initContent use them.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.message.adapter.ServiceNoticeAdapter;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.entity.SNTopic;
import com.obdera.accmobile.message.entity.SnMessage;
import com.obdera.accmobile.message.followdb.SNTopicReadDao;
import com.obdera.accmobile.message.helper.MessageReleaseTimeComparator;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * S is only passed through to the request task and the callback, which casts the returned data to
 * a list of SnMessage.
 */
public class ServiceInfoActivity<S> extends BaseModelActivity {
    /**
     * 服务号消息列表
     */
    private XListView serviceListView;

    /**
     * Holds every loaded message across pages. It stays null until the first non-empty response,
     * which is how the callback recognizes the first page. The adapter wraps this same list.
     */
    private List<SnMessage> messages;

    private ServiceNoticeAdapter adapter;

    private MessageRequestTask<S> messageRequest;

    private SNTopic topic;

    private String topicId;

    /**
     * Set true by pull-to-refresh and false by load-more, and the callback clears the list only
     * when it is true. loadMessages does not reset it, so the first load and retries keep whatever
     * value the last gesture left.
     */
    boolean refreshing = false;

    /**
     * 返回消息列表Callback
     */
    private BuildCallback<S> messageListCallback = new BuildCallback<S>() {

        @SuppressWarnings("unchecked")
        @Override
        public void buildDataCallBack(BuildResult<S> result) {
            // Every response, successful or not, first ends the loading view and both list
            // animations, so the list is never left spinning.
            hideLoadingView();
            serviceListView.stopRefresh();
            serviceListView.stopLoadMore();

            if (result.getSuccess()) {
                if (result.getRequest() == MessageApi.MESSAGE_GET_SN_MESSAGE_LIST) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (refreshing && messages != null) {
                            messages.clear();
                        }
                        // Only the first non-empty page creates the list and decides whether
                        // load-more is offered. For example, 3 items disable it and 10 enable it.
                        // Later pages, including one after a refresh clears the list, just append.
                        if (messages == null) {
                            messages = new ArrayList<>();
                            messages.addAll((List<SnMessage>) result.getData());
                            if(messages.size()<5){
                                serviceListView.setPullLoadEnable(false);
                            }else {
                                serviceListView.setPullLoadEnable(true);
                            }
                        } else {
                            messages.addAll((List<SnMessage>) result.getData());
                        }
                        // Returning here skips showErrorView below; any path that does not return
                        // reaches it.
                        if (messages != null && messages.size() > 0) {
                            refreshMessageList();
                            return;
                        }
                    } else if (result.getData() == null
                            || result.getData().size() == 0) {
                        // An empty response with nothing loaded shows a fixed empty-topic text
                        // with no retry button. An empty page after earlier pages keeps the
                        // current list on screen.
                        if (messages == null || messages.size() == 0) {
                            errorView.setErrorText("服务号下空空如也，去其他服务号看看吧！");
                            errorView.setRetryVisible(false);
                        } else if (messages != null && messages.size() > 0) {
                            refreshMessageList();
                            return;
                        }
                    }
                }
            }

            // Reached on a failed request, a response for another request, or an empty first load.
            showErrorView();
        }
    };

    /**
     * 发送点击统计
     */
    private void sendClickStatistics(String topicName, String title,
                                     String publisher, String date, String source, String usedType) {
        // Starts from a page map filled with only the topic name, adds the notice fields under the
        // tracked property names, then sends one event.
        Map<String, String> props = ZhuGeTracker.buildPageMap(topicName, "", "", "", "", "");
        props.put("资讯标题", title);      //资讯标题
        props.put("资讯发布者", publisher);     //资讯发布者
        props.put("资讯发布时间", date);       //资讯发布时间
        props.put("阅读数", source);              //阅读数
        props.put("资讯标签", usedType);              //资讯标签
        ZhuGeTracker.trackEventWithDevice("APP-点击-资讯", props);
    }

    private void loadMessages() {
        // This is the same MessageApi object that the callback compares against
        // result.getRequest(), so its parameters are added again on every call.
        RequestParams params = MessageApi.MESSAGE_GET_SN_MESSAGE_LIST;
        // 确定查询哪个话题
        params.addParam("topicID", topicId);
        // The first load and retries always request items 0 to 10, whatever is already loaded.
        params.addParam("fromNum", "0");
        params.addParam("toNum", "10");
        messageRequest = new MessageRequestTask<S>(
                params, messageListCallback);
        messageRequest.start();
        showLoadingView();
    }

    /**
     * 刷新消息列表
     */
    private void refreshMessageList() {
        // 对得到的消息列表进行时间排序
        Collections.sort(messages,
                new MessageReleaseTimeComparator());

        // The adapter is created once around the messages list itself, so later loads only need a
        // notify.
        if (adapter == null) {
            adapter = new ServiceNoticeAdapter(
                    ServiceInfoActivity.this, messages, topic);
            adapter.setListener(new ServiceNoticeAdapter.NoticeClickListener() {
                @Override
                public void onNoticeClick(SnMessage notice) {
                    //如果是定制内容的话根据URL进行跳转
                    if ("2".equals(notice.getType())) {
                        // Only type "2" messages open a detail page; taps on other types are
                        // ignored. ServiceWebActivity reads the message back under the same
                        // snMessage key.
                        Intent intent = new Intent(ServiceInfoActivity.this, ServiceWebActivity.class);
                        intent.putExtra("snMessage", notice);
                        startActivity(intent);
                        if (null != notice && null != topic) {
                            // The publisher and read-count fields are sent empty, and the message
                            // type goes in as the tag.
                            sendClickStatistics(topic.getTitle(), notice.getTitle(), "", notice.getReleaseTime(), "", notice.getType());
                        }
                    }
                }
            });
            serviceListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        serviceListView = (XListView) findViewById(R.id.xlv_service);
        // Starts the first load as soon as the list is found, so topicId must already be set.
        loadMessages();
    }

    @Override
    protected void initListeners() {
        serviceListView.setListRefreshListener(new XListView.ListRefreshListener() {

            @Override
            public void onRefresh() {
                refreshing = true;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                refreshing = false;
                // 从已加载的条数之后继续加载
                int fromNum = messages.size() + 1;
                int toNum = messages.size() + 10;

                RequestParams params = MessageApi.MESSAGE_GET_SN_MESSAGE_LIST;
                // 确定查询哪个话题
                params.addParam("topicID", topicId);
                params.addParam("fromNum", "" + fromNum);
                params.addParam("toNum", "" + toNum);
                messageRequest = new MessageRequestTask<S>(
                        params, messageListCallback);
                messageRequest.start();
            }
        });

        // Retry reloads the first page, and the refreshing flag keeps its last value.
        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadMessages();
            }
        });
    }

    @Override
    protected void initData() {
        // The snTopic extra must hold an SNTopic, since topicId and the title bar both come from
        // it.
        topic = (SNTopic) getIntent().getSerializableExtra("snTopic");

        topicId = topic.getTopicID();

        //标记服务号为已读状态
        SNTopicReadDao.markAsRead(topic);
    }

    @Override
    protected void initContent() {
        // Hides the right button, shows the topic title and makes the left button close the
        // screen.
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getTitle_text().setText(topic.getTitle());
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_service_message);
    }

}
