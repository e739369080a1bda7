/*
 * Keeps every link inside the calling web view and copies the cookie string of matching pages into
 * a shared global.
 */
package com.obdera.accmobile.app.stat;

import com.obdera.webcast.consts.Global;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CookieWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        String cookieStr = CookieManager.getInstance().getCookie(url);
        // The cookie is read for every URL but kept only when the URL contains the learning host.
        if (url.indexOf("m.learning.example") != -1) {
            Global.JSESSIONID = cookieStr;
        }
        return true;
    }
}
