/*
 * Shows and updates download progress notifications. Each notification is cached by integer id, so
 * later updates change the same custom layout and post it again. A notification is built lazily on
 * its first update, or explicitly through addNotification. On Android O and later it uses a
 * low-importance channel, and buildPendingIntent picks its click target. updateProgress and cancel
 * both make their id the current one, which the id-less updateProgress and cancelCurrent then
 * reuse.
 */
package com.obdera.download.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.obdera.resources.ResourceIds;
import com.obdera.logger.LogUtil;

import java.util.Hashtable;

/**
 * 下载通知栏（更新进度）
 */
public class DownloadNotifier {
    private static final String TAG = "f";
    private static final CharSequence CHANNEL_NAME = "下载";
    private int iconResId = ResourceIds.DrawableIds.ic_launcher;
    private NotificationManager notificationManager;
    private Context context;
    private Class<?> targetClass;//点击推送对应的页面
    private String title;
    /**
     * Cached by id; updates change the stored notification's contentView and post it again instead
     * of building a new one.
     */
    private Hashtable<Integer, Notification> notifications;
    /**
     * Incremented for each explicit intent, so each gets its own PendingIntent rather than sharing
     * one whose extras get replaced.
     */
    private int nextRequestCode = 0;
    /**
     * Id used by the overloads without an id; starts at 200 and follows the last id passed to
     * updateProgress or cancel.
     */
    private int currentId = 200;
    private static DownloadNotifier instance;

    /**
     * Not synchronized; the first call's arguments build the shared instance and later arguments
     * are ignored.
     */
    public static DownloadNotifier getInstance(Context context, Class<?> targetClass, String title, int iconResId) {
        if (instance == null) {
            instance = new DownloadNotifier(context, targetClass, title, iconResId);
        }
        return instance;
    }

    public DownloadNotifier(Context context, Class<?> targetClass, String title, int iconResId) {
        notificationManager = null;
        this.context = context;
        this.targetClass = targetClass;
        this.title = title;
        this.iconResId = iconResId;
        notifications = new Hashtable<>();
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    public void addNotification(int id, Intent intent) {
        // A duplicate id is ignored, so the first intent registered for an id stays until cancel
        // removes it.
        if (notifications.containsKey(id)) return;
        Notification notification = buildNotification(intent);
        if (notification != null)
            notifications.put(id, notification);
    }

    private Notification buildNotification(Intent intent) {
        // Creating a channel whose id already exists does not add a second one, so this runs for
        // every notification without duplicating the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("app_update_id", CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = null;
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "app_update_id")
                    .setSmallIcon(iconResId)
                    .setContentIntent(buildPendingIntent(context, intent))
                    .setContent(buildRemoteViews(context))
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .b(8);
            notification = builder.build();
            notification.sound = null; //不播放提示音
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notification;
    }

    private RemoteViews buildRemoteViews(Context context) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), ResourceIds.LayoutIds.download_notifi_layout);
        remoteView.setImageViewResource(ResourceIds.ViewIds.notify_imageView, iconResId);
        // Fresh layouts start at 0 of 100 with the text "0%", so a rebuilt notification shows zero
        // until the next update.
        remoteView.setProgressBar(ResourceIds.ViewIds.notify_progressBar, 100, 0, false);
        remoteView.setTextViewText(ResourceIds.ViewIds.notify_textView, "0%");
        return remoteView;
    }

    /**
     * Click target in order: the given intent, else a launcher intent for targetClass, else an
     * empty Intent. The given intent gets its own request code; the others use request code 0 and flags 0.
     */
    private PendingIntent buildPendingIntent(Context context, Intent intent) {
        PendingIntent pendingIntent = null;
        if (intent != null) {
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent; the unique
            // request code keeps earlier notifications' intents separate.
            pendingIntent = PendingIntent.getActivity(context, nextRequestCode++, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            LogUtil.debug(TAG, "initNotify intent: " + intent.toString());
        } else if (targetClass != null) {
            //点击进入应用，不进入推送对应的页面
            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            newIntent.setClass(context, targetClass);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            pendingIntent = PendingIntent.getActivity(context, 0, newIntent, 0);
            LogUtil.debug(TAG, "initNotify SplashActivity: " + targetClass.getName());
        } else {
            intent = new Intent();
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            LogUtil.debug(TAG, "initNotify empty intent: ");
        }
        return pendingIntent;
    }

    /**
     * Missing ids are built with a null intent, so their click target is the targetClass launcher
     * intent or an empty Intent.
     */
    private Notification getNotification(int notificationId) {
        Notification notification = notifications.get(notificationId);
        if (notification == null) {
            addNotification(notificationId, (Intent) null);
            notification = notifications.get(notificationId);
        }
        return notification;
    }

    /**
     * 更新当前id的进度
     */
    public void updateProgress(int progress, String title) {
        updateProgress(progress, title, currentId);
    }

    public void updateProgress(int progress, String title, int notificationId) {
        try {
            if (currentId != notificationId) {
                currentId = notificationId;
            }
            if (getNotification(notificationId) == null) {
                addNotification(notificationId, (Intent) null);
            }
            Notification notification = getNotification(notificationId);
            // Still null means the build failed, and the update is skipped without any report.
            if (notification == null) {
                return;
            }
            // progress is out of 100. For example, 45 sets the bar to 45/100 and the text to
            // "45%", and title fills the message view.
            notification.contentView.setProgressBar(ResourceIds.ViewIds.notify_progressBar,
                    100, progress, false);
            notification.contentView.setTextViewText(ResourceIds.ViewIds.notify_textView, progress + "%");
            notification.contentView.setTextViewText(ResourceIds.ViewIds.msg_textView, title);
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            LogUtil.info(TAG, e.toString());
        }
    }

    /**
     * 取消当前下载的通知
     */
    public void cancelCurrent() {
        cancel(currentId);
    }

    public void cancel(int notificationId) {
        if (currentId != notificationId) {
            currentId = notificationId;
        }
        notificationManager.cancel(notificationId);
        // Dropping the cached entry means a later update for this id builds a fresh notification
        // at 0%.
        notifications.remove(notificationId);
    }

    /**
     * 取消所有通知
     */
    public void cancelAll() {
        // The manager's cancelAll removes every notification this app has posted, not only the
        // cached ones.
        notificationManager.cancelAll();
        notifications.clear();
    }
}
