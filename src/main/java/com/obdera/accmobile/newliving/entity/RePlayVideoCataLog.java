package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of RePlayVideoCataLog as the server sends it and the screens read it.
 */
public class RePlayVideoCataLog implements Serializable {

    private int code;
    private List<CoursewareBean> courseware;

    public int getCode() {
        return code;
    }

    public List<CoursewareBean> getCourseware() {
        return courseware;
    }

    public static class CoursewareBean implements Serializable {

        private String vID;

        public String getVID() {
            return vID;
        }


        private String videoName;

        public String getVideoName() {
            return videoName;
        }


        private String chapterID;

        public String getChapterID() {
            return chapterID;
        }


        private String chapterName;

        public String getChapterName() {
            return chapterName;
        }


    }

}
