/*
 * Holds one note: its title and content text, together with the user, video, node and cwareID
 * values it is tied to, each stored and returned unchanged.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of Note as the server sends it and the screens read it.
 */
public class Note implements Serializable {

    /**
     * Nothing here limits the length of content or title or rejects null, so any text that is set
     * is kept as given.
     */
    private String content;
    private String cwareID;
    private String nodeID;
    private String title;
    /**
     * userid is spelled in lower case while the other ids end in ID, so a reader that matches
     * field names must use this exact spelling.
     */
    private String userid;
    private String videoID;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

}
