/*
 * Decides whether the cware or video matching the user's LastPosition needs special handling, and
 * reports the answer through a listener. The open methods use data already in the local DAOs when
 * there is any. Otherwise they fall back to a network request when connected, and with no
 * connection they show a no-cache toast. Both the cached and the network paths end in
 * findSpecialCware or findBackVideo, which scan the list for the entry matching LastPosition and
 * call the listener.
 */
package com.obdera.accmobile.coursenew.helper;

import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.course.request.CwareListRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.newliving.request.builder.LiveRequest;
import com.obdera.accmobile.newliving.request.config.LiveRequestType;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

public class CourseOpener {


    public static void openCourse(Context context, final String cwareID, final LastPosition lastPosition,
                                  final CwareLoadListener listener) {
        // The cache is queried here only to choose a path. loadCwareList queries it again to get
        // the list it scans.
        List<Cware> cwares = CourseDao.loadCwares(cwareID, UserSession.getUid());
        if (cwares != null && cwares.size() > 0) {
            loadCwareList(cwareID, lastPosition, listener);
        } else if (NetworkUtil.isConnected(context)) {
            fetchCwareList(cwareID, lastPosition, listener);
        } else {
            MessageToast.showToast(context, R.string.no_cache_data);
        }
    }


    public static void openCourseBySubject(Context context, final String cwareID, final String specialVideoId, final LastPosition lastPosition,
                                           final VideoLoadListener listener) {
        // The network fallback, loadVideoList, takes no specialVideoId, so it requests the video
        // list by cware ID alone.
        List<VideoPart> videoParts = VideoDao.getVideoParts(cwareID, specialVideoId, false, 0);
        if (videoParts != null && videoParts.size() > 0) {
            loadVideoListBySubject(cwareID, specialVideoId, lastPosition, listener);
        } else if (NetworkUtil.isConnected(context)) {
            loadVideoList(cwareID, lastPosition, listener);
        } else {
            MessageToast.showToast(context, R.string.no_cache_data);
        }
    }

    public static void loadVideoList(final String cwareId, final LastPosition lastPosition,
                                     final VideoLoadListener listener) {
        LiveRequest<VideoPart> request = new LiveRequest<>(LiveRequestType.VIDEO_LIST,
                new BuildCallback<VideoPart>() {
            @Override
            public void buildDataCallBack(BuildResult<VideoPart> result) {
                // result.getData() is passed on without a success check. findBackVideo treats a
                // null or empty list as no match and reports false with a null video.
                findBackVideo(result.getData(), lastPosition, listener);
            }
        });
        request.getRequest().addParam("cwID", cwareId);
        request.start();
    }


    public static void loadCwareList(String cwareId, LastPosition lastPosition, CwareLoadListener listener) {
        List<Cware> cwares = CourseDao.loadCwares(cwareId, UserSession.getUid());
        findSpecialCware(cwares, lastPosition, listener);
    }

    public static void loadVideoListBySubject(String cwareId, String specialVideoId, LastPosition lastPosition, VideoLoadListener listener) {
        List<VideoPart> videoParts = VideoDao.getVideoParts(cwareId, specialVideoId, false, 0);
        findBackVideo(videoParts, lastPosition, listener);
    }

    public static void fetchCwareList(String cwareId, final LastPosition lastPosition,
                                      final CwareLoadListener listener) {
        // The cware ID is added as the eduSubjectID parameter on the shared CourseUrlType.CWARE
        // constant, and the request below is built from that same constant.
        CourseUrlType.CWARE.addParam("eduSubjectID", cwareId);

        BuildCallback<Cware> buildCallback = new BuildCallback<Cware>() {
            @Override
            public void buildDataCallBack(BuildResult<Cware> result) {
                // Only a successful result with non-null data reaches findSpecialCware. Otherwise
                // the listener is not called.
                if (result.getSuccess() && result.getData() != null) {
                    findSpecialCware(result.getData(), lastPosition, listener);
                }
            }
        };
        CwareListRequest cwareRequest = new CwareListRequest(CourseUrlType.CWARE, buildCallback);
        cwareRequest.start();
    }

    /**
     * Scans every part and every video without stopping early. The last video whose ID matches
     * lastPosition wins, and isBack is true if any matching video has back type "1". With no match
     * the listener gets false and null. lastPosition must be non-null and every video ID non-null,
     * since both are used in the equals call.
     */
    private static void findBackVideo(List<VideoPart> videoParts, LastPosition lastPosition, VideoLoadListener listener) {
        boolean isBack = false;
        Video video = null;
        if (videoParts != null && videoParts.size() > 0) {
            for (VideoPart videoPart : videoParts) {
                List<Video> videos = videoPart.getVideoList();
                if (videos != null && videos.size() > 0) {
                    for (Video item : videos) {
                        if (item.getVideoID().equals(lastPosition.getVideoID())) {
                            if ("1".equals(item.getBackType())) {
                                isBack = true;
                            }
                            video = item;
                        }
                    }
                }
            }
        }
        listener.onResult(isBack, video);
    }

    /**
     * target is set only for a cware that matches lastPosition and also passes the flag test, so a
     * match that fails the test yields false and null. Example: a match with special flag 7 and
     * high class "1" gives true with that cware, while flag 7 with high class "0" gives false and
     * null. Cware IDs must be non-null.
     */
    private static void findSpecialCware(List<Cware> cwares, LastPosition lastPosition, CwareLoadListener listener) {
        boolean hasSpecial = false;
        Cware target = null;
        if (cwares != null && cwares.size() > 0) {
            for (Cware cware : cwares) {
                if (cware.getCwareID().equals(lastPosition.getCwareID())) {
                    int specialFlag = cware.getSpecialFlag();
                    String isMobileFlags = cware.getHighClass();
                    if ((specialFlag == 4 || specialFlag == 7)
                            && "1".equals(isMobileFlags)) {
                        hasSpecial = true;
                        target = cware;
                    }
                }
            }
        }
        listener.onResult(hasSpecial, target);
    }

    /**
     * Callback for the cware path. cware is null whenever hasSpecial is false.
     */
    public interface CwareLoadListener {
        void onResult(boolean hasSpecial, Cware cware);
    }

    /**
     * Callback for the video path. video can be non-null while isBack is false.
     */
    public interface VideoLoadListener {
        void onResult(boolean isBack, Video video);
    }
}
