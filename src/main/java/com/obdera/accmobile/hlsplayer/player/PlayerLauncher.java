package com.obdera.accmobile.hlsplayer.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.activity.CoursePaperActivity;
import com.obdera.accmobile.hlsplayer.activity.CoursePaperListActivity;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.hlsplayer.entity.ProxyVideo;
import com.obdera.accmobile.newplayer.video.CourseWareActivity;
import com.obdera.accmobile.newplayer.video.ProxyPlayerActivity;
import com.obdera.accmobile.newplayer.video.SmallPlayerActivity;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;

import java.util.ArrayList;

/**
 * 播放启动类
 */
public class PlayerLauncher {
    /**
     * 启动课程作业
     *
     * @param context 上下文
     * @param cware   cware
     * @param video   video
     */
    public static void startCoursePaper(Context context, Cware cware, Video video) {
        // The receiving screen reads both objects back by the keys "cware" and "video", so these
        // key strings must match there.
        Intent intent = new Intent(context, CoursePaperActivity.class);
        intent.putExtra("cware", cware);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    /**
     * 启动离线视频播放
     *
     * @param context       上下文
     * @param cware         cware
     * @param subjectId     subjectId
     * @param videoId       videoId
     * @param isBuyPlayback 是否购买回放
     */
    public static void startDownloadedCourseWare(Context context, Cware cware, String subjectId, String videoId, boolean isBuyPlayback) {
        // Display options are stored on the shared controller before the activity starts, so the
        // player screen picks up the buttons that match isBuyPlayback.
        buildDownloadInfo(isBuyPlayback);
        // The purchase flag is held in the session, not in the intent, so it stays in effect for
        // anything read later until another launcher sets it.
        UserSession.setBuyPlayback(isBuyPlayback);
        Intent intent = new Intent(context, CourseWareActivity.class);
        // Resets the controller's shared video index to 0, so a new launch does not carry over the
        // index left by an earlier one.
        CoursePlayController.getInstance().setVideoIndex(0);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", "");
        intent.putExtra("videoID", videoId);
        // isdownload true marks this as offline playback. The online launchers below always pass
        // false.
        intent.putExtra("isdownload", true);
        context.startActivity(intent);
    }


    /**
     * 启动小窗播放
     *
     * @param mContext  上下文
     * @param url       视频地址
     * @param title     标题
     * @param startTime 未使用
     */
    public static void startSmallPlayer(Context mContext, String url, String title, int startTime) {
        // Only the url and title are passed as extras. startTime does not reach the small player.
        Intent intent = new Intent(mContext, SmallPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.getIntExtra("type", 1);
        mContext.startActivity(intent);
    }

    /**
     * 有下次开始时间的启动在线视频播放
     *
     * @param context         上下文
     * @param eduSubjectID    eduSubjectID
     * @param eduSubjectName  eduSubjectName
     * @param courseID        courseID
     * @param video           video
     * @param cwID            cwID
     * @param cwareUrl        cwareUrl
     * @param cwareID         cwareID
     * @param cwareName       cwareName
     * @param cwareImg        cwareImg
     * @param subjectID       subjectID
     * @param nextbegintime   nextbegintime
     * @param isBuyPlayback   是否购买回放
     */
    public static void startCourseWareWithNextTime(Context context, String eduSubjectID,
                                                   String eduSubjectName, String courseID, String video, String cwID,
                                                   String cwareUrl, String cwareID, String cwareName, String cwareImg,
                                                   String subjectID, int nextbegintime, boolean isBuyPlayback) {
        // The purchase flag and display options are both set before startActivity, so the new
        // screen sees this launch's values.
        UserSession.setBuyPlayback(isBuyPlayback);
        Cware cware = new Cware();
        cware.setEduSubjectID(eduSubjectID);
        cware.setEduSubjectName(eduSubjectName);
        cware.setCwareUrl(cwareUrl);
        // cwID is trimmed here and in no other launcher, so a null cwID throws
        // NullPointerException at this point.
        cware.setCwID(cwID.trim());
        cware.setCwareID(cwareID);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);

        buildDownloadInfo(isBuyPlayback);
        Intent intent = new Intent(context, CourseWareActivity.class);
        CoursePlayController.getInstance().setVideoIndex(0);
        intent.putExtra("videoID", video);
        // The caller's start point is passed through unchanged; no stored position is looked up in
        // this launcher.
        intent.putExtra("nextbegintime", nextbegintime);
        intent.putExtra("courseid", courseID);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", subjectID);
        intent.putExtra("isdownload", false);
        context.startActivity(intent);
    }


    /**
     * 启动在线视频播放，视频播放的进度点从数据库取出
     *
     * @param context        上下文
     * @param cwID           cwID
     * @param cwareID        cwareID
     * @param cwareName      cwareName
     * @param boardID        boardID
     * @param cwareUrl       cwareUrl
     * @param mobileTitle    mobileTitle
     * @param cwareImg       cwareImg
     * @param eduSubjectID   eduSubjectID
     * @param eduSubjectName eduSubjectName
     * @param courseID       courseID
     * @param subjectID      subjectID
     * @param video          video
     * @param isBuyPlayback  是否购买回放
     */
    public static void startCourseWareAutoResume(Context context, String cwID, String cwareID, String cwareName,
                                                 String boardID, String cwareUrl, String mobileTitle, String cwareImg,
                                                 String eduSubjectID, String eduSubjectName, String courseID,
                                                 String subjectID, String video,
                                                 boolean isBuyPlayback) {
        buildDownloadInfo(isBuyPlayback);
        UserSession.setBuyPlayback(isBuyPlayback);
        Cware cware = new Cware();
        cware.setEduSubjectID(eduSubjectID);
        cware.setEduSubjectName(eduSubjectName);
        cware.setCwID(cwID);
        cware.setCwareID(cwareID);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);
        cware.setBoardid(boardID);
        cware.setCwareUrl(cwareUrl);
        cware.setMobileTitle(mobileTitle);

        Intent intent = new Intent(context, CourseWareActivity.class);
        CoursePlayController.getInstance().setVideoIndex(0);
        //没有传入视频ID时，取数据库中的上次播放记录
        if (TextUtils.isEmpty(video) && isBuyPlayback) {
            // The lookup is keyed by cwareID. With no stored record, "nextbegintime" is never put,
            // and video stays empty.
            LastPosition lastPosition = LastPositionDao.getPositionByCware(cwareID);
            if (lastPosition != null) {
                // The stored video ID replaces the empty one, so the resume time and the video it
                // belongs to always come from the same record.
                video = lastPosition.getVideoID();
                intent.putExtra("nextbegintime", lastPosition.getNextBegineTime());
            }
        }
        intent.putExtra("courseid", courseID);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", subjectID);
        intent.putExtra("videoID", video);
        intent.putExtra("isdownload", false);
        context.startActivity(intent);
    }

