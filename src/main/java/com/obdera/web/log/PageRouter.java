/*
 * Static dispatcher with one registered BridgeHandler: register replaces any earlier handler, and
 * both open overloads forward the Context and their argument to it unchanged. Calls made before
 * register, or after registering null, are dropped silently.
 */
package com.obdera.web.log;

import android.content.Context;

import com.obdera.web.bridge.BridgeHandler;
import com.obdera.web.model.ForumPage;

/**
 * Sends an intercepted page to the native screen for it, through the handler the app registered;
 * without a handler nothing opens.
 */
public class PageRouter {

    private static BridgeHandler handler;

    public static void register(BridgeHandler bridgeHandler) {
        handler = bridgeHandler;
    }

    /**
     * actionName is an intercept rule type: login, register, shopCart, Online ...
     */
    public static void open(Context context, String actionName) {
        if (handler != null) {
            handler.handleAction(context, actionName);
        }
    }

    public static void open(Context context, ForumPage forumPage) {
        if (handler != null) {
            handler.openForumPage(context, forumPage);
        }
    }
}
