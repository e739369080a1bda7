/*
 * Builds and posts the single ongoing playback notification, whose custom layout shows the item
 * title and buttons for previous, next and play/pause. It is a lazily created singleton, and init
 * must supply the NotificationManager before showNotification or updateNotification can post
 * anything. Both methods post under the same fixed id, so an update replaces the shown
 * notification instead of adding another. Button taps become broadcasts that carry a command
 * extra, while the content area and the root view open the activity named by DLAudioManager's jump
 * path.
 */
package com.obdera.dlplayer.base.audio;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.player.PlayerLog;

/**
 * 状态栏通知辅助类
 */
public class NotificationHelper {

    /**
     * Set by init; while it is null, nothing is posted or cancelled.
     */
    private NotificationManager notificationManager;

    private final String channelId = "dlplayer_channel";

    private final String channelName = "网校播放器";

    private NotificationHelper() {
        //do nothing
    }

    public static NotificationHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        /**
         * The holder class gives lazy, thread-safe creation through class initialisation, without
         * locking in getInstance.
         */
        private static final NotificationHelper instance = new NotificationHelper();
    }

    public void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 显示通知栏中的悬浮框
     */
    public void showNotification(Context context, PlayerItem playerItem) {
        Notification notification = buildNotification(context, playerItem, true);
        if (notification != null && notificationManager != null) {
            // This fixed id is shared with updateNotification, so each post replaces the previous
            // notification.
            notificationManager.notify(700480, notification);
        }
    }

    /**
     * 更新一个已显示的通知栏中的悬浮框
     */
    public void updateNotification(Context context, PlayerItem playerItem) {
        Notification notification = buildNotification(context, playerItem, false);
        if (notification != null && notificationManager != null) {
            notificationManager.notify(700480, notification);
        }
    }

    /**
     * 移除通知
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only the one with the
            // id used above.
            notificationManager.cancelAll();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification buildNotification(Context context, PlayerItem playerItem, boolean create) {
        if (context == null) {
            PlayerLog.warn("NotificationHelp", "buildNotification context is null, return!");
            return null;
        }
        try {
            Notification.Builder builder;
            // From API 26 a notification needs a registered channel, so the channel is registered
            // on each build; registering an existing id again does not duplicate it. Low
            // importance with vibration and lights disabled keeps the repeated updates silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0 需要创建
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                mChannel.enableVibration(false);
                mChannel.enableLights(false);
                notificationManager.createNotificationChannel(mChannel);
            }
            //创建NotificationCompat.Builder 对象
            builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(createActivityPendingIntent(context, DLAudioManager.getAudioJumpPath()))
                    .setContent(buildRemoteViews(context, playerItem, create))
                    .setOngoing(true)
                    .setAutoCancel(false);
            return builder.build();
        } catch (Exception e) {
            PlayerLog.warn("NotificationHelp", "buildNotification is fail, because " + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    private RemoteViews buildRemoteViews(Context context, PlayerItem playerItem, boolean create) throws PackageManager.NameNotFoundException {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.dlplayer_audio_notify_layout);
        //自定义图标
        rv.setImageViewResource(R.id.dlplayer_notify_logo, R.drawable.ic_launcher);
        //自定义title
        if (playerItem != null) {
            rv.setTextViewText(R.id.dlplayer_notify_title, playerItem.getPlayTitle());
        }
        // create is true only from showNotification, which sets the pause-selector image; updates
        // set the play image.
        if (create) {
            rv.setImageViewResource(R.id.dlplayer_notify_play, R.drawable.dlplayer_audio_pause_selector);
        } else {
            rv.setImageViewResource(R.id.dlplayer_notify_play, R.drawable.dlplayer_audio_notify_play);
        }
        //上一首按钮
        rv.setOnClickPendingIntent(R.id.dlplayer_notify_pre, createBroadcastPendingIntent(context, "CMD_PRE", 1));
        //下一首按钮
        rv.setOnClickPendingIntent(R.id.dlplayer_notify_next, createBroadcastPendingIntent(context, "CMD_NEXT", 2));
        //播放/暂停  按钮
        rv.setOnClickPendingIntent(R.id.dlplayer_notify_play, createBroadcastPendingIntent(context, "CMD_START_PAUSE", 3));
        //唤起播放器按钮
        rv.setOnClickPendingIntent(R.id.dlplayer_notify_root, createActivityPendingIntent(context, DLAudioManager.getAudioJumpPath()));
        return rv;
    }

    private PendingIntent createActivityPendingIntent(Context context, String foreJumpPath) {
        Intent intent = new Intent(foreJumpPath);
        intent.putExtra("action_jump_extra", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 is shared by the content intent and the root-click intent; both wrap the
        // same jump intent, so FLAG_UPDATE_CURRENT refreshes one PendingIntent for both.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createBroadcastPendingIntent(Context context, String cmd, int requestCode) {
        Intent intent = new Intent("DL_AUDIO_ACTION_STATUS_BAR");
        intent.putExtra("NOTIFICATION_STATUS_EXTRA_KEY", cmd);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
