/*
 * Callbacks a player uses to report play/pause changes and a switch to a new item.
 */
package com.obdera.dlplayer.base;

import com.obdera.dlplayer.domain.PlayerItem;

/**
 * 播放过程事件回调接口
 */
public interface PlayerListener {
    void onPlayingChanged(boolean isPlaying);//播放状态改变

    void onItemChanged(PlayerItem item, boolean autoplay);//播放项变化
}
