/*
 * Serializable holder for the video to play: its id, name and address. PlayerCore.play opens
 * getPlayUrl, and a null or empty address makes openVideo report -1 instead of opening anything.
 */
package com.obdera.accmobile.scan.player.entity;

import java.io.Serializable;

/**
 * The video the scan player plays (the "video" extra): id, name and address.
 */
public class VideoPlayInfo implements Serializable {

    private String videoID;
    private String videoName;
    private String playUrl;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
