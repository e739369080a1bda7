/*
 * Declares the callback types a player manager reports through: the outer interface has only a
 * default method, so implementers override just what they need. The nested PlayerEventListener
 * leaves every method abstract, so an implementation must supply all of them. Neither interface
 * holds any state.
 */
package com.obdera.dlbizplayer.base;

import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.dlplayer.domain.PlayerItem;

import java.util.List;

/**
 * Callbacks from a biz player manager to the screen or service that drives it.
 */
public interface PlayerCallbacks {

    /**
     * The paper (handout) time nodes of the current item were loaded.
     */
    default void onPapersLoaded(List<TimeNode> papers) {
    }

    /**
     * Playback events of the current item, as the manager hears them from its player controller.
     */
    interface PlayerEventListener {

        /** Position tick of the playing item, in milliseconds. */
        void onIndexSelected(int position);

        /** A play URL is being fetched for the item. */
        void onItemPlay(PlayerItem item);

        /** The item was opened in the given player type. */
        void onItemProgress(PlayerItem item, int type);

        void onItemPrepared(PlayerItem item);

        /** The item started playing (recording starts with it). */
        void onItemCompleted(PlayerItem item);

        /** The controller's status code changed. */
        void onErrorCode(int code);

        void onStart();

        void onPause();

        void onResume();

        void onStop();
    }
}
