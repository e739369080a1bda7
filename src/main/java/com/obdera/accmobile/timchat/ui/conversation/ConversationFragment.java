package com.obdera.accmobile.timchat.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.message.entity.MessageUser;
import com.obdera.accmobile.message.entity.SNTopic;
import com.obdera.accmobile.message.entity.SuperIMItem;
import com.obdera.accmobile.message.followdb.FollowFansDao;
import com.obdera.accmobile.message.followdb.SNTopicReadDao;
import com.obdera.accmobile.message.helper.ImLoginHelper;
import com.obdera.accmobile.message.helper.ImLoginManager;
import com.obdera.accmobile.message.helper.ListItemHelper;
import com.obdera.accmobile.message.helper.RefreshEvent;
import com.obdera.accmobile.message.manager.MessageManager;
import com.obdera.accmobile.message.model.MessageCounter;
import com.obdera.accmobile.message.model.MessageFlagSetter;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.accmobile.message.ui.activities.ServiceInfoActivity;
import com.obdera.accmobile.message.widget.ListViewForScrollView;
import com.obdera.accmobile.timchat.adapter.ConversationAdapter;
import com.obdera.accmobile.timchat.model.C2CConversation;
import com.obdera.accmobile.timchat.model.Conversation;
import com.obdera.accmobile.timchat.model.FriendFutureConversation;
import com.obdera.accmobile.timchat.model.GroupPendencyConversation;
import com.obdera.accmobile.timchat.model.MessageConverter;
import com.obdera.accmobile.timchat.model.SystemConversation;
import com.obdera.accmobile.timchat.model.UserInfoManager;
import com.obdera.accmobile.timchat.mvp.presenter.ConversationAdapterCallback;
import com.obdera.accmobile.timchat.mvp.presenter.ConversationLoader;
import com.obdera.accmobile.timchat.mvp.presenter.SystemMessageHandler;
import com.obdera.accmobile.timchat.mvp.view.ConversationListener;
import com.obdera.accmobile.timchat.mvp.view.ConversationRefreshListener;
import com.obdera.accmobile.timchat.mvp.view.ImEventListener;
import com.obdera.accmobile.timchat.manager.UnreadManager;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 会话界面
 */
public class ConversationFragment<S> extends DisposableBaseFragment implements ImEventListener, ConversationListener, ConversationRefreshListener, BuildCallback {

    private final String TAG = "ConversationFragment";

    private ListViewForScrollView listView;

    private ConversationAdapterCallback refreshHelper;

    private ConversationLoader conversationManager;

    private FriendFutureConversation friendFutureItem;

    private GroupPendencyConversation groupPendencyItem;

    private SystemMessageHandler systemMessageHandler;

    /**
     * This also decides whether SN topics are requested and shown, and they are only when the
     * value is 0.
     */
    private int showDataType = 0;//0显示全部,1显示单聊

    /**
     * showDataType is stored in the arguments and read back in initContent.
     */
    public static ConversationFragment newInstance(int showDataType) {
        Bundle bundle = new Bundle();
        bundle.putInt("showDataType", showDataType);
        ConversationFragment fragment = new ConversationFragment<>();
        fragment.setArguments(bundle);
        return fragment;
    }

    private List<Conversation> conversations = new LinkedList<>();

    private ConversationAdapter adapter;
    private LoadingLayout loadingLayout;

    private MessageRequestTask<S> snTopicRequest;

    private ArrayList<SuperIMItem> displayItems = new ArrayList<>();

    private List<SNTopic> snTopics = new ArrayList<>();

    private ImLoginManager imLoginManager;
    private ImLoginHelper imLoginHelper;
    private NetErrorView loadingDialog;

    private void trackNewsClick(String title, String author, String publishTime, String readNum, String tags) {
        Map<String, String> map = ZhuGeTracker.buildPageMap("消息", "", "", "", "", "");
        map.put("资讯标题", title);
        map.put("资讯发布者", author);
        map.put("资讯发布时间", publishTime);
        map.put("阅读数", readNum);
        map.put("资讯标签", tags);
        ZhuGeTracker.trackEventWithDevice("APP-点击-资讯", map);
    }

