/*
 * Uses BaseFreePlayerActivity unchanged except for the layout, which it sets to
 * dl_small_player_activity.
 */
package com.obdera.accmobile.newplayer.video;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newplayer.video.free.BaseFreePlayerActivity;

/**
 * desc: 小窗口播放
 */

public class SmallPlayerActivity extends BaseFreePlayerActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.dl_small_player_activity;
    }
}
