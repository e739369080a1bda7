/*
 * Loads the page named by the "h5Url" intent extra in the X5 web activity. If that url contains
 * the courseapi property plus the campaign activity path, it appends a signed query string. The
 * title bar has three buttons: close finishes the activity, share posts the page title and url,
 * and back steps through the web history before finishing. The chrome client drives the progress
 * bar and shortens long page titles. jsFunction returns the name "JavaScriptInterface", and
 * setJSFunction builds a bridge whose jumpMyTask opens MyTaskActivity for a logged-in user or the
 * login page otherwise. The url field is written by webUrl and read by shareWebPage, so sharing
 * depends on webUrl having run first.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;

public class AdvertisementH5Activity extends X5JSWebActivity {

    /**
     * Set by webUrl to the intent url, with buildParams appended when it matched; shareWebPage
     * does nothing while it is null or empty.
     */
    private String url;

    /**
     * Both branches end with finish(), so after the new screen or the login page closes, the user
     * does not return to this ad page.
     */
    private void openActivityIfLoggedIn(Class cls) {
        if (UserSession.isLogin()) {
            Intent intent = new Intent(AdvertisementH5Activity.this, cls);
            intent.putExtra("from", "homeRecommentFragment");
            startActivity(intent);
        } else {
            LoginHelper.openLoginPage(AdvertisementH5Activity.this);
        }
        finish();
    }

    private void shareWebPage() {
        if (url == null || url.length() == 0) {
            return;
        }
        // The share message has empty content, the web view's current title and the url as it was
        // loaded; "share_web" is passed to ShareUtils with it.
        ShareMessage message = new ShareMessage();
        message.setContent("");
        message.setTitle(webView.getTitle());
        message.setUrl(url);
        ShareUtils.showSharePopup(AdvertisementH5Activity.this, message, "share_web");
    }

    /**
     * The left button only closes the screen once the web view has no page left to go back to.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        WebTitleBar titleBar = new WebTitleBar(this);
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                shareWebPage();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                goBackOrFinish();
            }
        });
        return titleBar;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible at any progress below 100 and is hidden at 100.
                if ((progressBar != null) && (newProgress != 100)) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (progressBar == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // A title longer than 16 characters keeps its first 16 and gains "...", so a
                // 20-character title shows as 19 characters; a null or empty title is replaced by
                // the fixed text "学习流程".
                final int length = 16;//要截取的字符串的长度
                TextView familyTextView;

                //标题字符串的长度大于要截取的长度，则各多余的字符用省略号...代替
                if ((title != null) && (title.length() > length)) {
                    if (titleBar == null) {
                        return;
                    }
                    familyTextView = titleBar.getTitle_text();
                    title = title.subSequence(0, length) + "...";
                } else if (!TextUtils.isEmpty(title)) {
                    //标题字符串的长度不大于要截取的长度，则截取整个字符串
                    familyTextView = titleBar.getTitle_text();
                } else {
                    //标题字符串为空，则标题设为“学习流程”
                    familyTextView = titleBar.getTitle_text();
                    title = "学习流程";
                }
                familyTextView.setText(title);
            }
        });
    }


    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {

            // @JavascriptInterface exposes this method to script in the loaded page.
            @JavascriptInterface
            public void jumpMyTask() {
                openActivityIfLoggedIn(MyTaskActivity.class);
            }
        };

    }

    @Override
    protected String setTitle() {
        return "广告界面";
    }

    /**
     * The "1" inside src matches platformSource=1 in the query, and time, userID and version
     * appear in both src and the query.
     */
    public String buildParams() {
        String uid = UserSession.getUid();
        // With no logged-in uid, "-1" is used both in the signed string and as the userID
        // parameter.
        String userID = StringUtils.isEmpty(uid) ? "-1" : uid;
        String time = DateUtil.formatDateTime(new Date());
        String ltime = AppPreferences.getInstance2().getLongtime();
        String version = PhoneUtil.getVersionName(BaseApplication.appContext);
        String _key = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // pkey is the UTF-8 MD5 hex of this exact concatenation, so changing the order or any part
        // changes the signature.
        String src = userID + SourceIdResolver.getSourceId() + "1" + version + time + AppPreferences.getInstance2().getToken() + _key;
        String pkey = Md5Util.md5Utf8Hex(src);
        // The result begins with "?" and is appended directly onto the page url by webUrl.
        return "?ltime=" + ltime + "&pkey=" + pkey + "&platformSource=1&time=" + time + "&userID=" + userID + "&version=" + version;
    }

    @Override
    protected String webUrl() {
        url = getIntent().getStringExtra("h5Url");
        String courseurl = AssetConfig.getInstance().getProperties().getProperty("courseapi");
        String strUrl2 = courseurl + "/mobilewap/wap/school/doubleDan/activity.shtm";
        // Only urls containing courseapi plus this path get the parameters; every other url loads
        // exactly as it was passed in.
        if (url.contains(strUrl2)) {
            url = url + buildParams();
        }
        return url;
    }

}
