/*
 * Holds one chapter of a course: its id, name, sequence, cwId and the videos it contains.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoChapter implements Serializable {

    private String chapterID;
    private String chapterName;
    /**
     * sequence is a String, so sorting chapters by it compares text: "10" sorts before "2" unless
     * the caller parses it first.
     */
    private String sequence;
    private String cwId;
    /**
     * setVideos stores the list passed in, not a copy, so the chapter and the caller share it.
     * Null is accepted.
     */
    private ArrayList<Video> videos;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
