/*
 * Wraps the player's setting menu in an on/off switch. While the menu is disabled, showAt does
 * nothing.
 */
package com.obdera.dlbizplayer.video;

import android.content.Context;
import android.view.View;

/**
 * The biz player's setting menu: the player's menu that can be switched off as a whole.
 */
public class VideoSettingDialog extends com.obdera.dlplayer.base.video.VideoSettingDialog {

    /**
     * Starts enabled, so the menu works until setMenuEnabled(false) is called.
     */
    private boolean menuEnabled = true;

    public VideoSettingDialog(Context context) {
        super(context);
    }

    public void setMenuEnabled(boolean enabled) {
        this.menuEnabled = enabled;
    }

    @Override
    public void showAt(View anchor) {
        // When disabled, the call is dropped rather than queued: enabling it later does not show
        // the menu.
        if (menuEnabled) {
            super.showAt(anchor);
        }
    }
}
