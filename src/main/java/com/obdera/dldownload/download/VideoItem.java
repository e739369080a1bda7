/*
 * Holds the identifiers and the media addresses of one downloadable course video. Each media kind
 * has a plain address and a packed zip address: video, HD video and audio. UrlBuilder picks among
 * them by media type and the HD setting, and prefers the zip address when one is set.
 */
package com.obdera.dldownload.download;

import com.obdera.resources.download.DownloadItem;

/**
 * 可下载的课件视频：视频的标识与各种清晰度的地址
 */
public class VideoItem extends DownloadItem {

    /**
     * Fixed, so serialised items stay readable after this class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The identifiers are plain strings, stored as given, with no checks.
     */
    private String videoID;
    private String cwID;
    private String cwareID;
    private String chapterID;
    private String videoName;
    private String cwareUrl;
    private String videoUrl;
    /**
     * Used in place of videoUrl only when the HD setting is "1" and this is not empty.
     */
    private String videoHDUrl;
    private String audioUrl;
    /**
     * Zip addresses take priority in UrlBuilder.buildPlayUrl; when one is empty, the plain address
     * is used.
     */
    private String zipVideoUrl;
    private String zipVideoHDUrl;
    private String zipAudioUrl;
    /**
     * Stored with the item; UrlBuilder takes the media type as its own argument and does not read
     * this field.
     */
    private int mediaType;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoHDUrl() {
        return videoHDUrl;
    }

    public void setVideoHDUrl(String videoHDUrl) {
        this.videoHDUrl = videoHDUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getZipVideoUrl() {
        return zipVideoUrl;
    }

    public void setZipVideoUrl(String zipVideoUrl) {
        this.zipVideoUrl = zipVideoUrl;
    }

    public String getZipVideoHDUrl() {
        return zipVideoHDUrl;
    }

    public void setZipVideoHDUrl(String zipVideoHDUrl) {
        this.zipVideoHDUrl = zipVideoHDUrl;
    }

    public String getZipAudioUrl() {
        return zipAudioUrl;
    }

    public void setZipAudioUrl(String zipAudioUrl) {
        this.zipAudioUrl = zipAudioUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
