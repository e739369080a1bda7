/*
 * Opens the mock-exam page in a WebView. onCreate builds a login URL from the intent's "cware"
 * subject, the user id, the app version, a timestamp and a stored private key. It signs these with
 * an MD5 pkey, registers two JavaScript bridges and loads the URL with spaces escaped. The page
 * ends the session by calling exam.close(), which reaches the main thread through closeHandler.
 * The back key asks for confirmation while the page still has history.
 */
package com.obdera.accmobile.exam.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.PackageUtil;
import com.obdera.web.bridge.JsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 模拟考使用的独立界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ExamWebActivity extends Activity {

    /**
     * Sent as platformSource and also included in the signed string, so both must stay the same
     * value.
     */
    private final int loadType = 1;

    private WebView webView;

    private Context activityContext;
    /**
     * Replaced by buildExamUrl before anything is loaded.
     */
    private String examUrl = AssetConfig.getInstance().getProperty2(
            "courseapi")
            + "/mobilewap/wap/moniexam/login/loginExam.shtm?userID=10000001&flag=&eduSubjectID=149&pkey=PKEY_PLACEHOLDER";

    @SuppressLint("SimpleDateFormat")
    private void buildExamUrl() {
        // The intent must carry a Cware under "cware"; without it, getEduSubjectID throws a
        // NullPointerException.
        Cware tempCware = (Cware) getIntent().getSerializableExtra("cware");
        String eduSubjectID = tempCware.getEduSubjectID();
        // This format puts a space between date and time, which is why onCreate replaces spaces
        // with %20 before loading.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        String privateKey = AppPreferences.getInstance2()
                .getPreferencePrivateKey(); // 应用密钥
        PackageInfo pi = PackageUtil.getPackageInfo(this); // 应用版本号
        String versionName = pi.versionName;
        String userid = UserSession.getUserId();
        // Fields are joined without separators in this exact order and hashed, so the pkey changes
        // if the order or any field changes.
        String key = userid + eduSubjectID + loadType + versionName + time
                + privateKey;
        String pkey = Md5Util.md5Utf8Hex(key);// MD5,签名值
        // The random value is appended after pkey and is not part of the signed string.
        String random = String.valueOf(new Random().nextLong());
        String baseUrl = AssetConfig.getInstance().getProperty2(
                "courseapi")
                + "/mobilewap/wap/moniexam/login/loginExam.shtm?userID=";
        baseUrl += userid + "&time=" + time;
        baseUrl += "&eduSubjectID=" + eduSubjectID + "&version=" + versionName
                + "&platformSource=" + loadType + "&pkey=" + pkey + "&random="
                + random;
        this.examUrl = baseUrl;
        Logger.log("request", examUrl);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.exam_web_webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);

        ExamJsBridge examJs = new ExamJsBridge();
        // "exam" exposes close() to the page; the second name binds an anonymous JsBridge tied to
        // this same WebView.
        webView.addJavascriptInterface(examJs, "exam");
        webView.addJavascriptInterface(new JsBridge(webView) {
        }, "JavaScriptInterface");

    }

    private void setupWebClients() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                ExamJsBridge examJs = new ExamJsBridge();
                webView.addJavascriptInterface(examJs, "exam");
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new SameWindowWebViewClient());

    }

    private void initExtras() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_web);
        activityContext = this;
        buildExamUrl();
        initWebView();
        setupWebClients();
        initExtras();
        // Escapes the space inside the time parameter so the URL stays valid.
        webView.loadUrl(examUrl.replace(" ", "%20"));
    }

    /**
     * 给webview设置拦截跳转，在当前webview中打开链接。
     */
    class SameWindowWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
            if (id == 1) {
                finish();
            }
        }
    };

    class ExamJsBridge {

        @JavascriptInterface
        public void close() {
            closeHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirmation only appears when the WebView can go back. Otherwise the default back
        // handling applies. Returning true consumes the key so the activity waits for "确定".
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            new AlertDialog.Builder(this).setMessage("确认退出机考系统？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ViewClickTracker.onDialogClick(this, dialog, whichButton);
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
            // 等待用户在对话框中确认
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
