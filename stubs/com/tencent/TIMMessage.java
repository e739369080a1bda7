// Stand-in for the Tencent IM SDK (com.tencent.TIMMessage): a message, its conversation and time (seconds).
package com.tencent;

public class TIMMessage {
    private final TIMConversation conversation;
    private final long timestamp;

    public TIMMessage(TIMConversation conversation, long timestamp) {
        this.conversation = conversation;
        this.timestamp = timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public long timestamp() {
        return timestamp;
    }
}
