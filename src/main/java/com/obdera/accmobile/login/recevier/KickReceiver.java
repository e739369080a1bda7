/*
 * Reacts to kick and warning broadcasts by logging the user out, refreshing the session id, or
 * showing the login and warning screens. onReceive checks the sender's package name, then passes
 * the surviving intent through an RxJava chain to handleKickIntent, which branches on the action
 * and the WatchDog_message extra. Session-id refresh failures come back through warningListener,
 * which either restarts login at once or defers it through scheduleKick. restartLogin is the
 * shared exit: it releases the startup manager, logs out and opens LoginActivity in a new task.
 */
package com.obdera.accmobile.login.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.nav.SidRefresher;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.login.ui.UserWarnActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 广播接收器，接收广播
 */
public class KickReceiver extends BroadcastReceiver {
    private static final String TAG = KickReceiver.class.getSimpleName();
    /**
     * Subscription of the latest onReceive chain, disposed once the intent is handled or an error
     * arrives.
     */
    private Disposable receiveDisposable;
    /**
     * Subscription of the latest scheduleKick chain, disposed after restartLogin runs or on error.
     */
    private Disposable kickDisposable;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // When the AppConfig flag is set, every broadcast is dropped before any work is done.
        if (AppConfig.ignoreKick) {
            return;
        }
        // subscribeOn makes the package check run on the main thread, while observeOn delivers
        // onNext, and so handleKickIntent, on an RxJava io thread.
        Observable.create(new ObservableOnSubscribe<Intent>() {
            @Override
            public void subscribe(ObservableEmitter<Intent> emitter) throws Exception {
                Intent value = checkPackageName(context, intent);
                emitter.onNext(value);
                emitter.onComplete();
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        receiveDisposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        onIntent((Intent) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (receiveDisposable != null && !receiveDisposable.isDisposed()) {
                            receiveDisposable.dispose();
                        }
                    }

                    public void onComplete() {
                    }

                    public void onIntent(Intent checkedIntent) {
                        // Disposal happens before the intent is handled, so the subscription is
                        // released whatever handleKickIntent then does.
                        if (receiveDisposable != null && !receiveDisposable.isDisposed()) {
                            receiveDisposable.dispose();
                        }
                        handleKickIntent(checkedIntent);
                    }
                });
    }

    /**
     * Returns the intent unchanged when its pakagename extra is missing, empty, or equal to this
     * app's package ignoring case. A sender naming a different package yields null, and any
     * exception while reading also yields null.
     */
    private Intent checkPackageName(Context context, Intent intent) {
        try {
            String senderPackageName = intent.getStringExtra("pakagename");
            if (StringUtil2.isNotEmpty(senderPackageName)) {
                String packageName = ModelApplication.getInstance().getPackageName();
                Logger.info(TAG, packageName);
                Logger.info(TAG, senderPackageName);
                if (!senderPackageName.equalsIgnoreCase(packageName)) {
                    return null;
                }
            } else {
                Logger.info(TAG, "intent has no packagename");
            }
        } catch (Exception e) {
            Logger.error("accmobile_log", TAG + "onReceive: " + e.toString());
            return null;
        }
        return intent;
    }

    /**
     * 处理收到的广播
     */
    private void handleKickIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Kick action: IM_LOGOUT restarts the startup manager, SIDOVERTIME tries a session-id
        // refresh with warningListener as the callback, any other non-empty message restarts
        // login, and a null or empty message does nothing.
        if ("android.intent.action.BRAOADCAST_ACTION_KICK".equals(intent.getAction())) {
            Log.i("WatchDog", "kick onReceive");
            ModelApplication baseApplication = (ModelApplication) ModelApplication.getInstance();
            intent.setClass(ModelApplication.getAppContext(), LoginActivity.class);
            String stringExtra = intent.getStringExtra("WatchDog_message");
            if (stringExtra != null && !TextUtils.isEmpty(stringExtra)
                    && "IM_LOGOUT".equals(stringExtra)) { // 表示IM掉线
                baseApplication.getStartupManager().start();
            } else if (stringExtra != null && !TextUtils.isEmpty(stringExtra)
                    && "SIDOVERTIME".equals(stringExtra)) {
                LoginHelper.recordLoginInfo(warningListener);
            } else if (!TextUtils.isEmpty(stringExtra)) {
                restartLogin();
            }
        } else if ("android.intent.action.BRAOADCAST_ACTION_WARNING".equals(intent.getAction())) {
            // Warning action: always opens UserWarnActivity with the current uid and user name,
            // and first opens LoginActivity when the message is flag.
            Log.i("WatchDog", "kick warning");
            String watchDogMessage = intent.getStringExtra("WatchDog_message");
            String uid = UserSession.getUid();
            String userName = UserSession.getUserName();
            try {
                ModelApplication application = (ModelApplication) ModelApplication.getInstance();
                // True only for a non-null message equal to flag ignoring case; for example, FLAG
                // passes and null does not.
                if (!(watchDogMessage == null || !watchDogMessage.equalsIgnoreCase("flag"))) {
                    application.releaseStartupManager();
                    intent.setClass(application.getApplicationContext(), LoginActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("login", 13);
                    application.getApplicationContext().startActivity(intent);
                }
                // The same intent object is reused, so it keeps the extras already set, including
                // login 13 when the flag branch ran.
                intent.setClass(application, UserWarnActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uid", uid);
                intent.putExtra("username", userName);
                application.getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Success needs no action; only failure leads to a fresh login.
     */
    private LoginHelper.RefreshSidCallback warningListener = new LoginHelper.RefreshSidCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(String s) {
            // On the main thread, login restarts directly; on any other thread, the restart goes
            // through scheduleKick.
            if (SidRefresher.isMainThread()) {
                restartLogin();
            } else {
                scheduleKick();
            }
        }
    };

    /**
     * Emits a single item so that restartLogin runs once through an RxJava chain, which is then
     * disposed.
     */
    private void scheduleKick() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(1);
                emitter.onComplete();
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        kickDisposable = d;
                    }

                    @Override
                    public void onNext(Integer value) {
                        handleTick(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (kickDisposable != null && !kickDisposable.isDisposed()) {
                            kickDisposable.dispose();
                        }
                    }

                    public void handleTick(Integer num) {
                        restartLogin();
                        if (kickDisposable != null && !kickDisposable.isDisposed()) {
                            kickDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 重新开始登录
     */
    private void restartLogin() {
        // Release and logout sit outside the try, so they have already run even if starting
        // LoginActivity fails.
        ModelApplication application = (ModelApplication) ModelApplication.getInstance();
        application.releaseStartupManager();
        LoginHelper.logout();
        try {
            Intent loginIntent = new Intent(application.getApplicationContext(), LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Passes login 12, the loginType value LoginActivity checks to send close and back to
            // MainActivity.
            loginIntent.putExtra("login", 12);
            application.getApplicationContext().startActivity(loginIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
