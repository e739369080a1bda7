/*
 * Holds one shared tutorship ID and name in an instance created when the class loads.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

/**
 * The tutorship (course) open at the moment, read when pages are reported.
 */
public class TutorshipInstanceBean {
    /**
     * Created once and never replaced or cleared, so the last values set stay visible to every
     * caller until overwritten.
     */
    private static final TutorshipInstanceBean INSTANCE = new TutorshipInstanceBean();

    private String tutorshipId;
    private String tutorshipName;

    public static TutorshipInstanceBean getInstance() {
        return INSTANCE;
    }

    public String getTutorshipId() {
        return tutorshipId;
    }

    public void setTutorshipId(String tutorshipId) {
        this.tutorshipId = tutorshipId;
    }

    public String getTutorshipName() {
        return tutorshipName;
    }

    public void setTutorshipName(String tutorshipName) {
        this.tutorshipName = tutorshipName;
    }
}
