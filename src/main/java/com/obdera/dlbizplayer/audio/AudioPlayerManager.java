/*
 * Keeps one shared audio player manager and passes most calls to the business player manager it
 * extends. setTrackSpeed and stop first send a playback-start or playback-stop notice through the
 * controller's callback when both the controller and its callback exist. A RemoteException from
 * that notice is only printed, so the base call still runs. The controller is supplied from
 * outside through setPlayerController, and the target player type cannot be changed here.
 */
package com.obdera.dlbizplayer.audio;

import android.os.RemoteException;

import com.obdera.dlbizplayer.base.BaseBizPlayerManager;
import com.obdera.dlplayer.base.BaseAudioPlayerViewController;

public class AudioPlayerManager extends BaseBizPlayerManager<BaseAudioPlayerViewController> {

    private AudioPlayerManager() {
        // 缺省构造器
    }

    /**
     * Holder class: the JVM creates the instance when getInstance first touches this class, and
     * class initialization runs once, so every caller gets the same object without locking.
     */
    private static final class InstanceHolder {
        private static final AudioPlayerManager instance = new AudioPlayerManager();
    }

    public static AudioPlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void setPlayerController(BaseAudioPlayerViewController playerController) {
        super.setPlayerController(playerController);
    }


    @Override
    public void setTrackSpeed(int itemId, int rrid, final float trackSpeed) {
        // Both null checks are needed because the controller is set from outside and its callback
        // may be absent; with either missing, only the base speed change happens.
        if (isPlayerControllerNotNull() && (getPlayerController().getCallback() != null)) {
            try {
                getPlayerController().getCallback().onPlaybackStart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        super.setTrackSpeed(itemId, rrid, trackSpeed);
    }

    @Override
    public void setVolumeAt(int itemId, float value) {
        super.setVolumeAt(itemId, value);
    }

    /**
     * The empty body means the base class's handling of the target type never runs for this
     * manager.
     */
    @Override
    public void setTargetPlayerType(int targetPlayerType) {
        // 此处不应该做任何事
    }

    @Override
    public void stop() {
        // The stop notice goes out before super.stop(), so the callback hears it before the base
        // class stops playback.
        if (isPlayerControllerNotNull() && (getPlayerController().getCallback() != null)) {
            try {
                getPlayerController().getCallback().onPlaybackStop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        super.stop();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tells the listener that playback stops, then closes the current study record; each step is
     * skipped when its object is null.
     */
    void disposeMediaPlayerError() {
        if (listener != null) {
            listener.onStop();
        }
        if (recordManager != null) {
            recordManager.pauseRecord();
        }
    }

}
