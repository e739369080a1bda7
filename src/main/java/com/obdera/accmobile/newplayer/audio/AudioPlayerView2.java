package com.obdera.accmobile.newplayer.audio;

import com.obdera.accmobile.newplayer.base.BaseView;

/**
 * The audio screen as its presenter sees it.
 */
public interface AudioPlayerView2 extends BaseView {

    /** Asks the guest to log in. */
    void getView();

    /** Asks the user to buy the course. */
    void showRealNameDialog();
}
