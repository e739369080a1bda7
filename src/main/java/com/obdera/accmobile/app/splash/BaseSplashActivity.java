/*
 * Base class for splash screens. initData records a launch line and notes whether the network is
 * up. onStart schedules goToNextScreen once, after splashDelay milliseconds. onSplashFinished,
 * only when the network was up, clears stored ad-click state and starts the device-info startup
 * request. Back presses are swallowed while the splash shows, and Rx subscriptions passed to
 * addDisposable are disposed in onDestroy.
 */
package com.obdera.accmobile.app.splash;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.startup.appstate.AppStateStore;
import com.obdera.startup.device.DeviceInfo;
import com.obdera.startup.device.DeviceType;
import com.obdera.startup.util.DeviceInfoJsonBuilder;
import com.obdera.startup.request.PhoneMessageProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Date;

public abstract class BaseSplashActivity extends com.obdera.baseui.activity.BaseSplashActivity {
    /**
     * Static, so a change applies to every splash instance that schedules afterwards.
     */
    public static int splashDelay = 1000;
    protected String splashMode = "1";
    private SafeHandler timer = new SafeHandler();

    private PhoneMessageProvider loader;
    private Runnable toMainRunnable = new Runnable() {
        @Override
        public void run() {
            goToNextScreen();
        }
    };
    private CompositeDisposable disposables;
    /**
     * Set in initData() from network availability. Startup reporting and ad-state clearing run only
     * when it is true.
     */
    protected boolean needsSetup = false;   //是否进行启动设置存有有网数据
    private boolean started;
    private boolean delayScheduled;

    private void recordLaunch() {
        // The record is the network type, a '#', then the formatted current time.
        String launchRecord = PhoneUtil.getNetworkType(context) + "#" + DateUtil.formatDateTime(new Date());
        AppStateStore.getInstance().appendRunRecord(launchRecord);
    }

    private void loadStartupData() {
        if (needsSetup) {
            // The device-info request is sent only in mode "1", which initData sets.
            if ("1".equals(splashMode)) {
                String info = DeviceInfoJsonBuilder.toJson(new DeviceInfo(this, DeviceType.ANDROID_MOBILE));
                loader = new PhoneMessageProvider(info, context);
                loader.enqueue();
            }
        }
    }

    @Override
    protected void release() {

    }

    /**
     * Does nothing, so the back key cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() {

    }

    public void addDisposable(Disposable rxDisposable) {
        // Created on the first add; if nothing was ever added, there is nothing to dispose.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(rxDisposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * 设置splash的显示方式
     */
    /** 闪屏是任务栈的根（正常启动）时调用；默认照常继续启动流程 */
    protected void onTaskRootLaunch() {
    }

    protected void setSplashMode(String splashMode) {
        this.splashMode = splashMode;
    }

    protected void onSplashFinished() {
        if (needsSetup) {
            AppPreferences.getInstance2().setJoinAd(false);
            AppPreferences.getInstance2().setAdDetailsUrl("");
            loadStartupData();
        }
    }

    protected abstract void goToNextScreen();

    protected void scheduleJump() {
        // Set before posting, so a later onStart cannot schedule a second jump.
        delayScheduled = true;

        try {
            if (timer != null) {
                timer.postDelayed(toMainRunnable, splashDelay);
            }
        } catch (Exception e) {
            // If posting throws, the jump happens immediately rather than not at all.
            goToNextScreen();
        }
    }

    @Override
    protected void initData() {
        needsSetup = NetworkUtil.isNetworkAvailable(context);
        setSplashMode("1");
        recordLaunch();
    }

    /** 闪屏的停留由 scheduleJump 计时（onStart），这里只处理外部带来的跳转 */
    @Override
    protected void loadData() {
        handleJumpIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible; the flag limits scheduling to the
        // first time.
        if (!started) {
            started = true;
            //如果没有延迟执行启动任务的话，就等timer执行启动
            if (!delayScheduled) scheduleJump();
        }
    }
}
