/*
 * Shows the all-teachers page in an X5 web view and sends each link tapped in it to
 * FamousTeacherDetailActivity. onInitView reads the current major from the arguments, binds and
 * configures the web view, then loads a signed URL. When offline it shows the error bar instead;
 * its left button retries the load. A progress callback keeps the web view hidden, with loading
 * shown, until progress reaches 100.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.home.activities.FamousTeacherDetailActivity;
import com.obdera.accmobile.report.sdk.util.CodecUtil;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

/**
 * 名师风采（全部）
 */
public class FamousTeacherFragment extends ViewFactoryFragment {

    /**
     * Protected, so subclasses configuring it in onConfigureWebView can reach it.
     */
    protected X5ProgressWebView webView;
    private Major major;

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void initRetryView() {
        // The retry loads directly, with no network check; buildUrl runs again, so a fresh time
        // and pkey go out.
        showErrorView();
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                webView.webView.loadUrl(buildUrl());
            }
        });
    }

    private void loadPage() {

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            Logger.info("request", "H5 - 链接" + buildUrl());
            webView.webView.loadUrl(buildUrl());
        } else {
            initRetryView();
        }
    }

    private String buildUrl() {
        Properties properties = AssetConfig.getInstance().getProperties();
        // The base URL is the courseapi property followed by STAR_TEACHER, joined with no
        // separator.
        String url = properties.getProperty("courseapi") + properties.getProperty("STAR_TEACHER");
        String str = "";
        // Without a major the method returns an empty string, and that empty string is what gets
        // loaded.
        if (major != null) {
            // The pattern uses HH, a 24-hour clock, so 09:00 and 21:00 format differently.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String time = formatter.format(curDate);
            String versionName = PackageUtil.getPackageInfo(getActivity()).versionName;
            HashMap paramMap = new HashMap();
            paramMap.put("majorID", major.getId());
            paramMap.put("platformSource", "1");
            paramMap.put("time", time);
            paramMap.put("appVersion", PackageUtil.getPackageInfo(getActivity()).versionName);
            String privateKey = AppPreferences.getInstance2().getPreferencePrivateKey();
            // pkey is the MD5 hex of user id, major id, "1", version name, time and private key
            // joined in that order. Each value except the private key is also sent as a parameter,
            // so changing a sent value means changing this string to match.
            paramMap.put("pkey", Md5Util.md5Utf8Hex(UserSession.getUserId() + major.getId() + "1" + versionName + time + privateKey));
            paramMap.put("userID", UserSession.getUserId());
            str = CodecUtil.buildUrl(url, paramMap);
        }
        return str;
    }

    private WebViewClient webViewClient = new WebViewClient() {
        /**
         * 链接交给名师详情页打开
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the web view on the list page; every non-empty URL opens in the
            // detail screen instead.
            if (!TextUtils.isEmpty(url)) {
                openTeacherDetail(view, url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    /**
     * Title and share text are fixed; only the url comes from the page.
     */
    public void openTeacherDetail(WebView view, String url) {
        Intent intent = new Intent(getActivity(), FamousTeacherDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "名师详情");
        intent.putExtra("shareContent", "网校名师");
        startActivity(intent);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        int id = R.layout.famous_teacher_fragment;
        setContentLayout(id);

        // 获取专业
        Bundle bundle = getArguments();
        if (bundle != null) {
            major = (Major) bundle.getSerializable("currentMajor");
        }

        bindViews();
        // Configures the web view before loadPage, so the settings, client and progress handler
        // already apply to the first load.
        configWebView();
        loadPage();

    }

    public void bindViews() {
        webView = (X5ProgressWebView) findView(R.id.wv_teacher_all);
    }

    public void configWebView() {
        WebSettings webSettings = webView.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        webSettings.setSaveFormData(false);// 是否保存表单数据
        webSettings.setSavePassword(false);// 是否保存密码
        webSettings.setSupportZoom(true);// 是否支持缩放
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // No cache: each load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.webView.setWebViewClient(webViewClient);

        // Runs after the base settings and client, so a subclass can change them. It runs before
        // the chrome client is set, which replaces any chrome client a subclass sets here.
        onConfigureWebView();

        webView.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 40 hides the view and shows loading; 100 shows the view and
                // hides loading.
                if (newProgress == 100) {
                    webView.setVisibility(View.VISIBLE);
                    setLoading(false);
                } else {
                    setLoading(true);
                    webView.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * 供子类追加WebView配置
     */
    public void onConfigureWebView() {

    }
}
