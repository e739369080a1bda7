/*
 * Holds one lazily created MessageManager, an AppPreferences subclass with no members of its own,
 * reached through getInstance4.
 */
package com.obdera.accmobile.message.manager;

import com.obdera.framework.dialog.AppPreferences;

/**
 * @描述 消息中心的管理类
 */
public class MessageManager extends AppPreferences {

    private static MessageManager instance4 = null;

    public static MessageManager getInstance4() {
        if (instance4 == null) {
            instance4 = new MessageManager();
        }
        return instance4;
    }

}
