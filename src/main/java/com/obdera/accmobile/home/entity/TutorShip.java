/*
 * Models a tutorship and its subjects for the tutorship list, with every ID and name kept as a
 * string. Each Subject carries its own copy of the tutorship ID and name, set separately from the
 * outer fields.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;
import java.util.List;

/** A tutorship (second category) with its subjects, as the tutorship list parser builds it. */
public class TutorShip implements Serializable {
    private String tutorshipId;
    private String tutorshipName;
    private List<Subject> subjects;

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

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    /** A subject of the tutorship. */
    public class Subject implements Serializable {
        private String subjectId;
        private String subjectName;
        private String tutorshipId;
        private String tutorshipName;

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTutorshipId(String tutorshipId) {
            this.tutorshipId = tutorshipId;
        }

        public void setTutorshipName(String tutorshipName) {
            this.tutorshipName = tutorshipName;
        }
    }
}
