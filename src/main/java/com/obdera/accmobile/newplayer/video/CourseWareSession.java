/*
 * Holds the course-ware and video that are playing, plus the knowledge points for that video. It
 * uses them to save resume positions and to map a play time to a point id. setVideo stores the
 * video, updates the shared CoursePlayController and loads the points. reloadPointVideos reads
 * currentVideo, so it needs a prior setVideo. release drops the held references and resets the
 * shared PaperNodeManager.
 */
package com.obdera.accmobile.newplayer.video;

import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.NextBeginTimeEntity;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.hlsplayer.cache.PointDao;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;
import com.obdera.accmobile.newplayer.util.PaperNodeManager;
import com.obdera.accmobile.newplayer.util.TimeUtil;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.List;

public class CourseWareSession implements CourseWareContract {
    public Cware cware;
    private Video firstVideo;
    private Video currentVideo;
    private List<PointVideo> pointVideos;

    public void release() {
        if (cware != null) {
            cware = null;
        }
        if (firstVideo != null) {
            firstVideo = null;
        }
        if (currentVideo != null) {
            currentVideo = null;
        }
        PaperNodeManager.getInstance().reset();
    }

    protected void recordPlayTime(int progress) {
        // Zero or negative progress is never saved.
        if (progress <= 0) {
            return;
        }
        String date = DateUtil.formatDateTime(new Date());
        NextBeginTimeEntity beginTimeEntity = new NextBeginTimeEntity();
        beginTimeEntity.setNextBeginTime(progress);
        beginTimeEntity.setUpdateTime(date);

        // Nothing is saved when logged out or when cware is null. The subject id is the
        // controller's when non-empty, otherwise the course-ware's.
        if (UserSession.isLogin()) {
            if (cware == null) {
                return;
            }
            String currentEduSubjectID = CoursePlayController.getInstance().getSubjectId();
            String eduSubjectId = TextUtil.isEmpty(currentEduSubjectID) ? cware.getEduSubjectID()
                    : currentEduSubjectID;
            LearnHistoryUtil.saveLastPosition(beginTimeEntity, cware, currentVideo, eduSubjectId);
        }


    }

    public void setVideo(Cware cware, Video currentVideo) {
        this.cware = cware;
        this.currentVideo = currentVideo;
        // firstVideo keeps the first video set since creation or the last release.
        if (firstVideo == null) {
            firstVideo = currentVideo;
        }
        CoursePlayController.getInstance().setCurrentVideo(currentVideo);
        CoursePlayController.getInstance().requestPointTest(currentVideo.getVideoID());
        CoursePlayController.getInstance().setFreeMode(false);
        //加载点到数据
        pointVideos = PointDao.listPointVideosByVideo(this.currentVideo.getVideoID(), this.currentVideo.getChapterID(), this.currentVideo.getCwID());
    }

    public Video getFirstVideo() {
        return firstVideo;
    }

    public String findPointId(int seconds) {
        //将播放时间转换成秒
        int playTime = TimeUtil.toSeconds(seconds);
        if (pointVideos != null && pointVideos.size() > 0) {
            for (PointVideo pointVideo : pointVideos) {
                if (pointVideo == null) {
                    continue;
                }
                int pointTime = com.obdera.framework.util.TimeUtil.parseDuration(pointVideo.getPointTime());
                int endPoint = com.obdera.framework.util.TimeUtil.parseDuration(pointVideo.getPointTimeEnd());
                // With an end time the match is inclusive: start 60 and end 120 match 60 through
                // 120. An end of 0 matches any time strictly after the start, so 61 and later. The
                // first match in list order wins.
                if (endPoint != 0) {
                    if (playTime < pointTime || playTime > endPoint) {
                        continue;
                    }
                } else {
                    if (playTime <= pointTime) {
                        continue;
                    }
                }
                return pointVideo.getPointID();
            }
        }
        // Returned when no points are loaded or none matches.
        return "";
    }

    public void reloadPointVideos() {//只刷新点对应的视频列表数据
        pointVideos = PointDao.listPointVideosByVideo(currentVideo.getVideoID(),currentVideo.getChapterID(),currentVideo.getCwID());
    }
}
