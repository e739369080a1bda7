/*
 * Callbacks for the web, text and shortcut push actions; PushDispatcher calls them instead of its
 * own screens whenever it holds a handler.
 */
package com.obdera.jpush.core;

import android.content.Context;

import com.obdera.jpush.model.PushInfo;

/**
 * push消息处理
 */
public interface PushActionHandler {

    public void handleWeb(Context context, PushInfo message);

    public void handleText(Context context, PushInfo message);
    public void handleShort(Context context, PushInfo message);
}
