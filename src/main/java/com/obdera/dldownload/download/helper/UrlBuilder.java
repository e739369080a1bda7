/*
 * Chooses the download address for a video from the media type and the HD setting.
 */
package com.obdera.dldownload.download.helper;

import android.text.TextUtils;

import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.VideoItem;

/**
 * The address a video is downloaded from, by media type (1 audio, else video; HD when the download
 * setting asks for it and the video has an HD address).
 */
public class UrlBuilder {

    /** The plain media address. */
    public static String buildPlayUrlDirect(VideoItem video, int mediaType, String quality) {
        if (mediaType == 1) {
            return video.getAudioUrl();
        }
        // Example: with setting "1" and an empty HD address, the plain video address is returned;
        // with setting "0", it is always the plain one.
        return !hd() || TextUtils.isEmpty(video.getVideoHDUrl()) ? video.getVideoUrl() : video.getVideoHDUrl();
    }

    /** The packed (zip) address where the video has one, else the plain one. */
    public static String buildPlayUrl(VideoItem video, int mediaType, String playKey) {
        String zip;
        if (mediaType == 1) {
            zip = video.getZipAudioUrl();
        } else {
            // HD is chosen the same way as for plain addresses, but using the zip fields.
            zip = !hd() || TextUtils.isEmpty(video.getZipVideoHDUrl()) ? video.getZipVideoUrl() : video.getZipVideoHDUrl();
        }
        // An empty zip address falls back to the plain address for the same media type.
        return TextUtils.isEmpty(zip) ? buildPlayUrlDirect(video, mediaType, null) : zip;
    }

    private static boolean hd() {
        // Compared as a constant first, so a null setting counts as not HD.
        return "1".equals(DownloadConfig.getInstance().getDownloadVideoType());
    }
}
