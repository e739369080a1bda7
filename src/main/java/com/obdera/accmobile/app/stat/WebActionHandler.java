/*
 * Routes web-bridge requests to native screens. Forum pages open ForumActivity or
 * ForumBankActivity, chosen by the page title. Named actions open customer chat, the shopping cart
 * or the login page. The cart opens only when UserSession reports a login, and the login page
 * opens otherwise. Each call starts at most one activity on the given context.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.activities.ForumActivity;
import com.obdera.accmobile.home.activities.ForumBankActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.web.bridge.BridgeHandler;
import com.obdera.web.model.ForumPage;

public class WebActionHandler implements BridgeHandler {
    @Override
    public void openForumPage(Context mContext, ForumPage forumPage) {
        // ForumActivity is the default, so a title that matches neither string still opens it.
        Intent intent = new Intent(mContext, ForumActivity.class);
        if(TextUtils.equals("论坛", forumPage.getTitle())){
            intent = new Intent(mContext, ForumActivity.class);
        }else if(TextUtils.equals("帖子详情", forumPage.getTitle())){
            intent = new Intent(mContext, ForumBankActivity.class);
        }

        // The same four extras are copied from the page whichever activity was picked.
        intent.putExtra("url", forumPage.getUrl());
        intent.putExtra("title", forumPage.getTitle());
        intent.putExtra("forumId", forumPage.getForumId());
        intent.putExtra("noteId", forumPage.getNoteId());
        mContext.startActivity(intent);
    }
    @Override
    public void handleAction(Context mContext, String actionName) {
        Intent intent = null;
        // Switching on a null actionName throws NullPointerException. Unknown names leave intent
        // null, so nothing starts.
        switch (actionName){
            case "open_cus":
            case "Online":
                intent = new Intent(mContext, ChatWebActivity.class);
                break;
            case "shopCart":
                if(UserSession.isLoggedIn()){
                    intent = new Intent(mContext, ShoppingCartActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a cart already in the task, clearing
                    // activities above it instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }else{
                    // intent stays null here, so the check below starts nothing else after the
                    // login page.
                    LoginHelper.openLoginPage(mContext);
                }
                break;
            case "login":
            case "register":
                LoginHelper.openLoginPage(mContext);
                break;
        }
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }
}
