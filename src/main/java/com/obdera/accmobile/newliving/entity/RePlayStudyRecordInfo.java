/*
 * Holds the course subject, courseware, video and subject ID a replay came from, in one instance
 * made at class load and shared across the process. Callers fill it through the setters, and
 * nothing resets it, so old values remain until replaced.
 */
package com.obdera.accmobile.newliving.entity;

import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;

/**
 * The course, courseware and video a replay was opened from, for its study record. One per process.
 */
public class RePlayStudyRecordInfo {

    private static final RePlayStudyRecordInfo INSTANCE = new RePlayStudyRecordInfo();

    private CourseSubject subject;
    private Cware cware;
    private Video video;
    /**
     * Kept as a plain ID string beside the subject object; nothing here checks that the two agree.
     */
    private String eduSubjectID;

    public static RePlayStudyRecordInfo getInstence() {
        return INSTANCE;
    }

    public CourseSubject getSubject() {
        return subject;
    }

    public void setSubject(CourseSubject subject) {
        this.subject = subject;
    }

    public Cware getCware() {
        return cware;
    }

    public void setCware(Cware cware) {
        this.cware = cware;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }
}
