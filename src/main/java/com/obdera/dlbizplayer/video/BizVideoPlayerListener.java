package com.obdera.dlbizplayer.video;

import com.obdera.dlplayer.domain.PlayerItem;

/**
 * Actions of the biz video player that the business screen carries out.
 */
public interface BizVideoPlayerListener {

    /** Switch the item to audio playback. */
    void onItemLoaded(PlayerItem item);

    /** The item ended; play the next data. */
    void onItemFinished(PlayerItem item);

    /** Screen capture was asked for, with the playing title. */
    void onTitleChanged(String title);

    /** Evaluate the teacher of the item. */
    void onEvaluate(PlayerItem item);

    /** Open the notes (shopping) of the item. */
    void onNoteOpen(PlayerItem item);

    /** Share the item. */
    void onPaperClosed(PlayerItem item);
}
