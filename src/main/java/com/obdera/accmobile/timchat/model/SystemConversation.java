/*
 * Wraps one message of a System conversation. Its time is the message timestamp, its summary is
 * empty, and opening it does nothing.
 */
package com.obdera.accmobile.timchat.model;

import android.content.Context;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

/**
 * A system notice (a message of a System conversation); it is never listed.
 */
public class SystemConversation extends Conversation {
    private final TIMMessage message;

    public SystemConversation(TIMMessage message) {
        this.message = message;
        this.type = TIMConversationType.System;
        // Reads the message's conversation without a null check; MessageConverter builds this
        // object only after checking that the conversation is not null.
        this.identify = message.getConversation().getPeer();
    }

    @Override
    public long getLastMessageTime() {
        return message.timestamp();
    }

    @Override
    public String getLastMessageSummary() {
        return "";
    }

    @Override
    public void navToDetail(Context context) {
    }
}
