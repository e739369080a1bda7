/*
 * Gathers the videos of every chapter of a courseware into one list and queues them with
 * DownloadQueue, starting from the courseware's own video ID. It always passes isFree as false.
 * Like VideoActivity, it copies the subject's study ID onto a courseware that has none before
 * queuing.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;

import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.player.helper.DownloadQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * 从科目页继续播放课件：汇总各章视频，从上次学习的视频开始播放
 */
public class CwareDownloader {

    private final Context context;

    public CwareDownloader(Context context) {
        this.context = context;
    }

    public void startDownload(Cware cware, Subject subject, List<VideoChapter> chapters) {
        // A null courseware or chapter list makes the call do nothing; a null subject only skips
        // the study ID fill-in.
        if (cware == null || chapters == null) {
            return;
        }
        if (cware.getStudyID() == null && subject != null) {
            cware.setStudyID(subject.getStudyId());
        }
        ArrayList<Video> videos = new ArrayList<Video>();
        for (VideoChapter chapter : chapters) {
            if (chapter.getVideos() != null) {
                videos.addAll(chapter.getVideos());
            }
        }
        // Nothing is queued when no chapter has any videos.
        if (videos.isEmpty()) {
            return;
        }
        // The start video is cware.getVideoId(), not a video chosen by the user.
        DownloadQueue.enqueue(context, false, cware, videos, cware.getVideoId());
    }
}
