/*
 * Broadcasts a "login" event on the default event bus under tag EVENT_BUS_TAG_LOGIN.
 */
package com.telnofen.questionlibray.common.util;

import org.simple.eventbus.EventBus;

/**
 * 发送通知的工具类
 */
public class LoginEvents {

    public static void postLoginEvent() {
        EventBus.getDefault().post("login", "EVENT_BUS_TAG_LOGIN");
    }

}
