/*
 * Keeps the video currently playing in one static slot, which ChapterFragment reads to highlight
 * that video's chapter.
 */
package com.obdera.accmobile.musicplayer.cache;

import com.obdera.accmobile.course.entity.Video;

public class PlayingVideoHolder {
    private static boolean playing;
    private static boolean paused;
    private static Video currentVideo;

    public static Video getCurrentVideo() {
        return currentVideo;
    }

    public static void setCurrentVideo(Video currentVideo) {
        PlayingVideoHolder.currentVideo = currentVideo;
    }
}
