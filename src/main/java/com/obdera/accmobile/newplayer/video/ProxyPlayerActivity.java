/*
 * Free-player activity on the edu player layout that, after the base initData, bans player
 * rotation when the player view is bound.
 */
package com.obdera.accmobile.newplayer.video;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newplayer.video.free.BaseFreePlayerActivity;

public class ProxyPlayerActivity extends BaseFreePlayerActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edu_player;
    }

    @Override
    protected void initData() {
        super.initData();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setBanRotate(true);
        }
    }
}