    /**
     * 显示会话列表
     */
    private void onUsersLoaded(ArrayList<MessageUser> users) {
        displayItems.addAll(conversations);
        refreshList();
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void initViews() {
    }


    /**
     * 重新加载会话列表
     */
    private void reloadConversations() {
        // The list is emptied first. The loader delivers new conversations later through
        // initConversations.
        conversations.clear();
        if (conversationManager != null) {
            conversationManager.loadConversations();
        }

        onUsersLoaded(FollowFansDao.listFans(UserSession.getUid()));

        // SN topics are requested only when everything is shown, not when only C2C chats are
        // shown.
        if (showDataType == 0) {
            requestSnTopicList();
        }
    }

    private void refreshList() {
        // The default app shows IM conversations followed by SN topics. Other apps show only SN
        // topics. Both include topics only when showDataType is 0.
        if (AppConfigUtil.isDefaultApp()) {
            buildImList();
        } else {
            buildSnTopicList();
        }
        updateAdapter();
    }

    private void buildSnTopicList() {
        displayItems.clear();
        if (showDataType == 0 && displayItems != null && snTopics != null) {
            for (SNTopic snTopic : snTopics) {
                if (!ListItemHelper.isShowable(snTopic)) {
                    continue;
                }
                displayItems.add(snTopic);
            }
        }
    }

    private void buildImList() {
        displayItems.clear();
        displayItems.addAll(conversations);
        if (showDataType == 0 && displayItems != null && snTopics != null) {
            displayItems.addAll(snTopics);
        }
    }

    /**
     * 发送总未读数的广播
     */
    private void postUnreadCount() {
        MessageCounter messageCounter = new MessageCounter();
        // getUnreadCount returns a long, and it is narrowed to int here.
        messageCounter.setCount((int) getUnreadCount());
        // The count is stored under "unread_message_count" and broadcast on the
        // "tag_message_unread" tag.
        MessageManager.getInstance4().saveInt("unread_message_count", messageCounter.getCount());
        EventBus.getDefault().post(messageCounter, "tag_message_unread");
    }

    /**
     * 请求消息列表
     */
    private void requestSnTopicList() {
        snTopicRequest = new MessageRequestTask<>(MessageApi.MESSAGE_GET_SN_TOPIC_LIST, this);
        snTopicRequest.start();
    }


    /**
     * 更新消息列表
     */
    private void updateAdapter() {
        // An empty list is skipped, so there is no adapter update and no refresh_end event. The
        // adapter is created lazily, and only while the fragment is attached to an activity.
        if (!ListUtil.isEmpty(displayItems) && this.getActivity() != null) {
            if (adapter == null) {
                adapter = new ConversationAdapter(this.getActivity(), displayItems);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(displayItems);
            }
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
        }
    }

    /**
     * 初始化IM登录
     */
    private void initImLogin() {
        // The login objects are created once. The callback is set again before every login
        // attempt.
        if (imLoginManager == null) {
            imLoginManager = new ImLoginManager(getActivity());
            imLoginHelper = new ImLoginHelper(getContext(), getActivity());
        }
        imLoginHelper.setLoginCallback(loginCallback);
        imLoginHelper.login();
    }

    private ImLoginManager.LoginCallback loginCallback = new ImLoginManager.LoginCallback() {

        @Override
        public void onLoginSuccess() {
            Logger.debug(TAG, "loginOK: IM登录成功...");
            // After a successful login the conversations are loaded. Nothing happens before the
            // loader exists.
            if (conversationManager != null) {
                conversationManager.loadConversations();
            }
        }

        @Override
        public void onLoginFail() {
            Logger.debug(TAG, "loginFail: IM登录失败...");
        }
    };

    /**
     * 元素点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> view, final View view1, int listPosition, long position) {
            ViewClickTracker.onItemClick(this, view, view1, listPosition, position);

            new TaskLoader<>("xx", null);

            // The row position is mapped to an index in displayItems before lookup. The context
            // menu uses the same mapping.
            int index = ListItemHelper.getDataPosition(listView, listPosition);
            SNTopic snTopic = null;
            Object object = displayItems.get(index);
            // Conversations open their own detail screen. Every other entry in displayItems is
            // handled as an SNTopic.
            if (object instanceof Conversation) {
                Conversation item = (Conversation) object;
                item.navToDetail(getActivity());

                // Opening the group-pendency entry also updates the system-message handler.
                if (item instanceof GroupPendencyConversation) {
                    systemMessageHandler.update();
                }
                if (item == null) {
                    return;
                }
                trackNewsClick(item.getName(), "", "", "", "");

            } else {
                snTopic = (SNTopic) displayItems.get(index);

                Intent intent = new Intent(getActivity(), ServiceInfoActivity.class);
                intent.putExtra("snTopic", snTopic);
                startActivity(intent);
                if (snTopic == null) {
                    return;
                }
                trackNewsClick(snTopic.getTitle(), "", snTopic.getMsgReleaseTime(), "", "");
            }
        }
    };

    @Override
    public void refreshConversations() {
        refreshHelper.refresh();
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The view is built only on the first call. Later calls only rebuild the list, and only
        // once an adapter exists.
        if (getContentView() == null) {
            setContentLayout(R.layout.fragment_conversation);
            initViews();
            listView = (ListViewForScrollView) findView(R.id.list);
            loadingLayout = (LoadingLayout) findView(R.id.msg_loading);

            reloadConversations();

            listView.setOnItemClickListener(onItemClickListener);
            refreshHelper = new ConversationAdapterCallback(this);
            systemMessageHandler = new SystemMessageHandler(this);
            conversationManager = new ConversationLoader(this);
            if (getArguments() != null) {
                showDataType = getArguments().getInt("showDataType", 0);
            }
            // A value of 1 loads only C2C conversations. Any value other than 0 or 1 loads none.
            if (showDataType == 0) {
                conversationManager.loadConversations();
            } else if (showDataType == 1) {
                conversationManager.loadConversationsByType(TIMConversationType.C2C);
            }

            registerForContextMenu(listView);
        }
        if (adapter != null) {
            refreshList();
        }
    }


    @Override
    public BottomBarView createBottomBar() {
        loadingDialog = (NetErrorView) super.createBottomBar();
        return loadingDialog;
    }

    @Override
    public void updateFriendshipMessage(TIMFriendFutureItem futureItems, long type) {
        // There is only one friend-request entry. It is created on the first call and updated in
        // place afterwards, and it is listed only when its identify is non-empty.
        if (friendFutureItem == null) {
            friendFutureItem = new FriendFutureConversation(futureItems);
            if (!TextUtils.isEmpty(friendFutureItem.getIdentify())) {
                conversations.add(friendFutureItem);
            }
        } else {
            friendFutureItem.setFriendFutureItem(futureItems);
        }

        friendFutureItem.setRequestType(type);
        Collections.sort(conversations);
        updateConversations();
    }

    /**
     * 群信息更新通知，比如群名修改了，那么更新最近聊天界面
     */
    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        for (Conversation conversation : conversations) {
            // The list is refreshed only when the changed group is among the listed conversations.
            // Entries with a null identify never match.
            if (conversation.getIdentify() == null || !conversation.getIdentify().equals(info.getGroupInfo().getGroupId())) {
                continue;
            } else {
                refreshList();
                break;
            }
        }
    }

