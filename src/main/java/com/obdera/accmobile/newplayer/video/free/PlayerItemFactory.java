/*
 * Converts ware list entries into PlayerItem objects for the player and supplies display options
 * per play mode; the presenter calls both through its model field.
 */
package com.obdera.accmobile.newplayer.video.free;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.newplayer.base.BaseModel;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.framework.util.DeviceIdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 体验播放器M层
 */
public class PlayerItemFactory implements BaseModel, FreePlayerListener {

    /**
     * Modes 2 and 1 both get options with all seven flags false, mode 1 also turns full screen
     * off, and any other mode returns null.
     */
    public PlayerDisplayOptions createPlayerConfig(int playMode) {
        PlayerDisplayOptions options = null;
        switch (playMode) {
            case 2:
                options = new PlayerDisplayOptions(false, false, false, false,
                        false, false, false);
                break;
            case 1:
                options = new PlayerDisplayOptions(false, false, false, false, false, false, false);
                options.setFullScreen(false);
                break;

        }
        return options;
    }

    private PlayerItem createPlayerItem(MakeUpWare.WareListEntity wareListEntity) {
        if (wareListEntity != null) {
            // The ware's URL fills the play, original and cware URLs, its ID fills the course,
            // video and cw IDs, and its name fills the video, cware and title fields; media type,
            // cware type and source types are fixed values.
            PlayerItem playerItem = new PlayerItem(wareListEntity.getCwUrl());
            playerItem.setCurrentSourceType(4);
            playerItem.setTargetSourceType(4);
            playerItem.setCourseId(wareListEntity.getCwID());
            playerItem.setOrgPlayUrl(wareListEntity.getCwUrl());
            playerItem.setVideoName(wareListEntity.getCwName());
            playerItem.setMediaType("flash_g");
            playerItem.setVideoId(wareListEntity.getCwID());
            playerItem.setCwareType("edu_course");
            playerItem.setCwareUrl(wareListEntity.getCwUrl());
            playerItem.setCwId(wareListEntity.getCwID());
            playerItem.setCwareName(wareListEntity.getCwName());
            playerItem.setPlayTitle(wareListEntity.getCwName());
            playerItem.setVideo(true);
            // Each item carries the device's Android ID, read through the application context.
            playerItem.setAndroidId(DeviceIdUtil.getAndroidId(ModelApplication.getAppContext()));

            return playerItem;
        }
        return null;
    }

    private List<PlayerItem> createPlayerItems(List<MakeUpWare.WareListEntity> wareListEntities) {
        List<PlayerItem> playerItems = null;
        // Null or empty input returns null rather than an empty list, and null entries are
        // dropped, so three entries with one null give two items.
        if (wareListEntities != null && wareListEntities.size() > 0) {
            playerItems = new ArrayList<>();
            for (MakeUpWare.WareListEntity wareListEntity : wareListEntities) {
                PlayerItem playerItem = createPlayerItem(wareListEntity);
                if (playerItem != null) {
                    playerItems.add(playerItem);
                }
            }
        }

        return playerItems;
    }

    public List<PlayerItem> toPlayerItems(List<MakeUpWare.WareListEntity> wareListEntities) {
        return createPlayerItems(wareListEntities);
    }
}
