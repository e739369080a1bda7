/*
 * Hands the view IM conversations, either all of them or only those of one type, and removes
 * conversations by type and peer. Every load passes a fresh list, so the view can change it
 * without touching the stored one.
 */
package com.obdera.accmobile.timchat.mvp.presenter;

import com.obdera.accmobile.timchat.mvp.view.ConversationListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The IM conversations the signed-in user has. The IM service is not part of the app (see
 * stubs/com/tencent), so the list holds only what was added to it here and starts empty.
 */
public class ConversationLoader {
    /**
     * Static, so all loader instances share it, and a deletion through one loader is seen by every
     * other loader.
     */
    private static final List<TIMConversation> conversations = new ArrayList<>();
    private final ConversationListener view;

    public ConversationLoader(ConversationListener view) {
        this.view = view;
    }

    public void loadConversations() {
        view.initConversations(new ArrayList<>(conversations));
    }

    public void loadConversationsByType(TIMConversationType type) {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == type) {
                list.add(conversation);
            }
        }
        view.initConversations(list);
    }

    /** Removes the conversation; false when there was none with this type and peer. */
    public boolean deleteConversation(TIMConversationType type, String identify) {
        // Removing through the iterator drops the element mid-loop without a
        // ConcurrentModificationException.
        for (Iterator<TIMConversation> it = conversations.iterator(); it.hasNext(); ) {
            TIMConversation conversation = it.next();
            // getPeer is checked for null before equals, so a null identify never matches. Only
            // the first match is removed.
            if (conversation.getType() == type && conversation.getPeer() != null && conversation.getPeer().equals(identify)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
