/*
 * Overlays a splash ad on the current Activity window. show() moves the window's first content
 * view inside this layout, then stacks a hidden web page, a full-size click overlay and a skip
 * button over it. Nothing appears until the page finishes loading. At that point the countdown
 * starts with message 11 on the caller's handler, and updateCountdown keeps reposting that message
 * once a second. closeAd cancels pending 11 messages and sends message 2; the countdown, the skip
 * button or a usable ad click can each trigger it. show must run before updateCountdown or
 * closeAd, because it sets the handler and creates the views they use.
 */
package com.obdera.accmobile.app.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.StringUtils;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@SuppressLint("ViewConstructor")
public class AdvertiseLayout extends FrameLayout {

    private ViewGroup rootView;
    private X5WebView webView;
    private TextView skipButton;
    private TextView adClickView;
    private SafeHandler timer;
    private int countdown = 5;
    /**
     * Makes sure the countdown starts only once, even if onPageFinished fires more than once.
     */
    private boolean loaded = false;
    private String url;
    private String clickUrl;
    /**
     * Must be an Activity, because show() casts it to reach the window's decor view.
     */
    private Context context;


    public AdvertiseLayout(Context context, AttributeSet attrs, int nStyle, String url, String clickUrl) {
        super(context, attrs, nStyle);
        this.context = context;
        this.url = url;
        this.clickUrl = clickUrl;
    }

    public AdvertiseLayout(Context context, AttributeSet attrs, String url, String clickUrl) {
        this(context, attrs, 0, url, clickUrl);
    }

    public AdvertiseLayout(Context context, String url, String clickUrl) {
        this(context, null, url, clickUrl);
    }


    /**
     * 关闭广告
     */
    private void closeAd() {
        // Removing pending 11 messages stops the once-a-second countdown chain before message 2 is
        // sent.
        timer.removeMessages(11);
        timer.sendEmptyMessage(2);
        skipButton.setVisibility(GONE);
    }

    /**
     * Shows the current value, then either closes the ad at zero or below, or decrements and
     * schedules the next tick. With duration 3, show() sets 4 and onPageFinished drops it to 3, so
     * successive calls display 3, 2, 1 and 0, and the call that displays 0 closes the ad.
     */
    public void updateCountdown() {
        skipButton.setText(ModelApplication.getAppContext().getString(R.string.ad_time, String.valueOf(countdown)));
        if (this.countdown <= 0) {
            closeAd();
        } else {
            countdown--;
            timer.sendEmptyMessageDelayed(11, 1000L);
        }
    }

    public void show(SafeHandler h, final int duration) {
        this.timer = h;
        // The extra 1 is used up by the decrement in onPageFinished, so the first tick displays
        // exactly duration.
        countdown = duration + 1;    //加载完成后，开始倒计时，而不是把加载的时间算在广告的显示时间里
        // 拿出第一个子View
        rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // The decor view's first child is the existing window content; it is added back at the
        // bottom so the splash stays visible under the ad until the page loads.
        View mSplashView = rootView.getChildAt(0);
        // 将自己添加到View树
        setBackgroundColor(Color.TRANSPARENT);
        rootView.removeView(mSplashView);
        rootView.addView(this);

        addView(mSplashView);

        webView = new X5WebView(context);
        LayoutParams layoutParamsWW = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParamsWW);
        webView.setBackgroundColor(Color.WHITE);
        webView.setVisibility(View.GONE);
        // Serves a cached copy when one exists, whatever its age, and goes to the network only
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(url);
        addView(webView);

        adClickView = new TextView(context);
        adClickView.setVisibility(View.GONE);
        LayoutParams layoutParamsWW1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adClickView.setLayoutParams(layoutParamsWW1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            adClickView.setBackground(null);
        }
        // Resets the stored ad-click flag and URL, so they hold a value only if this ad's overlay
        // is tapped.
        AppPreferences.getInstance2().setJoinAd(false);
        AppPreferences.getInstance2().setAdDetailsUrl("");
        adClickView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Taps do nothing when clickUrl is empty or the literal text "null"; otherwise the
                // URL is stored and the ad closes at once.
                if (!StringUtils.isEmpty(clickUrl) && !"null".equals(clickUrl)) {
                    AppPreferences.getInstance2().setJoinAd(true);
                    AppPreferences.getInstance2().setAdDetailsUrl(clickUrl);
                    closeAd();
                }
            }
        });
        addView(adClickView);

        skipButton = new TextView(context);
        skipButton.setVisibility(View.GONE);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        // Margins are raw pixels (top 80, right 80), so the visible offset changes with screen
        // density.
        layoutParams.setMargins(0, 80, 80, 0);
        skipButton.setLayoutParams(layoutParams);
        skipButton.setBackgroundResource(R.drawable.splash_time_backgroud_shape);
        skipButton.setTextColor(Color.WHITE);
        skipButton.setText(ModelApplication.getAppContext().getString(R.string.ad_go));

        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                closeAd();
            }
        });
        addView(skipButton);

        // 启动时间倒计时器
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
                // Returning false lets the web view load every navigation itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.log("onPageFinished", "=onPageFinished=>");
                view.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
                // The page, overlay and skip button appear together only after loading, so a slow
                // page leaves the splash showing.
                webView.setVisibility(View.VISIBLE);
                adClickView.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                if (!loaded) {
                    countdown--;
                    timer.sendEmptyMessageDelayed(11, 1000L);
                    loaded = true;
                }
            }
        });
    }
}
