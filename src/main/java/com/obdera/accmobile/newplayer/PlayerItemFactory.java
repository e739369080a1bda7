/*
 * Builds PlayerItem objects for the player from course Video entries, either one at a time or for
 * every video in a list of VideoPart groups. Both public entry points go through buildPlayerItem.
 * It picks a local or online source type from the download status, resolves a local file path and
 * copies ids and names across. It then looks up the resume position in one of two stores,
 * depending on login state, and links the new item back onto its Video.
 */
package com.obdera.accmobile.newplayer;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.cache.LastPositionFreeDao;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordDBManager;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 组装 PlayerItem
 */
public class PlayerItemFactory {
    /**
     * Single-video path: always treated as video, plays the HD URL, and takes its ids and proxy
     * flag from the Video itself, with the cware id passed in the couserID slot.
     */
    public static PlayerItem createPlayerItem(String cwId, String courseID, Video video, String cwName) {
        String androidId = DeviceIdUtil.getAndroidId(ModelApplication.getAppContext());
        return buildPlayerItem(true, video.getCwareUrl(), video.getCwareID(), video.getCwID(), cwId, courseID, androidId, video, video.getVideoID(), video.getVideoHDUrl(), video.getVideoName(), cwName, video.isProxy());

    }
    /**
     * Parameters map to item fields as follows: couserID becomes the course id, cwId the edu
     * subject id and courseID the uid, so callers must keep this order. playUrl is set whether or
     * not the video is downloaded.
     */
    private static PlayerItem buildPlayerItem(boolean isVideo, String cwareUrl, String couserID, String cwID, String cwId, String courseID, String androidId, Video video, String videoId, String playUrl, String playName, String cwName, boolean isSynsxkt) {
        PlayerItem item = new PlayerItem(playUrl);

        // Download status 1 marks the item local, with source type 6 when isSynsxkt (the Video's
        // proxy flag) is set and 7 otherwise; any other status gets type 1.
        if (1 == video.getDownloadStatus()) {
            item.setPlayUrl(playUrl);
            item.setOrgPlayUrl(playUrl);
            item.setLocal(true);
            item.setCurrentSourceType(!isSynsxkt ? 7:6);
            item.setTargetSourceType(!isSynsxkt ? 7:6);

        } else {
            item.setPlayUrl(playUrl);
            item.setOrgPlayUrl(playUrl);
            item.setCurrentSourceType(1);
            item.setTargetSourceType(1);
        }
        String localPath = resolveLocalPath(video.getDownloadPath(), video.getMediaType(), couserID, video.getvID());
        item.setDownloadPath(localPath);
        item.setMediaType(isVideo ? "flash_g" : "flash_y");
        item.setVideoId(videoId);
        item.setCourseId(couserID);
        item.setCwId(cwID);
        item.setEduSubjectId(cwId);
        item.setUid(courseID);
        item.setAndroidId(androidId);
        item.setVideoName(playName);
        item.setVideo(isVideo);
        item.setPlayTitle(playName);
        item.setCwareName(cwName);
        item.setCwareUrl(cwareUrl);
        int lastPlayPosition = 0;
        // Logged-in users resume from RecordDBManager, keyed by courseID, cwId, couserID and
        // videoId; others resume from LastPositionFreeDao, keyed by cwID and videoId.
        if (UserSession.isLogin()) {
            lastPlayPosition = RecordDBManager.getInstance().getLastPlayPosition(courseID, cwId, couserID, videoId);
            PlayerLog.logDebug("BizManagerModelHelp", "getPlayerItem: lastPlayPosition-->" + lastPlayPosition);
        } else {
            lastPlayPosition = LastPositionFreeDao.getNextBeginTime(cwID, videoId);
            PlayerLog.logDebug("BizManagerModelHelp", "getPlayerItem: free lastPlayPosition-->" + lastPlayPosition);
        }
        item.setPosition(lastPlayPosition);

        // Side effect: the Video now holds a reference to the item built for it.
        video.setPlayerItem(item);
        return item;
    }

    /**
     * An empty stored path is replaced by base/courseID/vID with mediaType appended as digits: vID
     * v9 and mediaType 2 give .../c1/v92, while -1 gives .../c1/v9. A non-empty path is returned
     * unchanged.
     */
    public static String resolveLocalPath(String downloadPath, int mediaType, String courseID, String vID) {
        String localPath = downloadPath;
        if (StringUtil2.isEmpty(localPath)) {
            String videoDownloadPath = DownloadPathChecker.getAvailableDownloadPath(ModelApplication.getAppContext());
            if (mediaType != -1) {
                localPath = videoDownloadPath + File.separator + courseID + File.separator + vID + mediaType;
            } else {
                localPath = videoDownloadPath + File.separator + courseID + File.separator + vID;
            }
        }
        return localPath;
    }

    public static List<PlayerItem> createPlayerItems(boolean isVideo, String cwareUrl, String couserID, String cwID, String cwId, String courseID, String cwName, List<VideoPart> videolists) {
        List<PlayerItem> playerItems = new ArrayList<>();
        // A null list yields an empty list rather than null.
        if (videolists == null) {
            return playerItems;
        }
        // Any exception stops the loop and is only logged, so the caller receives the items built
        // before the failure.
        try {
            String androidId = DeviceIdUtil.getAndroidId(ModelApplication.getAppContext());
            //添加视频
            for (VideoPart parent : videolists) {
                List<Video> videoList = parent.getVideoList();

                for (Video video : videoList) {
                    String videoId = video.getVideoID();
                    String playUrl = video.getVideoHDUrl();
                    String playName = video.getVideoName();
                    // Audio mode plays the audio URL, and buildPlayerItem then sets media type
                    // flash_y.
                    if (!isVideo) {
                        playUrl = video.getAudioUrl();
                    }
                    PlayerItem item = buildPlayerItem(isVideo, cwareUrl, couserID, cwID, cwId, courseID, androidId, video, videoId, playUrl, playName, cwName, video.isProxy());

                    playerItems.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.logError("BizManagerModelHelp", "setBuyBizPlayerItems: Exception" + e.toString());
        }
        return playerItems;
    }

}
