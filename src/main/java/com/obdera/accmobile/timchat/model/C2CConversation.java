/*
 * A peer conversation built from the peer and type of a TIMConversation. Its time comes from the
 * last message set on it, and opening it goes to ChatActivity.
 */
package com.obdera.accmobile.timchat.model;

import android.content.Context;

import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

/**
 * A chat with one user or one group; opens the chat screen.
 */
public class C2CConversation extends Conversation {
    private Object lastMessage;

    public C2CConversation(TIMConversation conversation) {
        this.identify = conversation.getPeer();
        this.type = conversation.getType();
    }

    public void setLastMessage(Object lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public long getLastMessageTime() {
        // Anything that is not a TIMMessage, such as null or a SystemConversation from
        // MessageConverter, gives time 0, which sorts the entry last.
        return lastMessage instanceof TIMMessage ? ((TIMMessage) lastMessage).timestamp() : 0;
    }

    @Override
    public String getLastMessageSummary() {
        // Always empty, so the row shows only the unread prefix when there is one.
        return "";
    }

    @Override
    public void navToDetail(Context context) {
        ChatActivity.navToChat(context, identify, type);
    }
}
