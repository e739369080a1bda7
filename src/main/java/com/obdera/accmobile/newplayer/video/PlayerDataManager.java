/*
 * Process-wide holder for the current video parts and player items. It is a lazily created
 * singleton, and its two lists are stored and returned exactly as callers pass them.
 */
package com.obdera.accmobile.newplayer.video;

import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.dlplayer.domain.PlayerItem;

import java.util.List;

/**
 * desc: 播放缓存
 */

public class PlayerDataManager {

    private PlayerDataManager() {
    }

    /**
     * The nested holder class is initialised on the first getInstance call, which creates the
     * single instance once.
     */
    private static final class InstanceHolder {
        private static final PlayerDataManager INSTANCE = new PlayerDataManager();
    }

    public static PlayerDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private List<VideoPart> videoParts;

    public void setVideoParts(List<VideoPart> videoParts) {
        this.videoParts = videoParts;
    }

    public List<VideoPart> getVideoParts() {
        return videoParts;
    }

    private List<PlayerItem> playerItems;

    public void setPlayerItems(List<PlayerItem> playerItems) {
        this.playerItems = playerItems;
    }

    public List<PlayerItem> getPlayerItems() {
        return playerItems;
    }
}
