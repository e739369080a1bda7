/*
 * Holds a progress answer from the server: a success flag and a list of entries. Each entry ties a
 * courseware and video to a progress text, a section time text and an isShow number. Only the
 * video ID can change after the object is built.
 */
package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of NewLiveListProgress as the server sends it and the screens read it.
 */
public class NewLiveListProgress implements Serializable {

    private List<ResultBean> result;
    private boolean success;

    public List<ResultBean> getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean implements Serializable {
        private String cwareID;
        private int isShow;
        private String progress;
        /**
         * Kept as text exactly as sent; nothing here parses it.
         */
        private String seationTime;
        private String videoID;

        public String getCwareID() {
            return cwareID;
        }

        public int getIsShow() {
            return isShow;
        }

        public String getProgress() {
            return progress;
        }

        public String getSeationTime() {
            return seationTime;
        }

        public String getVideoID() {
            return videoID;
        }

        public void setVideoID(String videoID) {
            this.videoID = videoID;
        }

    }

}
