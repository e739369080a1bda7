/*
 * Keeps one shared record of the chosen board, course-education ID, subject ID and subject name,
 * created on first request. Lookup and reset both lock the class, so two threads never create two
 * instances at once. The setters and getters take no lock.
 */
package com.obdera.accmobile.newexam.entity.comment;

/**
 * The subject the user is doing questions for, kept for the whole app while the course is open.
 */
public class DoQuestionInfo {
    /**
     * null until the first getDoQuestionInfo call and again after closeDoQuestion; a caller that
     * kept an older reference keeps reading the old values.
     */
    private static DoQuestionInfo doQuestionInfo;

    private String boardID;
    private String courseEduID;
    private String eduSubjectID;
    private String eduSubjectName;

    public static synchronized DoQuestionInfo getDoQuestionInfo() {
        if (doQuestionInfo == null) {
            doQuestionInfo = new DoQuestionInfo();
        }
        return doQuestionInfo;
    }

    /**
     * Forgets the subject; the next getDoQuestionInfo starts empty.
     */
    public static synchronized void closeDoQuestion() {
        doQuestionInfo = null;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }
}
