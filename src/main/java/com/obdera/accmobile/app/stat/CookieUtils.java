/*
 * Keeps the X5 web engine's cookie store in step with the app's login state. syncCookie puts an
 * appsid cookie on the lawapi host. Login and logout are mirrored by loading server endpoints in
 * hidden X5WebViews, so the server's responses set or drop the session cookies. Login then stores
 * the resulting cookie string in FramePreferences and posts reload events. checkCookies rebuilds
 * the whole store when the learning host's cookie holds either of two list keys.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.nav.SidRefresher;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.FramePreferences;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 提供Cookie的同步工具
 */
public class CookieUtils {

    /**
     * Returns an empty string if the manager is null or an exception is thrown; otherwise it
     * returns whatever the manager reports for host.
     */
    public static String getCookie(String host) {
        String cookie = "";
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookie = cookieManager.getCookie(host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }


    public static void syncCookie() {
        try {
            // The lawapi property must be a full URL: only its host name becomes the cookie
            // domain, and the value is the app's version name. A malformed URL is caught, and
            // nothing is set.
            String lawapi = AssetConfig.getInstance().getProperty2("lawapi");
            if (!TextUtil.isEmpty(lawapi)) {
                URL url = new URL(lawapi);
                String domain = url.getHost();
                if (!TextUtil.isEmpty(domain)) {
                    CookieManager manager = CookieManager.getInstance();
                    manager.setCookie(domain, "appsid=" + PhoneUtil.getVersionName(BaseVolleyApplication.appContext));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncLoginCookie(Context context) {
        if (context == null) return;
        // Both web-view loads start here, login endpoint first and then the course cookie
        // endpoint; neither is awaited.
        loginWebSync(context);
        syncCourseCookie(context);
    }

    /**
     * 清除cookies
     */
    public static void clearCookies() {
        try {
            CookieManager manager = CookieManager.getInstance();
            // Cookies are accepted again before removal so that later sync calls can write new
            // ones, and flush persists the emptied store.
            manager.setAcceptCookie(true);
            manager.removeAllCookie();
            manager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除cookie
     */
    public static void logout(final Context context) {
        if (context == null) return;
        // doLogout builds web views, which must be created on the main thread, so calls from other
        // threads are posted to the main looper.
        if (SidRefresher.isMainThread()) {
            doLogout(context);
        } else {
            new SafeHandler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doLogout(context);
                }
            });
        }
    }

    public static void checkCookies(Context context) {
        // Only this fixed learning host is checked; an empty cookie means there is nothing to
        // check.
        String host = "m.learning.example";

        String cookie = getCookie(host);

        if (TextUtil.isEmpty(cookie)) return;

        // Either list key triggers a full reset: clear every cookie, restore appsid, and repeat
        // the login sync only for a logged-in user.
        if (cookie.contains("buy_book_list=") || cookie.contains("select_course_list=")) {
            clearCookies();
            syncCookie();
            if (UserSession.isLoggedIn()) {
                syncLoginCookie(context);
            }
        }
    }


    private static void doLogout(Context context) {
        // The logout endpoint is loaded first, then the course CLEAR_COOKIE endpoint; both loads
        // run without waiting on each other.
        logoutWeb(context);
        clearCookieWeb(context);
    }


    /**
     * 登录同步 cookie
     */
    private static void loginWebSync(Context context) {
        X5WebView syncLoginCookieWebView = new X5WebView(context);
        // Username, ssouid and sid are concatenated into the query without encoding, and gotoURL
        // names the page to land on.
        String gotoUrl = AssetConfig.getInstance().getProperty2("lawapi") + "/m_member/member/loginDispose.shtm?"
                + "username=" + UserSession.getUsername() + "&ssouid=" + UserSession.getSsouid() + "&sid=" + UserSession.getSid()
                + "&gotoURL=http://m.learning.example/";
        syncLoginCookieWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // When the login page finishes, the cookie for the finished URL is saved as the
                // user cookie string, the uuid fetch starts, and pages tagged ShareWebActivity are
                // asked to reload.
                String cookie = CookieManager.getInstance().getCookie(s);
                FramePreferences.getInstance().setUserCookies(cookie);
                UuidCookieHelper.fetchUuid();
                EventBus.getDefault().post("reloadWebView", "ShareWebActivity");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true stops the view from loading any URL the page navigates to, so
                // only the requested page is loaded.
                return true;
            }
        });
        try {
            syncLoginCookieWebView.loadUrl(gotoUrl);
            Log.d("X5WebView", "setMCookie: ");
            // loadUrl only starts the load, so this RELOAD_WEBVIEW event is posted before the
            // login page has finished or set its cookies.
            EventBus.getDefault().post("RELOAD_WEBVIEW", "RELOAD_WEBVIEW");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录同步 cookie
     */
    private static void syncCourseCookie(Context context) {
        // The endpoint is courseapi plus the path held in ADD_COOKIE, with sid, ssouid and
        // username appended; the response itself sets the cookies, so page completion needs no
        // handling.
        String homeUrl = AssetConfig.getInstance().getProperty2("courseapi") + AssetConfig.getInstance().getProperty2("ADD_COOKIE");
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", UserSession.getSid());
        params.put("ssouid", UserSession.getSsouid());
        params.put("username", UserSession.getUsername());
        String finalUrl = StringUtil2.appendParams(homeUrl, params);

        X5WebView syncCourseCookieWebView = new X5WebView(context);
        syncCourseCookieWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return true;
            }
        });
        try {
            syncCourseCookieWebView.loadUrl(finalUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出 cookie
     */
    private static void logoutWeb(Context context) {
        X5WebView logoutWebView = new X5WebView(context);
        String outUrl = AssetConfig.getInstance().getProperty2("lawapi") + "/m_member/mycenter/logout.shtm";
        logoutWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // After the logout page finishes, the cookie still present for its URL overwrites
                // the stored user cookie string.
                String cookie = CookieManager.getInstance().getCookie(s);
                FramePreferences.getInstance().setUserCookies(cookie);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return true;
            }
        });
        try {
            logoutWebView.loadUrl(outUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清除cookies
     */
    private static void clearCookieWeb(Context context) {
        // The URL is courseapi plus the CLEAR_COOKIE path; like the course sync, this relies only
        // on the response and ignores page completion.
        String homeUrl = AssetConfig.getInstance().getProperty2("courseapi") + AssetConfig.getInstance().getProperty2("CLEAR_COOKIE");
        X5WebView clearWebView = new X5WebView(context);
        clearWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return true;
            }
        });
        try {
            clearWebView.loadUrl(homeUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
