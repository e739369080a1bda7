/*
 * Drives the audio screen, with the AudioPlaylistManager singleton as its model. setCwareSource
 * hands the model the courseware, and registerDataCallback loads the play list. Once the list is
 * ready, the items and start index go to the shared DLAudioManager. checkPlayable refuses play
 * requests from a guest. Chapter changes and the switch to video are posted on the event bus under
 * "refreshChapterVideo" and "setAudioPlayVideo", so subscribers react without holding this
 * presenter.
 */
package com.obdera.accmobile.newplayer.audio;

import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.newplayer.base.BasePresenter;
import com.obdera.dlbizplayer.audio.AudioPlayerManager;
import com.obdera.dlbizplayer.audio.DLAudioService;
import com.obdera.dlpaperlibrary.paper.contract.PaperListener;
import com.obdera.dlplayer.AudioAidlInterface;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.dlplayer.base.audio.PlaybackListener;
import com.obdera.dlplayer.domain.PlayerItem;

import org.simple.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * Presenter of the audio screen: binds the audio service, loads the courseware's play list and
 * plays it; a guest is asked to log in before anything plays.
 */
public class AudioPlayerPresenter extends BasePresenter<AudioPlayerView2, AudioPlayerContract> {

    /** Told when the play list of the courseware is loaded. */
    public interface DataBackCallback {
        void onDataBack();
    }

    private AudioAidlInterface audioService;
    private PaperListener paperListener;
    private int paperIndex;

    @Override
    public void onInit() {
        // onInit runs from attach, so model is null until the screen attaches this presenter.
        // Until then, setCwareSource and registerDataCallback do nothing.
        model = AudioPlaylistManager.getInstance();
    }

    public void setCwareSource(Cware cware, String subjectId) {
        if (model != null) {
            model.setCourse(cware, subjectId);
        }
    }

    public Cware getCware() {
        return AudioPlaylistManager.getInstance().cware;
    }

    /** Binds the audio service for the screen; the connection hears when it is bound. */
    public void bindAndObserve(Context context, ServiceConnection connection, LifecycleRegistry lifecycle) {
        DLAudioManager.getInstance().bindAudioService(context, connection, DLAudioService.class);
    }

    public void unbindAudio() {
        if (context != null) {
            DLAudioManager.getInstance().unbindAudioService(context);
        }
        // Cleared even when no context is left, so switchToVideo skips stopping a service from an
        // old binding.
        audioService = null;
    }

    public void setAudioService(AudioAidlInterface audioService) {
        this.audioService = audioService;
    }

    public void addPlayerListener(PlaybackListener listener) {
        DLAudioManager.getInstance().setListener(listener);
    }

    public void setPaperListener(PaperListener paperListener) {
        this.paperListener = paperListener;
        AudioPlayerManager.getInstance().setPapers(Collections.singletonList(paperListener));
    }

    /** The paper follows the audio position (milliseconds). */
    public void setPaperIndex(int position) {
        paperIndex = position;
        if (paperListener != null) {
            paperListener.onDuration(position);
        }
    }

    public void pausePlayback() {
        DLAudioManager.getInstance().pause();
    }

    /** Loads the courseware's play list and plays it from the current video. */
    public void registerDataCallback() {
        // A guest stops here before any loading, because checkPlayable asks for login and returns
        // true.
        if (model == null || checkPlayable()) {
            return;
        }
        model.loadPlayList(new DataBackCallback() {
            @Override
            public void onDataBack() {
                AudioPlaylistManager list = AudioPlaylistManager.getInstance();
                List<PlayerItem> items = list.playerItems;
                if (items == null || items.isEmpty()) {
                    return;
                }
                int index = 0;
                // The loop does not break, so with duplicate video IDs the last match wins. With
                // no current video or no match, playback starts at index 0. For example, current
                // video "v2" in [v1, v2, v3] gives index 1.
                for (int i = 0; i < items.size(); i++) {
                    if (list.currentVideo != null && list.currentVideo.getVideoID() != null
                            && list.currentVideo.getVideoID().equals(items.get(i).getVideoId())) {
                        index = i;
                    }
                }
                // The items go to the shared audio manager first, then the chapter list is told,
                // so it marks the item that is now current.
                DLAudioManager.getInstance().setPlayerItems(items, index);
                notifyChapterChanged();
            }
        });
    }

    /**
     * True when playback is held back: a guest is asked to log in first.
     */
    public boolean checkPlayable() {
        // view.getView is the view's login prompt. A detached presenter still refuses the guest,
        // only without the prompt.
        if (UserSession.isGuestMode()) {
            if (view != null) {
                view.getView();
            }
            return true;
        }
        return false;
    }

    /** Plays the item if it is in the play list. */
    public void playItem(PlayerItem item) {
        if (item == null || checkPlayable()) {
            return;
        }
        List<PlayerItem> items = AudioPlaylistManager.getInstance().playerItems;
        if (items == null) {
            return;
        }
        // Matching is by video ID, so an equal item taken from another list still plays. An item
        // whose ID is null, or not in the list, is ignored.
        for (int i = 0; i < items.size(); i++) {
            if (item.getVideoId() != null && item.getVideoId().equals(items.get(i).getVideoId())) {
                DLAudioManager.getInstance().setPlayerItems(items, i);
                notifyChapterChanged();
                return;
            }
        }
    }

    public void playTargetItem(PlayerItem item) {
        playItem(item);
    }

    /** The chapter list marks the playing item again. */
    public void notifyChapterChanged() {
        EventBus.getDefault().post(DLAudioManager.getInstance().getCurrentItem(), "refreshChapterVideo");
    }

    /** Video takes over: the audio stops and the item opens in the video player. */
    public void switchToVideo(PlayerItem item) {
        // The audio pauses first, then the remote service stops. A RemoteException is only
        // printed, and the switch still goes on.
        DLAudioManager.getInstance().pause();
        if (audioService != null) {
            try {
                audioService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The item is handed on under "setAudioPlayVideo"; opening the video player is left to the
        // subscriber.
        EventBus.getDefault().post(item, "setAudioPlayVideo");
    }
}
