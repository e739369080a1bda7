package com.obdera.accmobile.hlsplayer.entity;

import com.obdera.accmobile.course.entity.Video;

import java.io.Serializable;

/**
 * A knowledge point clicked in the list: its start and end in the video (seconds) and the video
 * that holds it, posted to the player with the tag "potin_click".
 */
public class PointPlay implements Serializable {

    public int timeStart;
    public int timeEnd;
    public Video video;
}
