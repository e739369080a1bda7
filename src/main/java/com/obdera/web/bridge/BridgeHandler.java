/*
 * Callback contract that the app implements; PageRouter forwards forum pages and named actions to
 * it together with the caller's Context.
 */
package com.obdera.web.bridge;

import android.content.Context;

import com.obdera.web.model.ForumPage;

/**
 * Set up by the app (PageRouter.register) to open the native screens that web pages lead to.
 */
public interface BridgeHandler {
    void openForumPage(Context context, ForumPage forumPage);

    void handleAction(Context context, String actionName);
}
