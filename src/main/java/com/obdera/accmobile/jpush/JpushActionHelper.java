/*
 * Routes clicks on push notifications to app screens. Each NotificationHandler callback picks a
 * target activity, mostly through open(), which adds the new-task flag and the "jpush" marker and
 * attaches the message. Screens opened this way can test their intent with isFromJpush. When they
 * close, they call startSplashIfIdle, which starts SplashActivity if no task has MainActivity at
 * its base. The static openShopCart, openConfirmOrder and payOrderFromPush launch screens
 * directly, without the marker.
 */
package com.obdera.accmobile.jpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.app.ui.UpdateActivity;
import com.obdera.accmobile.home.activities.WebcastDetailActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.school.ui.SchoolScheduleActivity;
import com.obdera.accmobile.shopping.activities.ConfirmOrderH5Act;
import com.obdera.accmobile.shopping.activities.OrderCommonWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.jpush.service.JPushUtils;
import com.obdera.push.click.NotificationHandler;
import com.obdera.push.model.PushMessage;

import java.util.List;

/**
 * 极光推送通知被点击后打开对应页面；页面带 "jpush" 标记，关闭时若应用没有运行中的主页面则启动闪屏。
 */
public class JpushActionHelper implements NotificationHandler {

    /** 标记本次启动来自通知栏，闪屏处理后清除 */
    public static boolean isFromNotification;

    public static final String EXTRA_JPUSH = "jpush";

    public static boolean isFromJpush(Intent intent) {
        // Returns false for a null intent or one without the extra, so only intents built with the
        // marker count as coming from a push.
        return intent != null && intent.getBooleanExtra(EXTRA_JPUSH, false);
    }

    /**
     * A screen opened from a push that closes while no task runs MainActivity starts the app
     * through the splash screen.
     */
    public static void startSplashIfIdle(Activity activity, boolean fromPush) {
        if (fromPush && !isMainRunning(activity)) {
            // Started from the closing activity itself; this method does not finish that activity.
            activity.startActivity(new Intent(activity, SplashActivity.class));
        }
    }

    static boolean isMainRunning(Context context) {
        ComponentName main = new ComponentName(context, MainActivity.class);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks no more than 10 tasks, and counts a task as running MainActivity only when
        // MainActivity is its base activity, not merely somewhere in its stack.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        // A null task list is treated as no MainActivity running.
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (main.equals(task.baseActivity)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void openShopCart(Context context, String from) {
        ShoppingCartActivity.start(context);
    }

    public static void openConfirmOrder(Context context, String courseParam, String from) {
        ConfirmOrderH5Act.launchWithCourse(context, courseParam, from);
    }

    public static void payOrderFromPush(Context context, String orderId) {
        OrderCommonWebActivity.launchByOrderId(context, orderId);
    }

    private static void open(Context context, Class<?> target, PushMessage msg) {
        Intent intent = new Intent(context, target);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_JPUSH, true);
        // Handlers without a message, such as checkUpdate and openMsb, pass null and so add no
        // "msg" extra.
        if (msg != null) {
            intent.putExtra("msg", msg);
        }
        context.startActivity(intent);
    }

    @Override
    public void openWeb(Context context, PushMessage msg) {
        open(context, JMessageWebActivity.class, msg);
    }

    @Override
    public void checkUpdate(Context context) {
        open(context, UpdateActivity.class, null);
    }

    @Override
    public void showText(Context context, PushMessage msg) {
        open(context, JMessageDetailActivity.class, msg);
    }

    @Override
    public void showNoSignIn(Context context, PushMessage msg) {
        open(context, SchoolScheduleActivity.class, msg);
    }

    @Override
    public void showClassRemind(Context context, PushMessage msg) {
        open(context, SchoolScheduleActivity.class, msg);
    }

    @Override
    public void showNotice(Context context, PushMessage msg) {
        open(context, JMessageDetailActivity.class, msg);
    }

    @Override
    public void openShopcart(Context context, PushMessage msg) {
        // Builds its intent by hand and, unlike open(), leaves the message out, so the cart screen
        // receives no "msg" extra.
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_JPUSH, true);
        context.startActivity(intent);
    }

    @Override
    public void showFiscalQuestions(Context context, PushMessage msg) {
        open(context, JMessageDetailActivity.class, msg);
    }

    @Override
    public void openLive(Context context, PushMessage msg) {
        open(context, WebcastDetailActivity.class, msg);
    }

    @Override
    public void openConfirmOrder(Context context, PushMessage msg) {
        Intent intent = new Intent(context, ConfirmOrderH5Act.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_JPUSH, true);
        // msg must be non-null here: its getMsg() text becomes the courseParam extra, and from is
        // sent as an empty string.
        intent.putExtra("courseParam", msg.getMsg());
        intent.putExtra("from", "");
        context.startActivity(intent);
    }

    @Override
    public void openMsb(Context context) {
        open(context, SchoolActivity.class, null);
    }

    @Override
    public void openApp(Context context) {
        // Leaves starting the app to JPushUtils, with no marker added.
        JPushUtils.launchApp(context);
    }

    @Override
    public void openDefault(Context context, PushMessage msg) {
        // Uses the same detail screen as showText, showNotice and showFiscalQuestions.
        open(context, JMessageDetailActivity.class, msg);
    }
}