    /**
     * 启动在线视频播放，视频播放的进度点从数据库取出
     *
     * @param context        上下文
     * @param cwID           cwID
     * @param cwareID        cwareID
     * @param cwareName      cwareName
     * @param boardID        boardID
     * @param cwareUrl       cwareUrl
     * @param mobileTitle    mobileTitle
     * @param cwareImg       cwareImg
     * @param eduSubjectID   eduSubjectID
     * @param eduSubjectName eduSubjectName
     * @param courseID       courseID
     * @param subjectID      subjectID
     * @param video          video
     * @param isBuyPlayback  是否购买回放
     * @param isMobilClass   isMobilClass
     */
    public static void startCourseWareAutoResumeWithMobileClass(Context context, String cwID, String cwareID, String cwareName,
                                                                String boardID, String cwareUrl, String mobileTitle, String cwareImg,
                                                                String eduSubjectID, String eduSubjectName, String courseID,
                                                                String subjectID, String video,
                                                                boolean isBuyPlayback, String isMobilClass) {

        UserSession.setBuyPlayback(isBuyPlayback);
        Cware cware = new Cware();
        cware.setEduSubjectID(eduSubjectID);
        cware.setEduSubjectName(eduSubjectName);
        cware.setCwID(cwID);
        cware.setCwareID(cwareID);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);
        cware.setBoardid(boardID);
        cware.setCwareUrl(cwareUrl);
        cware.setMobileTitle(mobileTitle);

        buildDownloadInfo(isBuyPlayback);
        Intent intent = new Intent(context, CourseWareActivity.class);
        CoursePlayController.getInstance().setVideoIndex(0);

