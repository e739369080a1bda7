/*
 * Lets callers hand any TIMMessage to the list. Messages of System conversations are wrapped as
 * SystemConversation, and all others pass through unchanged, so callers must check the class of
 * the result.
 */
package com.obdera.accmobile.timchat.model;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

/**
 * Turns an IM message into what the list keeps: a system notice for System conversations, else the
 * message itself.
 */
public class MessageConverter {
    public static Object convert(TIMMessage message) {
        // A message with no conversation is returned as it is.
        if (message.getConversation() != null && message.getConversation().getType() == TIMConversationType.System) {
            return new SystemConversation(message);
        }
        return message;
    }
}
