/*
 * Groups the fields of a paper submission request: user and subject, a list of paper entries as
 * strings, and the request fields pkey, platformSource, syncType, version, ltime and time.
 * Everything is a String or a list of Strings, passed through unchanged by its accessor.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class SubmitPaperNoNetBean implements Serializable {
    private String eduSubjectID;
    /**
     * ltime and time are separate Strings with no link kept between them.
     */
    private String ltime;
    /**
     * paperShows is stored by reference and stays null until set; for Java serialization the List
     * given must itself be serializable, as ArrayList is.
     */
    private List<String> paperShows;
    private String pkey;
    private String platformSource;
    private String syncType;
    private String time;
    private String userID;
    private String version;

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public List<String> getPaperShows() {
        return paperShows;
    }

    public void setPaperShows(List<String> paperShows) {
        this.paperShows = paperShows;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getPlatformSource() {
        return platformSource;
    }

    public void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
