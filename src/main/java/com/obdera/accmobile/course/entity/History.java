/*
 * Records one study entry: a link, ids, a study date as text and a study time as an int, each
 * passed through its accessor unchanged.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of History as the server sends it and the screens read it.
 */
public class History implements Serializable {

    public String getCwareUrl() {
        return cwareUrl;
    }


    public String getStudyDate() {
        return studyDate;
    }


    public int getStudyTime() {
        return studyTime;
    }


    public String getVideoid() {
        return videoid;
    }


    public String getCwareid() {
        return cwareid;
    }


    public String getUid() {
        return uid;
    }


    private String cwareUrl;
    private String cwareid;
    /**
     * studyDate stays text; nothing here parses it or checks its format.
     */
    private String studyDate;
    /**
     * studyTime is a primitive int, so an entry that never had it set reads 0, not null, and a
     * caller cannot tell a missing value from a real zero.
     */
    private int studyTime;
    private String uid;
    private String videoid;

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public void setCwareid(String cwareid) {
        this.cwareid = cwareid;
    }

    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

}
