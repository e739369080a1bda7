/*
 * Sets up the chat page from the logged-in room's name and the chat flag held by LiveManager. It
 * then registers with LiveManager and turns each public chat message into a ChatInfo, which it
 * adds to the page on the UI thread.
 */
package com.bokecc.livemodule.live.chat;

import android.app.Activity;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.livemodule.live.chat.state.ChatInfo;
import com.bokecc.livemodule.live.chat.state.ChatSettings;
import com.bokecc.livemodule.live.chat.view.LiveChatLayout;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

/**
 * 把直播间的公聊消息送进聊天页，并按房间设置聊天页
 */
public class ChatController implements LiveManager.ChatListener {

    private final Activity activity;
    private final LiveChatLayout chatLayout;
    private final ChatSettings settings = new ChatSettings();

    public ChatController(Activity activity, LiveChatLayout chatLayout) {
        this.activity = activity;
        this.chatLayout = chatLayout;
        // With no room info, the title and welcome text keep the values ChatSettings starts with.
        RoomInfo roomInfo = DWLive.getInstance().getRoomInfo();
        if (roomInfo != null) {
            settings.setTitle(roomInfo.getName());
            settings.setWelcomeText(activity.getString(R.string.live_chat_welcome, roomInfo.getName()));
        }
        settings.setEnabled(LiveManager.getInstance().isChatEnabled());
        // The settings are applied once, here; later changes to the chat flag do not reach the
        // page.
        chatLayout.applySettings(settings);
        LiveManager.getInstance().addChatListener(this);
    }

    @Override
    public void onPublicChatMessage(ChatMessage message) {
        final ChatInfo info = new ChatInfo();
        info.setUserId(message.getUserId());
        info.setUserName(message.getUserName());
        info.setContent(message.getMessage());
        info.setSendTime(message.getTime());
        Viewer viewer = DWLive.getInstance().getViewer();
        // A message counts as the viewer's own only when the viewer and its id are known and the
        // id equals the sender's; it is then labeled with the live_chat_me string instead of the
        // user name.
        boolean mine = viewer != null && viewer.getId() != null && viewer.getId().equals(message.getUserId());
        info.setNickName(mine ? activity.getString(R.string.live_chat_me) : message.getUserName());
        // The RecyclerView is changed only on the UI thread, so the add is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatLayout.addChat(info);
            }
        });
    }
}
