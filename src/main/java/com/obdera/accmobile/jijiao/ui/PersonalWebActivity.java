/*
 * Shows the profile-editing web page in a Tencent X5 WebView, with a title bar and a progress bar
 * driven by the page's load progress and title. getUrl exposes an extra bridge and then builds a
 * signed query: an MD5 over a fixed prefix, the user id, app version, platform source and the
 * current time, sent together with those same values. The page calls back through the bridge set
 * up in initWebBridge when the edit succeeds, which shows a toast and closes the activity.
 * onCreate styles the status bar and onDestroy tears that styling down.
 */
package com.obdera.accmobile.jijiao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PersonalWebActivity extends X5JSNewWebActivity {

    @Override
    protected void initWebBridge() {
        // The anonymous JsBridge adds one page-callable method; calling it shows a long success
        // toast and finishes the activity, returning the user to the previous screen.
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void jxjyModifyUserInfoSuccess() {
                ToastUtil.showToast(PersonalWebActivity.this, "修改成功", Toast.LENGTH_LONG);
                PersonalWebActivity.this.finish();
            }
        };
    }

    @Override
    public TitleBarView createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
    }

    @Override
    protected void configureWebView() {
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);

                // Any progress below 100 keeps the bar visible and 100 hides it, so a page that
                // reaches 100 and then starts loading again shows the bar again.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);

                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }


            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // Titles longer than 16 characters keep their first 16 plus "...", so a
                // 20-character title shows 16 characters and an ellipsis; a null or empty title
                // falls back to the same fixed text that getPageTitle returns.
                if (s != null && s.length() > 16) {
                    if (titleBar == null) return;
                    titleBar.getTitle_text().setText(s.subSequence(0, 16) + "...");
                } else {
                    if (TextUtils.isEmpty(s)) {
                        titleBar.getTitle_text().setText("修改个人资料");
                    } else {
                        titleBar.getTitle_text().setText(s);
                    }

                }
            }

        });

    }

    @Override
    protected String getPageTitle() {
        return "修改个人资料";
    }

    /**
     * Left empty so long-pressing the page opens no menu.
     */
    @Override
    protected void showLongClickMenu() {

    }

    @Override
    protected String getJsInterfaceName() {
        return "and";
    }

    @Override
    protected String getUrl() {

        // A second, plain JsBridge with no added methods is exposed under "JavaScriptInterface",
        // and only when the web view already exists at the moment the URL is requested.
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(webView) {
            }, "JavaScriptInterface");
        }


        // The user id comes from the local database, looked up by the uid and area id held in
        // PageExtra.
        String userId = LocalDbService.findUserId(PageExtra.getUid(), PageExtra.getAreaId());
        String time = DateUtil.formatDateTime(new Date());
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String platFormSource = "1";
        Map<String, String> keyValues = new HashMap<>();
        // The digest input is the concatenation prefix + userId + version + platformSource + time
        // in that order; changing the order or any one value changes the resulting pkey.
        String pkey = Md5Util.md5Utf8Hex("PKEY_SALT_PLACEHOLDER" + userId + version + platFormSource + time);
        keyValues.put("pkey", pkey);
        keyValues.put("userId", userId);
        keyValues.put("platformSource", platFormSource);
        keyValues.put("time", time);
        keyValues.put("version",version);

        // All five values are handed to StringUtil2.buildUrl together with the fixed endpoint to
        // form the page address.
        return StringUtil2.buildUrl("https://userinfo.example/m/AppUserInfo/Index",keyValues);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(PersonalWebActivity.this)
                .transparentStatusBar() //透明状态栏
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(PersonalWebActivity.this).destroy();
    }
}
