/*
 * Carries an int code and one PromptMapBean that describes a prompt: its content, image, link url,
 * level, subject and id values, a closeTime and an againDisplayTime. The outer code and promptMap
 * have no setters, so only reflection fills them. The nested bean can also be built or changed
 * through its setters. promptMap stays null until it is filled, so callers must check it before
 * reading.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of EdusubjectPrompt as the server sends it and the screens read it.
 */
public class EdusubjectPrompt implements Serializable {

    private int code;
    private PromptMapBean promptMap;

    public int getCode() {
        return code;
    }

    public PromptMapBean getPromptMap() {
        return promptMap;
    }

    public static class PromptMapBean implements Serializable {
        /**
         * againDisplayTime is a double and closeTime is a long. Both read 0 when not set, and
         * nothing here converts them.
         */
        private double againDisplayTime;
        private long closeTime;
        private String content;
        private String eduSubjectID;
        /**
         * The field is named iD while its accessors are getID and setID, so a reader that matches
         * field names looks for iD.
         */
        private String iD;
        private String img;
        private String level;
        private String url;

        public double getAgainDisplayTime() {
            return againDisplayTime;
        }

        public void setAgainDisplayTime(double againDisplayTime) {
            this.againDisplayTime = againDisplayTime;
        }

        public long getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
