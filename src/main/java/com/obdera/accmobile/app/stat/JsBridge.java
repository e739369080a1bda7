/*
 * Receives messages from the web module and logs them under the JsBridge tag. back() posts TRUE on
 * the EventBus under the tag web_back.
 */
package com.obdera.accmobile.app.stat;

import com.obdera.framework.log.Logger;
import com.obdera.web.bridge.MessageListener;

import org.simple.eventbus.EventBus;

/**
 * 网页模块的消息：网页日志写入应用日志；back 通知当前的网页返回上一页（事件 "web_back"）。
 */
public class JsBridge implements MessageListener {

    private static final String TAG = "JsBridge";

    @Override
    public void onMessage(String key, String... args) {
        // key is used as the format string and args fill its placeholders. The (Object[]) cast
        // spreads the arguments instead of passing the array as one value.
        Logger.info(TAG, String.format(key, (Object[]) args));
    }

    @Override
    public void onMessage(String key) {
        Logger.info(TAG, key);
    }

    public void back() {
        EventBus.getDefault().post(Boolean.TRUE, "web_back");
    }
}
