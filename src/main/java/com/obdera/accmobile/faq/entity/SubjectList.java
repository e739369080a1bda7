package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A subject of a major, with the board its questions go to.
 */
public class SubjectList implements Serializable {

    private String boardID;
    private String eduSubjectID;
    private String eduSubjectName;
    private int select;

    public String getBoardID() {
        return boardID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
