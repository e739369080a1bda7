/*
 * Base of every list entry. Subclasses fill identify, type and unreadNum and supply the time, the
 * summary and the open action. Two entries are equal when their type and identify match, whatever
 * their kind or name, and hashCode uses the same pair, so lookups find an entry by type and peer
 * alone.
 */
package com.obdera.accmobile.timchat.model;

import android.content.Context;

import com.obdera.accmobile.message.entity.SuperIMItem;
import com.tencent.TIMConversationType;

/**
 * An entry of the conversation list: who it is with (identify and type), its name, unread count and
 * the time of its last event; the newest comes first.
 */
public abstract class Conversation implements SuperIMItem, Comparable<Conversation> {
    protected String identify;
    protected String name;
    protected TIMConversationType type;
    protected long unreadNum;

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        // Falls back to identify when no name is set, so a null or empty name shows the peer id
        // instead.
        return name == null || name.length() == 0 ? identify : name;
    }

    public TIMConversationType getType() {
        return type;
    }

    public long getUnreadNum() {
        return unreadNum;
    }

    /** Time of the last event in seconds; 0 when there was none. */
    public abstract long getLastMessageTime();

    /** The text shown under the name. */
    public abstract String getLastMessageSummary();

    public abstract void navToDetail(Context context);

    @Override
    public int compareTo(Conversation another) {
        long a = getLastMessageTime();
        long b = another.getLastMessageTime();
        // Orders by descending time: times 200 and 100 give -1, which puts 200 first. Comparing
        // the values instead of subtracting them keeps large gaps from overflowing the int result.
        return a == b ? 0 : (a > b ? -1 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;
        Conversation that = (Conversation) o;
        return type == that.type && (identify == null ? that.identify == null : identify.equals(that.identify));
    }

    @Override
    public int hashCode() {
        return 31 * (identify == null ? 0 : identify.hashCode()) + (type == null ? 0 : type.hashCode());
    }
}
