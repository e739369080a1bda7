/*
 * Manages one audio service connection for the app. bindAudioService starts and binds the given
 * service class through a ForwardingServiceConnection, which stores the AIDL proxy in the static
 * remoteService and registers a PlayerServiceStub so service events reach playerView and listener.
 * The playback methods forward to that proxy; while it is null they do nothing or return a fixed
 * default, and they print any RemoteException instead of throwing it. Binding also registers the
 * screen and media-button receivers, and unbindAudioService removes them along with the view and
 * the host. Commands reach the service only after onServiceConnected has run, not as soon as
 * bindAudioService returns.
 */
package com.obdera.dlplayer.base.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.obdera.app.AppContext;
import com.obdera.dlplayer.AudioAidlInterface;
import com.obdera.dlplayer.api.ReleaseListener;
import com.obdera.dlplayer.base.PlayerControllerHolder;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.player.PlayerLog;

import java.util.List;

/**
 * 功能：音频播放管理器
 */

public class DLAudioManager<T extends BaseAudioService> {
    /**
     * View driven by PlayerServiceStub callbacks; callers assign it, and unbindAudioService
     * releases and nulls it, after which those callbacks are ignored.
     */
    public AudioPlayerView playerView;
    /**
     * Registered by registerReceivers for screen on/off broadcasts and unregistered on rebind or
     * unbind; it is built with playerHost, so setPlayerHost must be called before bindAudioService
     * for the receiver to get the host.
     */
    public LockScreenReceiver lockScreenReceiver = null;
    private NotificationStatusBarReceiver statusBarReceiver = null;
    private ReleaseListener playerHost;
    /**
     * Result of the last bindService call; while true, this.connection must be unbound before a
     * new connection replaces it.
     */
    private boolean bound;//当前是否已绑定
    /**
     * Read by PlayerServiceStub for onPlaybackStopped and by stop and release for onStateChanged;
     * while null those notifications are dropped.
     */
    public PlaybackListener listener;
    /**
     * Created on each bind, handed to the service in onServiceConnected and removed again in
     * onServiceDisconnected.
     */
    private PlayerServiceStub serviceCallback;
    /**
     * Wrapper around the caller's connection from the latest bind; nulled by unbindAudioService.
     */
    private ForwardingServiceConnection connection;
    /**
     * Static so the nested ForwardingServiceConnection can set it; null until the service connects
     * and again after it disconnects, and while null every command below is a no-op.
     */
    public static AudioAidlInterface remoteService;

    private DLAudioManager() {
    }

    public static DLAudioManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置playerHost
     */
    public void setPlayerHost(ReleaseListener playerHost) {
        this.playerHost = playerHost;
    }

    /**
     * Reads the audio_jump_path string from this application's manifest meta-data; returns null
     * when that key is absent.
     */
    public static String getAudioJumpPath() throws PackageManager.NameNotFoundException {
        return AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData
                .getString("audio_jump_path");
    }

    /**
     * Same lookup as getAudioJumpPath, for the audio_jump_service key.
     */
    public static String getAudioJumpService() throws PackageManager.NameNotFoundException {
        return AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData
                .getString("audio_jump_service");
    }


