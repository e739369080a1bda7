/*
 * Turns a list of chapters, each holding its videos, into one flat catalog. Each entry carries
 * video ID, video name, chapter ID and chapter name. The constructor always sets code to 1, so a
 * reader that checks for 1 accepts the catalog.
 */
package com.obdera.accmobile.newliving.entity;

import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of RePlayVideoCataLog as the server sends it and the screens read it.
 */
public class RePlayVideoCataLog implements Serializable {

    private int code;
    private List<CoursewareBean> courseware;

    /**
     * The catalog of a VIDEO_LIST answer, whose parser hands on the chapters (only when the
     * server's code is 1): each chapter's lessons in order.
     */
    public RePlayVideoCataLog(List<VideoPart> chapters) {
        code = 1;
        courseware = new ArrayList<>();
        // Chapters and their videos keep their order. For example, chapters A(v1, v2) and B(v3)
        // give v1, v2, v3, each tagged with its own chapter's ID and name. A null chapter list or
        // null video list throws a NullPointerException in these loops.
        for (VideoPart part : chapters) {
            for (Video video : part.getVideoList()) {
                CoursewareBean bean = new CoursewareBean();
                bean.vID = video.getvID();
                bean.videoName = video.getVideoName();
                bean.chapterID = part.getPartID();
                bean.chapterName = part.getPartName();
                courseware.add(bean);
            }
        }
    }

    public int getCode() {
        return code;
    }

    public List<CoursewareBean> getCourseware() {
        return courseware;
    }

    public static class CoursewareBean implements Serializable {

        /**
         * The entry fields are set only by the enclosing constructor; there are no setters.
         */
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