    @Override
    public void updateGroupPendency(TIMGroupPendencyItem pendencyItems, long type) {
        // Same single-entry rule as friend requests, applied to group pendency.
        if (groupPendencyItem == null) {
            groupPendencyItem = new GroupPendencyConversation(pendencyItems);
            if (!TextUtils.isEmpty(groupPendencyItem.getIdentify())) {
                conversations.add(groupPendencyItem);
            }
        } else {
            groupPendencyItem.setPendencyItem(pendencyItems);
        }

        groupPendencyItem.setRequestType(type);
        Collections.sort(conversations);
        updateConversations();
    }

    @Override
    public void updateMessage(TIMMessage msg) {
        // 为空是刷新整个会话列表
        if (msg == null) {
            refreshList();
            return;
        }
        // Messages from System conversations only update the system-message handler. Messages that
        // convert to a SystemConversation are ignored and never become list entries.
        if (msg.getConversation().getType() == TIMConversationType.System) {
            systemMessageHandler.update();
            return;
        }

        if (MessageConverter.convert(msg) instanceof SystemConversation) {
            return;
        }

        // This wraps the incoming message's conversation. If an equal entry is already listed,
        // that existing object is reused and taken out, so it is re-added with the new last
        // message and sorted into its new place.
        C2CConversation conversation = new C2CConversation(msg.getConversation());

        Iterator<Conversation> iterator = conversations.iterator();

        while (iterator.hasNext()) {
            Conversation next = iterator.next();
            if (conversation.equals(next)) {
                conversation = (C2CConversation) next;
                iterator.remove();
                break;
            }
        }

        conversation.setLastMessage(MessageConverter.convert(msg));

        // An entry with an empty identify is not added back, so a matched entry removed above
        // drops out of the list.
        if (!TextUtils.isEmpty(conversation.getIdentify())) {
            conversations.add(conversation);
        }

        Collections.sort(conversations);
        updateConversations();
    }

