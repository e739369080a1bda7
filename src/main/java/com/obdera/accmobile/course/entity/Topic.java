/*
 * Describes one topic within a major: its board, course and major values, a seqence number, the
 * tid and tname values, and a check flag that the object carries as mutable state.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of Topic as the server sends it and the screens read it.
 */
public class Topic implements Serializable {

    private String boardID;
    private String courseID;
    private String courseName;
    /**
     * majorID is an int here while Major keeps its id as a String, so matching a Topic to its
     * Major needs a conversion on one side.
     */
    private int majorID;
    private String majorName;
    private int seqence;
    private String tid;
    private String tname;
    /**
     * check defaults to false and changes only through setCheck, so a list of these objects can
     * keep each item's selection on the item itself.
     */
    private boolean check;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getMajorID() {
        return majorID;
    }

    public void setMajorID(int majorID) {
        this.majorID = majorID;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public int getSeqence() {
        return seqence;
    }

    public void setSeqence(int seqence) {
        this.seqence = seqence;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