        // This is the same resume rule as the auto-resume launcher: it runs only for purchased
        // playback when no video ID was passed.
        if (TextUtils.isEmpty(video) && isBuyPlayback) {
            LastPosition lastPosition = LastPositionDao.getPositionByCware(cwareID);
            if (lastPosition != null) {
                video = lastPosition.getVideoID();
                intent.putExtra("nextbegintime", lastPosition.getNextBegineTime());
            }
        }
        intent.putExtra("courseid", courseID);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", subjectID);
        intent.putExtra("videoID", video);
        intent.putExtra("isdownload", false);
        // isMobilClass is sent as a String extra, so the receiver has to read it as a string, not
        // a boolean.
        intent.putExtra("isMobilClass", isMobilClass);
        context.startActivity(intent);
    }

    /**
     * 启动课程讲义
     *
     * @param context   上下文
     * @param cwareid   cwareid
     * @param cwid      cwid
     * @param cwareurl  cwareurl
     * @param subjectid subjectid
     * @param sourceid  sourceid
     * @param subid     subid
     * @param courseid  courseid
     * @param mobile    mobile
     * @param cwarename cwarename
     * @param yearname  yearname
     * @param isBuy     是否购买回放
     */
    public static void startCoursePaperList(Context context, String cwareid,
                                            String cwid, String cwareurl, String subjectid, String sourceid,
                                            String subid, String courseid, String mobile, String cwarename, String yearname,
                                            boolean isBuy) {
        // This opens the paper list rather than the player. No display options are built and the
        // video index is not reset.
        Intent intent = new Intent(context, CoursePaperListActivity.class);
        UserSession.setBuyPlayback(isBuy);
        Cware cware = new Cware();
        cware.setCwareID(cwareid);
        cware.setYearName(yearname);
        cware.setCwID(cwid);
        cware.setCwareUrl(cwareurl);
        cware.setMobileTitle(mobile);
        cware.setCwareName(cwarename);
        // sourceid fills EduSubjectID and subid fills EduSubjectName. The receiver sees those
        // values under these fields.
        cware.setEduSubjectID(sourceid);
        cware.setEduSubjectName(subid);
        intent.putExtra("courseid", courseid);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", subjectid);
        context.startActivity(intent);
    }

    /**
     * 启动代理播放
     *
     * @param context    上下文
     * @param totalVideo totalVideo
     * @param tag        tag
     * @param position   position
     * @param videoid    videoid
     */
    public static void startProxyPlayer(Context context, ArrayList<MakeUpWare.WareListEntity> totalVideo, int tag, int position, ProxyVideo videoid) {
        // Opens the proxy player at the given index in totalVideo, with type fixed at 2.
        Intent intent = new Intent(context, ProxyPlayerActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("videoIndex", position);
        // The ArrayList goes through the Serializable overload, so every element must be
        // serializable or the launch fails at runtime.
        intent.putExtra("wareListEntityList", totalVideo);
        intent.putExtra("video", videoid);
        intent.putExtra("type", 2);
        context.startActivity(intent);

    }

    /**
     * Builds the shared player options. The audio switch shows only for purchased playback and the
     * buy button only for unpurchased playback, so the two never show together.
     */
    private static void buildDownloadInfo(boolean isBuyPlayback) {
        PlayerDisplayOptions options = new PlayerDisplayOptions();
        options.setAutoPlay(true);
        options.setShowCapture(true);
        options.setShowChapter(true);
        options.setShowChangeAudio(isBuyPlayback);
        options.setShowLock(true);
        options.setShowMoreSettings(true);
        options.setShowNext(true);
        options.setShowNote(true);
        options.setShowBuy(!isBuyPlayback);
        CoursePlayController.getInstance().setDownloadInfo(options);
    }

    /**
     * 直接启动在线视频播放，视频播放的进度点从数据库取出
     *
     * @param context        上下文
     * @param cwID           cwID
     * @param cwareID        cwareID
     * @param cwareName      cwareName
     * @param boardID        boardID
     * @param cwareUrl       cwareUrl
     * @param mobileTitle    mobileTitle
     * @param cwareImg       cwareImg
     * @param eduSubjectID   eduSubjectID
     * @param eduSubjectName eduSubjectName
     * @param courseID       courseID
     * @param subjectID      subjectID
     * @param video          video
     * @param isBuyPlayback  是否购买回放
     */
    public static void startCourseWareStopped(Context context, String cwID, String cwareID, String cwareName,
                                              String boardID, String cwareUrl, String mobileTitle, String cwareImg,
                                              String eduSubjectID, String eduSubjectName, String courseID,
                                              String subjectID, String video,
                                              boolean isBuyPlayback) {
        buildDownloadInfo(isBuyPlayback);
        Intent intent = new Intent(context, CourseWareActivity.class);
        CoursePlayController.getInstance().setVideoIndex(0);
        // The stored position is read before the Cware is built. Neither step depends on the
        // other, so their order does not matter.
        if (TextUtils.isEmpty(video) && isBuyPlayback) {
            LastPosition lastPosition = LastPositionDao.getPositionByCware(cwareID);
            if (lastPosition != null) {
                intent.putExtra("nextbegintime", lastPosition.getNextBegineTime());
                video = lastPosition.getVideoID();
            }
        }
        UserSession.setBuyPlayback(isBuyPlayback);
        Cware cware = new Cware();
        cware.setEduSubjectID(eduSubjectID);
        cware.setEduSubjectName(eduSubjectName);
        cware.setCwID(cwID);
        cware.setCwareID(cwareID);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);
        cware.setBoardid(boardID);
        cware.setCwareUrl(cwareUrl);
        cware.setMobileTitle(mobileTitle);


        intent.putExtra("courseid", courseID);

        intent.putExtra("cware", cware);

        // This launcher is the only one that sets isStop true.
        intent.putExtra("isStop", true);
        intent.putExtra("subjectid", subjectID);
        intent.putExtra("videoID", video);
        intent.putExtra("isdownload", false);
        context.startActivity(intent);
    }

    /**
     * 启动在线视频播放，视频播放的进度点从数据库取出
     *
     * @param context        上下文
     * @param cwID           cwID
     * @param cwareID        cwareID
     * @param cwareName      cwareName
     * @param boardID        boardID
     * @param cwareUrl       cwareUrl
     * @param mobileTitle    mobileTitle
     * @param cwareImg       cwareImg
     * @param eduSubjectID   eduSubjectID
     * @param eduSubjectName eduSubjectName
     * @param courseID       courseID
     * @param subjectID      subjectID
     * @param video          video
     * @param isBuyPlayback  是否购买回放
     */
    public static void startCourseWareFromPosition(Context context, String cwID, String cwareID, String cwareName,
                                                   String boardID, String cwareUrl, String mobileTitle, String cwareImg,
                                                   String eduSubjectID, String eduSubjectName, String courseID,
                                                   String subjectID, String video,
                                                   boolean isBuyPlayback) {
        buildDownloadInfo(isBuyPlayback);
        Intent intent = new Intent(context, CourseWareActivity.class);
        // This launcher sets the video index to 4, while every other launcher resets it to 0.
        CoursePlayController.getInstance().setVideoIndex(4);
        if (TextUtils.isEmpty(video) && isBuyPlayback) {
            LastPosition lastPosition = LastPositionDao.getPositionByCware(cwareID);
            if (lastPosition != null) {
                video = lastPosition.getVideoID();
                intent.putExtra("nextbegintime", lastPosition.getNextBegineTime());
            }
        }
        UserSession.setBuyPlayback(isBuyPlayback);
        Cware cware = new Cware();
        cware.setEduSubjectID(eduSubjectID);
        cware.setEduSubjectName(eduSubjectName);
        cware.setCwID(cwID);
        cware.setCwareID(cwareID);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);
        cware.setBoardid(boardID);
        cware.setCwareUrl(cwareUrl);
        cware.setMobileTitle(mobileTitle);


        intent.putExtra("courseid", courseID);

        intent.putExtra("cware", cware);

        intent.putExtra("subjectid", subjectID);
        intent.putExtra("videoID", video);
        intent.putExtra("isdownload", false);
        context.startActivity(intent);
    }


    /**
     * 启动在线视频播放，视频播放的进度点从数据库取出
     *
     * @param context        上下文
     * @param cwID           cwID
     * @param cwareID        cwareID
     * @param cwareName      cwareName
     * @param boardID        boardID
     * @param cwareUrl       cwareUrl
     * @param mobileTitle    mobileTitle
     * @param cwareImg       cwareImg
     * @param eduSubjectID   eduSubjectID
     * @param eduSubjectName eduSubjectName
     * @param courseID       courseID
     * @param subjectID      subjectID
     * @param video          video
     * @param isBuyPlayback  是否购买回放
     */
    public static void startCourseWareFromMusic(Context context, String cwID, String cwareID, String cwareName,
                                                String boardID, String cwareUrl, String mobileTitle, String cwareImg,
                                                String eduSubjectID, String eduSubjectName, String courseID,
                                                String subjectID, String video,
                                                boolean isBuyPlayback) {
        buildDownloadInfo(isBuyPlayback);
        Intent intent = new Intent(context, CourseWareActivity.class);
        CoursePlayController.getInstance().setVideoIndex(0);
        if (TextUtils.isEmpty(video) && isBuyPlayback) {
            LastPosition lastPosition = LastPositionDao.getPositionByCware(cwareID);
            if (lastPosition != null) {
                video = lastPosition.getVideoID();
                intent.putExtra("nextbegintime", lastPosition.getNextBegineTime());
            }
        }
        UserSession.setBuyPlayback(isBuyPlayback);
        Cware cware = new Cware();
        cware.setEduSubjectID(eduSubjectID);
        cware.setEduSubjectName(eduSubjectName);
        cware.setCwID(cwID);
        cware.setCwareID(cwareID);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);
        cware.setBoardid(boardID);
        cware.setCwareUrl(cwareUrl);
        cware.setMobileTitle(mobileTitle);


        intent.putExtra("courseid", courseID);

        intent.putExtra("cware", cware);

        intent.putExtra("subjectid", subjectID);
        intent.putExtra("videoID", video);
        intent.putExtra("isdownload", false);
        // IS_FROM_MUSIC is put only by this launcher.
        intent.putExtra("IS_FROM_MUSIC",true);
        context.startActivity(intent);
    }

}
