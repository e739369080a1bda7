package com.obdera.accmobile.home.widget.duiba;

import com.tencent.smtt.sdk.WebView;

/** What the points-store web page asks the app to do through its JavaScript bridge. */
public interface DuibaActionHandler {

    /** The page needs a signed-in user. */
    void onLogin(WebView webView, String currentUrl);

    /** The page hands over a code to copy. */
    void onCopyCode(WebView webView, String code);

    /** The page asks for a refresh of its own part. */
    void onLocalRefresh(WebView webView, String currentUrl);
}
