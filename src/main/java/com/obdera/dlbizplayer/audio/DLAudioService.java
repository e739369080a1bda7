package com.obdera.dlbizplayer.audio;

import android.content.Intent;

import com.obdera.dlbizplayer.base.PlayerCallbacks;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlplayer.base.audio.BaseAudioService;
import com.obdera.dlplayer.domain.PlayerItem;

import java.util.List;

/**
 * 音频播放Service
 */

public class DLAudioService extends BaseAudioService implements PlayerCallbacks {
    /**
     * Nulled in onDestroy, so later code must check it for null before use.
     */
    public AudioPlayerManager audioManager = AudioPlayerManager.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
        PlayerLog.logInfo("DLAudioService", "onCreate");
        // Wires the controller from BaseAudioService into the singleton manager; this service also
        // becomes the manager's callback.
        audioManager.setPlayerController(playerController);
        audioManager.setPlayerCallback(this);
    }

    @Override
    public void onDestroy() {
        PlayerLog.logInfo("DLAudioService", "onDestroy");
        // Record info is flushed before destroy, and the field is cleared so onTaskRemoved cannot
        // reuse the destroyed manager.
        if (audioManager != null) {
            audioManager.disposeMediaPlayerError();
            audioManager.onDestroy();
            audioManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        PlayerLog.logDebug("DLAudioService", "onTaskRemoved: ");
        if (audioManager != null) {
            PlayerLog.logDebug("DLAudioService", "onTaskRemoved: mBizAudioPlayerManager != null");
            audioManager.disposeMediaPlayerError();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void playItems(final List<PlayerItem> playerItems, int itemIndex) {
        // Play data is handed to the manager only when the controller is present, and only for an
        // in-range index; a null list or an index outside 0..size-1 does nothing. The manager
        // plays the item itself, so the base class does not play it a second time.
        if (!isControllerMissing()) {
            PlayerItem playerItem = null;
            if (playerItems == null || itemIndex < 0 || itemIndex >= playerItems.size()) {
                return;
            }
            playerItem = playerItems.get(itemIndex);
            audioManager.setPlayData(playerItems, playerItem);
        }

    }
}