    /**
     * 绑定服务
     *
     * @param context    需要绑定服务的上下文
     * @param connection 服务回调
     * @param aClass     AudioService
     * @return true = 绑定成功
     */
    public boolean bindAudioService(Context context, ServiceConnection connection, Class<T> aClass) {
        try {
            if (context == null) {
                PlayerLog.warn("DLAudioManager", "bindService context is null, return!");
                return false;
            }
            // The same explicit intent is used to start and to bind, so both target aClass.
            Intent startIntent = new Intent(context, aClass);

            // Starting the service before binding makes it a started service, which Android keeps
            // alive after the binding is dropped until it is stopped.
            context.startService(startIntent);

            // A second bind on this manager first drops the previous connection, so at most one
            // ForwardingServiceConnection stays bound; an IllegalArgumentException from that
            // unbind is only printed.
            if (bound && this.connection != null) {
                try {
                    context.unbindService(this.connection);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                bound = false;
            }
            // The caller's connection is wrapped so remoteService and serviceCallback are updated
            // around the caller's own handling of the events.
            this.connection = new ForwardingServiceConnection(connection);
            bound = context.bindService(startIntent, this.connection, 0x1);
            // A fresh stub is made on every bind; onServiceConnected reads this field when it
            // registers with the service.
            serviceCallback = new PlayerServiceStub();
            // Receivers are re-registered on every bind, even when bindService returned false.
            registerReceivers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false for a null context; after an exception it returns whatever bound holds at
        // that point.
        return bound;
    }

    /**
     * 功能：注册广播
     */
    private void registerReceivers() {
        // Receivers from an earlier bind are unregistered first, so repeated binds do not leave
        // duplicate registrations.
        if (lockScreenReceiver != null) {
            AppContext.getContext().unregisterReceiver(lockScreenReceiver);
            lockScreenReceiver = null;
        }
        if (statusBarReceiver != null) {
            AppContext.getContext().unregisterReceiver(statusBarReceiver);
            statusBarReceiver = null;
        }
        //注册锁屏广播监听
        lockScreenReceiver = new LockScreenReceiver(playerHost);
        IntentFilter inf = new IntentFilter();
        inf.addAction(Intent.ACTION_SCREEN_OFF);
        inf.addAction(Intent.ACTION_SCREEN_ON);
        // Registered on the application context, so it stays registered until unbindAudioService
        // or the next bind removes it.
        AppContext.getContext().registerReceiver(lockScreenReceiver, inf);

        //注册通知栏广播监听
        statusBarReceiver = new NotificationStatusBarReceiver();
        IntentFilter mediaFilter = new IntentFilter();
        // Custom action sent by notification buttons; NotificationStatusBarReceiver reads the
        // command from its extra.
        mediaFilter.addAction("DL_AUDIO_ACTION_STATUS_BAR");
        //媒体按键事件
        mediaFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        AppContext.getContext().registerReceiver(statusBarReceiver, mediaFilter);
    }

    /**
     * 解绑服务
     *
     * @param context 需要解绑服务的上下文
     */
    public void unbindAudioService(Context context) {
        try {
            // Returns early unless a bind succeeded, so a second call only logs a warning.
            if (context == null || connection == null || !bound) {
                PlayerLog.warn("DLAudioManager", "unBindService context is null, return!");
                return;
            }

            context.unbindService(connection);
            bound = false;

            PlayerLog.info("DLAudioManager", "DLAudioManager unBindService");

            // The cleanup below runs only after a successful unbindService; an exception there
            // skips all of it.
            connection = null;
            //销毁View
            if (playerView != null) {
                // From here on, PlayerServiceStub callbacks see a null view and return early.
                playerView.release();
                playerView = null;
            }

            if (playerHost != null) {
                playerHost = null;
            }

            //注销锁屏广播
            if (lockScreenReceiver != null) {
                AppContext.getContext().unregisterReceiver(lockScreenReceiver);
                lockScreenReceiver = null;
            }
            //注销通知栏广播
            if (statusBarReceiver != null) {
                // The global controller is cleared only when the notification receiver was still
                // registered.
                AppContext.getContext().unregisterReceiver(statusBarReceiver);
                statusBarReceiver = null;
                //清空跳转逻辑
                PlayerControllerHolder.getInstance().clearController();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 功能：关闭服务
     *
     * @param context 需要关闭服务的上下文
     */
    public void stopAudioService(Context context) {
        if (context == null) {
            PlayerLog.warn("DLAudioManager", "stopAudioService context is null, return!");
            return;
        }

        // Unlike unbindAudioService, this leaves the receivers, view and connection in place.
        BaseAudioService.closeService(context);
    }

    /**
     * 功能：设置播放数据
     *
     * @param playerItems 播放列表数据
     * @param index       起播位置
     */
    public void setPlayerItems(List<PlayerItem> playerItems, int index) {

        // Null or empty lists are ignored, as is an out-of-range start index: with 3 items, index
        // 3 or -1 is rejected.
        if (playerItems == null || playerItems.size() == 0) {
            PlayerLog.warn("DLAudioManager", "setPlayerItems: playerItems null");
            return;
        }

        if (index < 0 || index >= playerItems.size()) {
            PlayerLog.warn("DLAudioManager", "setPlayerItems: index error");
            return;
        }

        try {
            // Before onServiceConnected, the list is dropped without a warning.
            if (remoteService != null) {
                remoteService.setPlaylist(playerItems, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * This and the commands below share one pattern: forward to the proxy if connected, otherwise
     * do nothing, and print a RemoteException without rethrowing.
     */
    public void play() {
        try {
            if (remoteService != null) {
                remoteService.play();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            if (remoteService != null) {
                remoteService.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int position) {
        try {
            if (remoteService != null) {
                remoteService.seekTo(position);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void playNext() {
        try {
            if (remoteService != null) {
                remoteService.next();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void playPrevious() {
        try {
            if (remoteService != null) {
                remoteService.previous();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public float getSpeed() {
        try {
            if (remoteService != null) {
                // A reported speed of 0 is treated as normal speed, so 0 gives 1 and 1.5 gives
                // 1.5; 1 is also returned when unbound or on failure.
                return remoteService.getSpeed2() != 0 ? remoteService.getSpeed2() : 1;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public void setSpeed(float speed) {
        PlayerLog.debug("DLAudioManager", "setSpeed: speed -" + speed);
        try {
            if (remoteService != null) {
                remoteService.setSpeed2(speed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            if (remoteService != null) {
                remoteService.reset();
            }
            // Notifies the listener with getCurrentPosition(), read after reset; catching
            // Exception here also swallows errors thrown by the listener.
            if (DLAudioManager.getInstance().listener != null) {
                DLAudioManager.getInstance().listener.onStateChanged(getCurrentPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when unbound or on failure.
     */
    public PlayerItem getCurrentItem() {
        try {
            if (remoteService != null) {
                return remoteService.getCurrentItem();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 0 when unbound or on failure, which is also the first index.
     */
    public int getCurrentIndex() {
        try {
            if (remoteService != null) {
                return remoteService.getCurrentPosition();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getDuration() {
        try {
            if (remoteService != null) {
                return remoteService.getDuration2();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isPlaying() {
        try {
            if (remoteService != null) {
                return remoteService.isPlaying();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returns false when not connected or when the call fails.
        return false;
    }

    public boolean isCompleted() {
        try {
            if (remoteService != null) {
                return remoteService.isPrepared();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // This returns true when not connected.
        return true;
    }

    public int getProgressAt(int position) {
        try {
            if (remoteService != null) {
                return remoteService.getItemIdAt(position);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getDurationAt(int position) {
        try {
            if (remoteService != null) {
                return remoteService.getItemOffset(position);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void updateProgress(int chapterId, int courseId, int position) {
        try {
            if (remoteService != null) {
                remoteService.setEqualizerBand(chapterId, courseId, position);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This value is also what stop and release pass to onStateChanged; 0 when unbound or on
     * failure.
     */
    public int getCurrentPosition() {
        try {
            if (remoteService != null) {
                return remoteService.getBufferPercent();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getBufferedPosition() {
        try {
            if (remoteService != null) {
                return remoteService.getAudioSessionId();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void skipToNext() {
        try {
            if (remoteService != null) {
                remoteService.release();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void skipToPrevious() {
        try {
            if (remoteService != null) {
                remoteService.fastForward();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        try {
            if (remoteService != null) {
                remoteService.clearPlaylist();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        try {
            if (remoteService != null) {
                remoteService.mute();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like stop, notifies the listener after the remote call, using getCurrentPosition().
     */
    public void release() {
        try {
            if (remoteService != null) {
                remoteService.unmute();
            }
            if (DLAudioManager.getInstance().listener != null) {
                DLAudioManager.getInstance().listener.onStateChanged(getCurrentPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is created when getInstance first loads this class, and class initialization
     * runs once, so every call returns the same manager.
     */
    private static final class SingletonHolder {
        private static final DLAudioManager INSTANCE = new DLAudioManager();
    }

    /**
     * Wraps the caller's ServiceConnection so the static proxy and the callback registration are
     * updated around the caller's own handling.
     */
    public static final class ForwardingServiceConnection implements ServiceConnection {

        private final ServiceConnection delegate;

        ForwardingServiceConnection(ServiceConnection delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayerLog.info("DLAudioManager", "DLAudioManager onServiceConnected");
            // Set before the delegate runs so the caller can already issue commands from its own
            // onServiceConnected.
            remoteService = AudioAidlInterface.Stub.asInterface(service);

            try {
                if (this.delegate != null) {
                    this.delegate.onServiceConnected(name, service);
                }
                if (remoteService != null) {
                    // Registers the stub created in bindAudioService; a failure here is only
                    // printed, and the proxy stays set.
                    remoteService.addListener(DLAudioManager.getInstance().serviceCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PlayerLog.info("DLAudioManager", "DLAudioManager onServiceDisconnected");
            // The delegate is told first, while remoteService is still set; a RemoteException from
            // removeListener is only printed.
            if (this.delegate != null) {
                this.delegate.onServiceDisconnected(name);
            }

            try {
                if (remoteService != null) {
                    remoteService.removeListener(DLAudioManager.getInstance().serviceCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared last, so later commands are no-ops until the next connect.
            remoteService = null;
        }
    }
}
