/*
 * Stands in the list for group join requests, under type System. It takes its identify and time
 * from the TIMGroupPendencyItem set on it. A null item gives no identify, time 0 and an empty
 * summary.
 */
package com.obdera.accmobile.timchat.model;

import android.content.Context;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupPendencyItem;

/**
 * The single entry that stands for the pending group join requests (the newest one shown).
 */
public class GroupPendencyConversation extends Conversation {
    private TIMGroupPendencyItem item;
    private long requestType;

    public GroupPendencyConversation(TIMGroupPendencyItem item) {
        this.type = TIMConversationType.System;
        setPendencyItem(item);
    }

    public void setPendencyItem(TIMGroupPendencyItem item) {
        this.item = item;
        // identify is the group id here, so two pending entries for the same group are equal, and
        // the summary shows that id.
        this.identify = item == null ? null : item.getGroupId();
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
        // Opening only sets the unread count to 0; no screen is opened.
        unreadNum = 0;
    }
}
