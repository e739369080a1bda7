/*
 * Wires the business video player into the app and reports its events to the business listener.
 * One shared instance holds the current player controller and a plain player view. When a
 * controller is set, its completion event is passed to the listener as onItemFinished and its
 * audio switch as onItemLoaded, each with the controller's current item. The plain player set by
 * setupPlayer takes priority in getPlayer. onDestroy drops the view, the listener and then the
 * base state, in that order.
 */
package com.obdera.dlbizplayer.video;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.obdera.dlbizplayer.base.BaseBizPlayerManager;
import com.obdera.dlbizplayer.video.chapter.ChapterGroup;
import com.obdera.dlplayer.api.PlayerControl;
import com.obdera.dlplayer.base.video.VideoPlayerView;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.dlplayer.domain.PlayerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The business video player manager: one per process; it follows the screen's lifecycle and hands
 * the player's audio switch and completion to the business listener.
 */
public class BizVideoPlayerManager extends BaseBizPlayerManager<BizVideoPlayerView> implements LifecycleObserver {

    /**
     * Read at event time by the controller's callbacks, so a listener set after
     * setPlayerController still receives events, and clearing it silences them.
     */
    private BizVideoPlayerListener bizVideoPlayerListener;
    /**
     * The plain view from setupPlayer; kept even when setup returns early, so a null here makes
     * getPlayer fall back to the controller.
     */
    private VideoPlayerView player;

    private BizVideoPlayerManager() {
    }

    /**
     * The holder class is first initialised on the first getInstance call, so the instance is
     * created lazily and only once, guarded by the JVM's class initialisation.
     */
    private static final class InstanceHolder {
        private static final BizVideoPlayerManager instance = new BizVideoPlayerManager();
    }

    public static BizVideoPlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void setPlayerController(final BizVideoPlayerView playerController) {
        // The base class gets the value before the null check, so passing null still reaches it.
        super.setPlayerController(playerController);
        if (playerController == null) {
            return;
        }
        playerController.setIVideoStateListener(new PlayerControl.PlayerEventListener() {
            @Override
            public void onError3(String message) {
            }

            @Override
            public void onPrepared() {
            }

            // Ends the current item: the finished item is read from the controller when the event
            // fires.
            @Override
            public void onCompletion() {
                if (bizVideoPlayerListener != null) {
                    bizVideoPlayerListener.onItemFinished(playerController.getPlayerItem());
                }
            }

            @Override
            public void onInfo(int what, int position) {
            }

            // The switch to audio is reported to the listener as onItemLoaded, with the
            // controller's current item.
            @Override
            public void switchToAudio() {
                if (bizVideoPlayerListener != null) {
                    bizVideoPlayerListener.onItemLoaded(playerController.getPlayerItem());
                }
            }
        });
    }

    public void setBizVideoPlayerListener(BizVideoPlayerListener listener) {
        this.bizVideoPlayerListener = listener;
    }

    /** Plays one item in a plain player view (free videos), outside the course record. */
    public void setupPlayer(VideoPlayerView videoView, PlayerItem playerItem, PlayerDisplayOptions options) {
        // Stored before the checks, so a null view also clears the previous plain player.
        this.player = videoView;
        if (videoView == null || playerItem == null) {
            return;
        }
        // Display options are optional; null keeps the view's current options.
        if (options != null) {
            videoView.setPlayerViewItem(options);
        }
        // The view gets a one-item list, so the played item is its only entry.
        List<PlayerItem> items = new ArrayList<>();
        items.add(playerItem);
        videoView.setPlayerItemList(items);
        videoView.playItem(playerItem, 2);
    }

    public VideoPlayerView getPlayer() {
        // With no plain player set, this returns the controller, which can itself be null.
        return player != null ? player : getPlayerController();
    }

    public void setChapters2(List<? extends ChapterGroup> chapters) {
        // Does nothing without a controller or with a null list.
        if (isPlayerControllerNotNull() && chapters != null) {
            getPlayerController().setChapters(chapters);
        }
    }

    public int getPosition() {
        // Gives 0 when no controller is set, the same value as the start of playback.
        return isPlayerControllerNotNull() ? getPlayerController().getPosition() : 0;
    }

    /** Nothing to switch by position for video: the player type changes only after errors. */
    @Override
    public void setTargetPlayerType(int position) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        // Fields are cleared before the base teardown runs, so callbacks that fire during it find
        // no listener.
        player = null;
        bizVideoPlayerListener = null;
        super.onDestroy();
    }
}
