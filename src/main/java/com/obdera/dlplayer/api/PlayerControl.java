/*
 * Declares playback commands (start, pause, seek, open an item at a position, next, previous,
 * per-subtype speed, volume and audio mode) and a listener for player events.
 */
package com.obdera.dlplayer.api;

import com.obdera.dlplayer.domain.PlayerItem;

public interface PlayerControl {

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(int pos);

    void open(PlayerItem playerItem, int pos);

    void next();

    void previous();

    void setTrackSpeed(int subType, int pid, float speed);

    void setSpeedAt(int subType, float speed);

    void seekToIndex(int subType, int pos);

    void setVolumeAt(int subType, float vol);

    void setAudioMode(int subType);

    /**
     * Error, prepared, completion and info events must be implemented; onReleased, switchToAudio
     * and onCapture have empty defaults, so implementers override only what they need.
     */
    interface PlayerEventListener {
        void onError3(String message);

        void onPrepared();

        void onCompletion();

        void onInfo(int what, int position);

        default void onReleased() {
        }

        default void switchToAudio() {
        }

        default void onCapture(String path) {
        }
    }
}
