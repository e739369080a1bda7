/*
 * A background service that owns a BaseAudioPlayerViewController, created in onCreate, and runs
 * the playback commands it is sent. Other code calls sendCommand or closeService with a context;
 * both resolve the service action from DLAudioManager or fall back to defaultAction, make the
 * intent explicit, and log instead of throwing on failure. onStartCommand maps the command extra
 * to previous, next or play/pause on the controller, and playItems loads a list and starts one
 * entry. Bound clients receive the AudioServiceStub built for this service.
 */
package com.obdera.dlplayer.base.audio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.obdera.dlplayer.base.BaseAudioPlayerViewController;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.player.PlayerLog;

import java.util.List;

/**
 * 基础播放服务
 */
public class BaseAudioService extends Service {
    /**
     * Used whenever DLAudioManager has no jump-service action configured; the field is public and
     * static, so other code can change it.
     */
    public static String defaultAction = "cdel.audio_service";
    /**
     * Returned unchanged from every onBind, so all bound clients share this one stub.
     */
    private AudioServiceStub binder = new AudioServiceStub(this);
    protected BaseAudioPlayerViewController playerController;

    public static void sendCommand(final Context ctx,
                                   final String command) {
        try {
            final String action = TextUtils.isEmpty(DLAudioManager.getAudioJumpService())
                    ? defaultAction : DLAudioManager.getAudioJumpService();
            // Android refuses implicit intents for starting services, so the action is resolved to
            // an explicit component first; a null result means no match was found and the command
            // is dropped.
            Intent intent = ExplicitServiceIntents.makeExplicit(ctx, new Intent(action));
            if (intent == null) {
                PlayerLog.warn("BaseAudioService", "startCommand is fail because intent==null");
                return;
            }
            // The extra key must match the one onStartCommand reads, or the service will start and
            // do nothing.
            intent.putExtra("cmd_audio_service", command);
            ctx.startService(intent);
        } catch (Exception e) {
            PlayerLog.warn("BaseAudioService", "startCommand is fail because  " + e.toString());
        }
    }

    public static void closeService(final Context ctx) {
        try {
            final String action = TextUtils.isEmpty(DLAudioManager.getAudioJumpService())
                    ? defaultAction : DLAudioManager.getAudioJumpService();
            Intent intent = ExplicitServiceIntents.makeExplicit(ctx, new Intent(action));
            if (intent == null) {
                PlayerLog.warn("BaseAudioService", "closeService is fail because intent==null");
                return;
            }
            // Stopping uses the same action resolution as sendCommand, so both reach the same
            // service.
            ctx.stopService(intent);
        } catch (Exception e) {
            PlayerLog.warn("BaseAudioService", "closeService is fail because  " + e.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PlayerLog.info("BaseAudioService", "onCreate");
        // 初始化controller
        playerController = new BaseAudioPlayerViewController(this);
        // The controller gets a back-reference to this service as well as the service context.
        playerController.setService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        PlayerLog.info("BaseAudioService", "onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags,
                              int startId) {
        PlayerLog.info("BaseAudioService", "onStartCommand");
        String cmd;
        if (!isControllerMissing()) {
            // Commands are read only when the intent has an action, and a missing extra matches no
            // command.
            if (intent != null && intent.getAction() != null) {
                cmd = intent.getStringExtra("cmd_audio_service");
                // A missing extra becomes an empty string, because switch on a null String throws;
                // unknown commands fall through with no effect.
                switch (cmd == null ? "" : cmd) {
                    case "CMD_PRE":
                        playerController.playPrevious();
                        break;
                    case "CMD_NEXT":
                        playerController.playNext();
                        break;
                    case "CMD_START_PAUSE":
                        playerController.clickPlay();
                        break;
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // commands sent while it is gone are lost until the next start.
        return START_NOT_STICKY;
    }

    // 播放器控制是否缺失
    protected boolean isControllerMissing(){
        return playerController == null;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        PlayerLog.info("BaseAudioService", "unbindService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerLog.info("BaseAudioService", "onDestroy");
        // Cancels the playback notification as the service goes away.
        NotificationHelper.getInstance().cancelNotification();
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        PlayerLog.debug("BaseAudioService", "onTaskRemoved: ");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void playItems(List<PlayerItem> items, int position) {
        if (isControllerMissing()) {
            return;
        }
        // Bad input is ignored without a message: with three items, position 3 or -1 returns here.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        // The list is set and focus is granted before playItem, so the controller has its list and
        // focus when playback begins.
        playerController.setPlayerItemList(items);
        playerController.onFocusChanged(true);
        playerController.playItem(items.get(position), 1);
    }
}
