/*
 * Stands in the list for friend requests, under type System. It takes its identify and time from
 * the TIMFriendFutureItem set on it. A null item gives no identify, time 0 and an empty summary.
 */
package com.obdera.accmobile.timchat.model;

import android.content.Context;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;

/**
 * The single entry that stands for the pending friend requests (the newest one shown).
 */
public class FriendFutureConversation extends Conversation {
    private TIMFriendFutureItem item;
    private long requestType;

    public FriendFutureConversation(TIMFriendFutureItem item) {
        this.type = TIMConversationType.System;
        setFriendFutureItem(item);
    }

    public void setFriendFutureItem(TIMFriendFutureItem item) {
        this.item = item;
        // Keeps identify in step with the item, so equals and hashCode change whenever the item is
        // replaced.
        this.identify = item == null ? null : item.getIdentifier();
    }

    public void setRequestType(long requestType) {
        this.requestType = requestType;
    }

    @Override
    public long getLastMessageTime() {
        return item == null ? 0 : item.getAddTime();
    }

    @Override
    public String getLastMessageSummary() {
        return identify == null ? "" : identify;
    }

    @Override
    public void navToDetail(Context context) {
        // Opening only sets the unread count to 0; the row shows the change when the list is drawn
        // again.
        unreadNum = 0;
    }
}
