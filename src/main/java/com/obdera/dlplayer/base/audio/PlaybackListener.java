/*
 * Callbacks set through DLAudioManager.setListener: its stop and release call onStateChanged with
 * getCurrentPosition(), and PlayerServiceStub calls onPlaybackStopped when the service stops.
 */
package com.obdera.dlplayer.base.audio;

import com.obdera.dlplayer.domain.PlayerItem;

public interface PlaybackListener {
    public void onPositionChanged(int position);

    public void onItemChanged(PlayerItem item);

    public void onSettingChanged(String key, float value);

    public void onItemEvent(String key, PlayerItem item);

    public void onItemPrepared(PlayerItem item);

    public void onStateChanged(int state);

    public void onItemStarted(PlayerItem item);

    public void onItemFinished(PlayerItem item);

    public void onPlaybackStarted();

    public void onPlaybackPaused();

    public void onPlaybackStopped();
}
