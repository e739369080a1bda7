/*
 * Shows lecture notes in a WebView and drives them through JavaScript calls. init loads a blank
 * asset page. Once it finishes, showPaper pushes the stored html with setContent, and syncPaper
 * moves to a div with setDIV. A main-looper handler retries showPaper every 500 ms while html is
 * empty and every 1000 ms while the blank page is unfinished. Page script calls back through the
 * "js" bridge to report the current div to a PaperListener, to unescape text and to reload. Text
 * size lives in WebSettings as one of the percentages 40, 70, 100, 130 or 160.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.ResourceIds;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.framework.crypto.UrlCodec;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

@SuppressWarnings("deprecation")
public class BasePaper extends WebView {

    /**
     * Set when html is pushed into the page, or by subclasses when paper arrives; syncPaper does
     * nothing while it is false.
     */
    protected boolean ready = false;
    protected boolean loading = false;
    /**
     * Turned true only by PaperPageClient once blank.html finishes and never turned back, so
     * reset() does not force the page to reload.
     */
    private boolean pageLoaded = false;
    protected String html;
    protected String divId = "";
    protected Context context;
    protected TimePointManager timelist;
    protected PaperListener listener;

    public boolean isReady() {
        return ready;
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getDivID() {
        return divId;
    }

    public void setDivID(String divID) {
        this.divId = divID;
    }

    public TimePointManager getTimelist() {
        return timelist;
    }

    public boolean hasTimeList() {
        return timelist != null && !timelist.isEmpty();
    }

    public void setTimelist(TimePointManager timelist) {
        this.timelist = timelist;
    }

    public void setBasePaperListener(PaperListener listener) {
        this.listener = listener;
    }

    /**
     * Bound to the main looper, so loadUrl from these messages runs on the UI thread: what 1 loads
     * the html, what 2 retries showPaper, and other codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    loadHtml();
                    break;
                case 2:
                    showPaper();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public BasePaper(Context context) {
        super(context);
        this.context = context;
        // Starts with the shared TimePointManager instance; subclasses can replace it once time
        // points load.
        timelist = TimePointManager.getInstance();
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void init() {
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSaveFormData(false);
        ws.setSavePassword(false);
        ws.setSupportZoom(true);
        setWebChromeClient(new PaperChromeClient());
        setWebViewClient(new PaperPageClient());
        addJavascriptInterface(new JsBridge(), "js");
        // Loading of html waits for this exact URL to report finished in PaperPageClient.
        loadUrl("file:///android_asset/blank.html");
        // 设置scrollbar风格
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    // 显示
    public void showPaper() {
        // Keeps retrying until both conditions hold. With html empty it checks again in 500 ms;
        // with html set but the page unfinished, in 1000 ms; with both ready it loads at once.
        if (!StringUtil2.isNotEmpty(html)) {
            handler.sendEmptyMessageDelayed(2, 500);
        } else {
            if (pageLoaded) {
                Logger.info( "BasePaper", "拿到讲义数据即将显示");
                loadHtml();
            } else {
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    }

    private void loadHtml() {
        // Marks the paper ready, then applies the saved text size and background colour, and only
        // then injects the content. The html is passed through UrlCodec.escape inside a
        // single-quoted script string.
        ready = true;
        webSetting();
        setIBackgroundColor(PlayerSettings.getInstance5().getBackgroundColor());
        this.loadUrl("javascript:setContent('" + UrlCodec.escape(html) + "')");
    }

    // 同步
    // javascript:setDIV('id')
    public void syncPaper(String divID) {
        // Before ready, or with an empty id, the call is dropped, and divId keeps its old value;
        // the id goes into the script string unescaped.
        if (isReady() && StringUtil2.isNotEmpty(divID)) {
            this.divId = divID;
            this.loadUrl("javascript:setDIV('" + divId + "')");
        }
    }

    public void showLoading() {
        if (pageLoaded) {
            loadUrl("javascript:showLoading()");
        }
    }

    // 设置文字颜色
    public void setTextColor(String color) {
        // The colour is placed inside single quotes in the script call exactly as given.
        loadUrl("javascript:setTextColor('" + color + "')");
    }

    // 设置背景颜色
    public void setIBackgroundColor(String color) {
        loadUrl("javascript:setBackgroundColor('" + color + "')");
    }

    public void setStyleDay() {
        loadUrl("javascript:setStyleDay()");
    }

    public void setStyleNight() {
        loadUrl("javascript:setStyleNight()");
    }

    private void webSetting() {
        WebSettings ws = getSettings();
        // Maps the saved percentage to a TextSize; only 40, 70, 100, 130 and 160 match, and any
        // other value keeps NORMAL, so 130 gives LARGER and 115 gives NORMAL.
        int fontsize = PlayerSettings.getInstance5().getPaperTextSize();
        TextSize textSize = TextSize.NORMAL;
        switch (fontsize) {
            case 40:
                textSize = TextSize.SMALLEST;
                break;
            case 70:
                textSize = TextSize.SMALLER;
                break;
            case 100:
                textSize = TextSize.NORMAL;
                break;
            case 130:
                textSize = TextSize.LARGER;
                break;
            case 160:
                textSize = TextSize.LARGEST;
                break;
            default:
                break;
        }
        ws.setTextSize(textSize);
    }

    /**
     * Inverse of the mapping in webSetting, so NORMAL and any unmatched size both read back as
     * 100.
     */
    public int getFontSize() {
        WebSettings ws = getSettings();
        TextSize textSize = ws.getTextSize();
        if (textSize == TextSize.SMALLEST) {
            return 40;
        } else if (textSize == TextSize.SMALLER) {
            return 70;
        } else if (textSize == TextSize.NORMAL) {
            return 100;
        } else if (textSize == TextSize.LARGER) {
            return 130;
        } else if (textSize == TextSize.LARGEST) {
            return 160;
        }
        return 100;
    }

    /**
     * Changes only the WebSettings, not the saved preference, so the next loadHtml reapplies the
     * stored size; 85 falls to the default and sets NORMAL.
     */
    public void setFontSize(final int fontsize) {
        WebSettings ws = getSettings();
        switch (fontsize) {
            case 40:
                ws.setTextSize(TextSize.SMALLEST);
                break;
            case 70:
                ws.setTextSize(TextSize.SMALLER);
                break;
            case 100:
                ws.setTextSize(TextSize.NORMAL);
                break;
            case 130:
                ws.setTextSize(TextSize.LARGER);
                break;
            case 160:
                ws.setTextSize(TextSize.LARGEST);
                break;
            default:
                ws.setTextSize(TextSize.NORMAL);
                break;
        }
    }

    final class PaperChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            // Confirms every alert at once and returns true, so no dialog appears and the page
            // script carries on.
            result.confirm();
            return true;
        }

    }

    class PaperPageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the blank asset page sets pageLoaded; later script URLs leave it as it is.
            if (url.equalsIgnoreCase("file:///android_asset/blank.html")) {
                pageLoaded = true;
            }
            super.onPageFinished(view, url);
        }

    }

    /**
     * Bridge methods are called on a WebView background thread, not the UI thread, which is why
     * clickOnAndroid posts through handler.
     */
    class JsBridge {

        // js回调 同步播放器数据
        @JavascriptInterface
        public void syncPlayer(String divId) {
            if (listener != null) {
                listener.onSyncPlayer(divId);
            }
        }

        // js调用,由讲义解密
        @JavascriptInterface
        public String unescape(String timesource) {
            // On failure the page gets the localized paper-error text in place of the decoded
            // value.
            try {
                return UrlCodec.unescape(timesource);
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = context.getString(ResourceIds.StringIds.player_error_paper);
                Logger.error( "BasePaper", errorMsg);
                return errorMsg;
            }
        }

        // js调用 重新加载
        @JavascriptInterface
        public void clickOnAndroid() {
            // loadUrl has to run on the UI thread; this calls setContent with no argument.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BasePaper.this.loadUrl("javascript:setContent()");
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * pageLoaded stays unchanged, so a later showPaper can inject content without reloading
     * blank.html.
     */
    protected void reset() {
        ready = false;
        loading = false;
        html = "";
    }

    public void release() {
        // Cancels pending requests tagged "BasePaper" and drops references. After this, handler is
        // null, so no method that uses handler may be called again.
        BaseApplication.getInstance().cancelPendingRequests("BasePaper");
        timelist = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        context = null;
    }
    
}
