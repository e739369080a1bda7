/*
 * Callbacks that fill a conversation list, update it for one message, drop one conversation by its
 * identify and redraw it; implementers decide how each step is shown.
 */
package com.obdera.accmobile.timchat.mvp.view;

import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * The conversation list as the loader feeds it.
 */
public interface ConversationListener {
    void initConversations(List<TIMConversation> list);

    void updateMessage(TIMMessage message);

    void removeConversation(String identify);

    void updateConversations();
}
