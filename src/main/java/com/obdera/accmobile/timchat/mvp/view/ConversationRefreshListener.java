/*
 * A single callback asking its implementer to show the conversation list again.
 */
package com.obdera.accmobile.timchat.mvp.view;

/**
 * Asked to show the conversation list again.
 */
public interface ConversationRefreshListener {
    void refreshConversations();
}
