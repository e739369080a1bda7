/*
 * Shows a live-course web page in a web view and links it to native screens. loadData checks the
 * network and stores a device-info JSON in Global. It then signs a login URL with an MD5 of user
 * name, session id, live domain, a key and a timestamp, loads it, and registers script bridges.
 * When page script calls setUserInfo with a signature that matches, the activity starts a
 * websocket service, copies the user fields into Global and opens Welcome for a result. onResume
 * and onPause measure visible time, add it to Global.useTotalTime and save it with the network
 * type to shared preferences.
 */
package com.obdera.accmobile.app.ui;

import com.obdera.framework.crypto.Md5Util;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.CookieWebViewClient;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.webcast.utils.CallUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.widget.X5WebView;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.tencent.smtt.sdk.WebChromeClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LivingCourseActivity extends BaseModelActivity {

    private X5WebView webView;
    private String userName;
    private String loginTime;
    private String sessionId;
    /**
     * The same key goes into the outgoing URL signature and into the check in setUserInfo, so both
     * depend on this one value.
     */
    private String secretKey = "SIGN_KEY_PLACEHOLDER";
    private String liveDomain;
    private WebTitleBar titleBar;
    /**
     * Millisecond timestamps around one visible period; onPause adds their difference in whole
     * seconds.
     */
    private long enterTime, leaveTime;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initContentView() {
        setContentView(R.layout.activity_living_course);
    }

    /**
     * The action is limited to this app's package because Android 5.0 and later reject implicit
     * service intents.
     */
    private void startWebSocketService() {
        final Intent startWebsocketIntent = new Intent();
        startWebsocketIntent.setAction("com.app.websocketServer");
        startWebsocketIntent.setPackage(getPackageName());
        startService(startWebsocketIntent);
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText("直播课");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // The close button is shown here; setListeners gives it its click handler.
        titleBar.closeButton.setVisibility(View.VISIBLE);

        // This is set before the network check, so onPause still has a start time on the error
        // path.
        enterTime = new Date().getTime();
        // With no network, the method shows the error view and returns before any web view setup,
        // so no URL is loaded and no bridge is registered.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            bottomBar.setMessage("当前网络不可用，请检查网络设置");
            showErrorView();
            return;
        }

        String androidVersion = android.os.Build.VERSION.RELEASE;
        // 手机软件的基本信息的封装，
        String phoneType = android.os.Build.MODEL;// 手机型号
        // appName, client_version and deviceID are empty strings, and client_type is the number 1,
        // not a string.
        Global.androidJsonStr = "{\"platform\":\"" + phoneType + "\",\"appName\":\"" + "" + "\",\"OS\":\"" + "android"
                + "\",\"OS_version\":\"" + androidVersion + "\",\"client_type\":" + 1 + ",\"client_version\":\"" + ""
                + "\",\"deviceID\":\"" + "" + "\"}";

        webView.setWebChromeClient(new WebChromeClient());
        userName = UserSession.getUserName();
        sessionId = UserSession.getSessionId();
        liveDomain = AssetConfig.getInstance().getProperties().getProperty("livedomain");
        if (StringUtil2.isEmpty(liveDomain)) {
            liveDomain = AssetConfig.getInstance().getProperties().getProperty("livedomain");
        }
        webView.setWebViewClient(new CookieWebViewClient());
        // The activity itself is exposed as "StartActivity", so page script can call its annotated
        // methods getAppVer, startCall and setUserInfo.
        webView.addJavascriptInterface(this, "StartActivity");

        long longtime = new Date().getTime();
        // The same longtime value goes into the URL as t, so every signed input except the key is
        // sent alongside the key.
        String key = Md5Util.md5Sized(userName + sessionId + liveDomain + secretKey + longtime, 16);

        String url = "https://m.live-courses.example/api/loginDispose.shtm?gotoURL=" + UrlDefine.gotoURL + "&userName=" + userName + "&t=" + longtime + "&domain=" + liveDomain + "&sid=" + sessionId + "&key=" + key;
        Logger.debug("web", url);

        webView.loadUrl(url);
        webView.addJavascriptInterface(new Object() {
        }, "demo");

        // Page script calls jsMethod on this object: "0" goes back in web history and "1" closes
        // the activity.
        webView.addJavascriptInterface(new NavigationBridge(LivingCourseActivity.this), "getExitValue");

        //图片加载器配置
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .defaultDisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions.createSimple())
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(getApplicationContext(), 5000, 30000))
                .build();
        // Applies the configuration above: three threads, newest requests first, 5 s connect and
        // 30 s read timeouts, and a disk cache of at most 50 MB and 100 files.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("初始界面的onResume方法");
        // This is reset on each resume so onPause counts only the latest visible period.
        enterTime = new Date().getTime();

        // Paired with webView.onPause in onPause.
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("初始界面的onDestroy方法");
    }


    /**
     * 接收web消息
     */
    private class NavigationBridge {
        /**
         * jsMethod uses the outer webView and finish rather than this context.
         */
        Context hostContext;

        public NavigationBridge(Context c) {
            hostContext = c;
        }

        /**
         * Bridge calls arrive on a background thread, so goBack is posted to the web view's
         * thread; action strings other than "0" and "1" do nothing.
         */
        @JavascriptInterface
        public void jsMethod(String action) {
            if (action.equals("0")) {
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        webView.goBack();
                    }
                });
            } else if (action.equals("1")) {
                finish();
            }

        }
    }

    @Override
    public TitleBarView createTitleBar() {
        // titleBar is assigned here; loadData and setListeners dereference it, so this must run
        // before them.
        titleBar = new WebTitleBar(this);
        return titleBar;
    }

    private long lastTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity instead of going back in web history, and the event is still
        // passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListeners() {
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    @Override
    protected void findViews() {
        // loadData and onResume use webView, so it must be bound before they run.
        webView = (X5WebView) findViewById(R.id.xw_living_course);
    }

    @Override
    protected void initData() {
    }

    /**
     * 存储使用时长
     */
    @Override
    protected void onPause() {
        super.onPause();
        leaveTime = new Date().getTime();
        // Integer division truncates each period to whole seconds; for example, 45,900 ms adds 45.
        Global.useTotalTime += ((leaveTime - enterTime) / 1000);
        // The total is stored as a string under "totalTime", and "runSP" holds the network type,
        // "#", then the leave time to the minute.
        SharedPreferences app_spf = getSharedPreferences(Global.sharePreferenceName, MODE_PRIVATE);
        SharedPreferences.Editor editor = app_spf.edit();
        editor.putString("totalTime", String.valueOf(Global.useTotalTime));
        System.out.println("初始界面的onPause方法____总时间：" + Global.useTotalTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String runSP = PhoneUtil.getNetworkType(this) + "#" + sdf.format(leaveTime);
        editor.putString("runSP", runSP);
        // commit writes synchronously before the web view is paused.
        editor.commit();
        webView.onPause();
    }

    @JavascriptInterface
    public int getAppVer() {
        // Returns the fixed version 2 to page script.
        return 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String message = "";
        // Only request code 1, the Welcome launch from setUserInfo, is handled; result codes 2 to
        // 5 each show a toast and any other code returns without one.
        if (requestCode == 1) {

            if (resultCode == 2) {
                message = "你被请出了该教室!!!";
            } else if (resultCode == 3) {
                message = "你的帐户在其他地方登录!!!";
            } else if (resultCode == 4) {
                message = "请求异常!!!";
            } else if (resultCode == 5) {
                message = "长连接连接异常!!!";
            } else
                return;
            ToastUtil.showToast(this, message, Toast.LENGTH_SHORT);
        }

    }

    @JavascriptInterface
    public void startCall(String phone) {

        CallUtils.callPhone(LivingCourseActivity.this, phone);

    }

    @JavascriptInterface
    public void setUserInfo(String course_code, String userName, String userId, String userNick, String loginTime, String sign, String sid) {

        // The fields are joined in a different order from the URL signature: course_code, userId,
        // loginTime, userName, key, sid.
        String signString = course_code + userId + loginTime + userName + secretKey + sid;

        String md5 = Md5Util.md5Sized(signString, 16);

        // If the signature does not match, the method returns silently and nothing is started or
        // stored.
        if (!md5.equals(sign)) {
            return;
        }
        startWebSocketService();
        Global.userName = userName;
        Global.userNick = userNick;
        // The nick falls back to the user name when it is null or empty.
        if (Global.userNick == null || Global.userNick.equals("")) {
            Global.userNick = Global.userName;
        }
        Global.userId = userId;
        Global.course_code = course_code;
        this.loginTime = loginTime;
        Global.sid = sid;
        Logger.debug("request", "Welcome");

        // Request code 1 ties Welcome's result codes to the messages in onActivityResult.
        Intent intent = new Intent(this, Welcome.class);

        intent.putExtra("loginTime", loginTime);
        startActivityForResult(intent, 1);
    }
}
