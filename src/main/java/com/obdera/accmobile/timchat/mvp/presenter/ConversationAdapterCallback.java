/*
 * Passes a refresh request on to the view's updateConversations; it holds no list of its own.
 */
package com.obdera.accmobile.timchat.mvp.presenter;

import com.obdera.accmobile.timchat.mvp.view.ConversationListener;

/**
 * Redraws the conversation list of its view (sorted, with the unread total posted again).
 */
public class ConversationAdapterCallback {
    private final ConversationListener view;

    public ConversationAdapterCallback(ConversationListener view) {
        this.view = view;
    }

    public void refresh() {
        view.updateConversations();
    }
}