    @Override
    public void removeConversation(String identify) {
        // Only the first entry with a matching identify is removed.
        for (Iterator<Conversation> iterator = conversations.iterator(); iterator.hasNext(); ) {
            Conversation next = iterator.next();
            if (next.getIdentify() == null || !next.getIdentify().equals(identify)) {
                continue;
            } else {
                iterator.remove();
                refreshList();
                break;
            }
        }
    }

    @Override
    public void initConversations(List<TIMConversation> list) {
        // Replaces the whole list. Both C2C and Group conversations are wrapped as
        // C2CConversation, while System and unknown types are left out.
        conversations.clear();
        for (TIMConversation item : list) {
            switch (item.getType()) {
                case C2C:
                case Group:
                    conversations.add(new C2CConversation(item));
                    break;
                case System:
                default:
                    break;
            }
        }

        refreshHelper.refresh();
        systemMessageHandler.update();
    }

    @Override
    public void onFriendFutureItems(List<TIMFriendFutureItem> list) {

        refreshHelper.refresh();

    }

    @Override
    public void onGroupPendencyItems(List<TIMGroupPendencyItem> list) {

    }

    @Override
    public void buildDataCallBack(BuildResult buildResult) {
        if (buildResult.getSuccess()) {

            // A failed result is ignored. An empty topic list returns before the loading view is
            // hidden and before the list is rebuilt.
            snTopics = buildResult.getData();
            if (ListUtil.isEmpty(snTopics)) {
                return;
            }
            hideErrorView();
            hideLoadingLayout();
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");

            refreshList();

            ListItemHelper.onTopicsLoaded();
            int unreadSNTopicSize = SNTopicReadDao.countUnread();

            MessageFlagSetter messageFlagSetter = new MessageFlagSetter();
            // The flag is set only when unread topics exist. The event is posted either way, with
            // the flag otherwise left at its default.
            if (unreadSNTopicSize > 0) {
                messageFlagSetter.setFlag(true);
            }

            EventBus.getDefault().post(messageFlagSetter, "tag_have_unread_snmsg");
        }
    }

    @Override
    public void updateConversations() {
        // The list is sorted again here because callers may have changed entries since their own
        // sort.
        Collections.sort(conversations);
        refreshList();

        postUnreadCount();

        ListItemHelper.onConversationUpdated();
    }

    /**
     * This is the sum of the conversations' unread numbers. SN topics are not counted.
     */
    public long getUnreadCount() {
        long count = 0;
        for (Conversation conversation : conversations) {
            count += conversation.getUnreadNum();
        }
        return count;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (menuInfo == null) {
            return super.onContextItemSelected(item);
        }
        int listPosition = menuInfo.position;
        listPosition = ListItemHelper.getDataPosition(listView, listPosition);
        // Item id 1 is the delete entry, which onCreateContextMenu adds only for C2CConversation
        // rows.
        C2CConversation conversation = (C2CConversation) displayItems.get(listPosition);
        if (item.getItemId() == 1) {//删除这个会话
            if (conversation != null) {
                // The local list changes only after the loader reports that the deletion
                // succeeded.
                if (conversationManager.deleteConversation(conversation.getType(), conversation.getIdentify())) {
                    conversations.remove(conversation);
                    refreshList();
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from onCreate until onDestroy, so the subscriber methods also
        // receive events while the view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (null == adapterContextMenuInfo) {
            return;
        }
        int listPosition = adapterContextMenuInfo.position;
        listPosition = ListItemHelper.getDataPosition(listView, listPosition);
        Object o = displayItems.get(listPosition);
        if (o instanceof Conversation) {
            Conversation o1 = (Conversation) o;
            if (o1 instanceof C2CConversation) {
                menu.add(0, 1, 0, getString(R.string.conversation_del));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "tag_change_remak")
    public void onEventMainThread(Bundle bundle) {
        reloadConversations();
    }

    @Subscriber(tag = "NewMessage_refresh")
    public void onEventMainThread(RefreshEvent msg) {
        // This runs only for a logged-in user. If an IM user id is known the list reloads.
        // Otherwise IM login starts, conversations load on login success, and topics are requested
        // directly.
        if (UserSession.isLogin()) {
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().getId())) {
                reloadConversations();
            } else {
                initImLogin();
                if (showDataType == 0) {
                    requestSnTopicList();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resuming re-sorts the list, rebuilds it and rebroadcasts the unread total.
        updateConversations();
        UnreadManager.getInstance().updateUnread();
    }


}
