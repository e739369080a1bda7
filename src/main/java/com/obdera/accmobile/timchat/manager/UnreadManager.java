/*
 * Reads the stored unread total from MessageManager. It posts a MessageFlag that is true when the
 * total is above 0, on the EventBus tag the main tabs listen to.
 */
package com.obdera.accmobile.timchat.manager;

import com.obdera.accmobile.message.manager.MessageManager;
import com.obdera.accmobile.message.model.MessageFlag;

import org.simple.eventbus.EventBus;

/**
 * Tells the main tabs whether unread IM messages are left: the total the conversation list stored
 * last ("unread_message_count"), posted on "tag_hvae_unread_main_tab".
 */
public class UnreadManager {
    /**
     * Built once when the class loads, so getInstance always returns the same object.
     */
    private static final UnreadManager instance = new UnreadManager();

    public static UnreadManager getInstance() {
        return instance;
    }

    public void updateUnread() {
        MessageFlag flag = new MessageFlag();
        flag.setFlag(MessageManager.getInstance4().getInt("unread_message_count", 0) > 0);
        EventBus.getDefault().post(flag, "tag_hvae_unread_main_tab");
    }
}
