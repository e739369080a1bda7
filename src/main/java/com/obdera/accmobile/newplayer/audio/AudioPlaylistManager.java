/*
 * Process-wide singleton holding the current course, subject id, built playlist and current video.
 * setCourse stores the course, and loadPlayList asks CoursePlayController to load videos. On
 * completion it builds the PlayerItem list from the loaded parts, finds the controller's first
 * video among those parts, marks that instance as played and makes it current, publishes it to
 * PlayingVideoHolder and then fires the callback. setCourse must be called first, because the
 * completion code reads the course fields.
 */
package com.obdera.accmobile.newplayer.audio;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.controller.CompletionCallback;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.musicplayer.cache.PlayingVideoHolder;
import com.obdera.accmobile.newplayer.PlayerItemFactory;
import com.obdera.dlplayer.domain.PlayerItem;

import java.util.List;

public class AudioPlaylistManager implements AudioPlayerContract {

    public Cware cware;
    public String subjectId;
    public List<PlayerItem> playerItems;
    public Video currentVideo;

    public static AudioPlaylistManager getInstance() {
        return AudioPlaylistManager.SingletonHolder.INSTANCE;
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * initialization makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static final AudioPlaylistManager INSTANCE = new AudioPlaylistManager();
    }

    private AudioPlaylistManager() {

    }

    public void setCourse(Cware cware, String subJectId) {
        this.cware = cware;
        this.subjectId = subJectId;
    }

    public void loadPlayList(AudioPlayerPresenter.DataBackCallback callback) {

        CompletionCallback completionCallback = new CompletionCallback() {

            @Override
            public void onComplete() {
                List<VideoPart> vps = CoursePlayController.getInstance().getVideoParts();
                currentVideo = CoursePlayController.getInstance().getFirstVideo();
                playerItems = PlayerItemFactory.createPlayerItems(false, cware.getCwareUrl(), cware.getCwareID(), cware.getCwID(), cware.getEduSubjectID(), UserSession.getUid(), cware.getCwareName(), vps);
                //设置已播放某一节
                outer:
                for (VideoPart videoPart : vps) {
                    // Parts without a video list are skipped; the labeled break stops both loops
                    // at the first video whose ID matches.
                    if (videoPart.getVideoList() == null) continue;
                    if (videoPart.getVideoList().size() > 0) {
                        for (Video video : videoPart.getVideoList()) {
                            if (currentVideo.getVideoID().equals(video.getVideoID())) {
                                video.setHasPlay(true);
                                // The part list's own object replaces the controller's, so the
                                // played flag set above is on the instance stored in the holder.
                                currentVideo = video;
                                break outer;
                            }
                        }
                    }
                }
                PlayingVideoHolder.setCurrentVideo(currentVideo);
                // The callback is optional and runs only after the holder has been updated.
                if (callback != null) {
                    callback.onDataBack();
                }
            }
        };
        CoursePlayController.getInstance().loadVideos(completionCallback);
    }
}
