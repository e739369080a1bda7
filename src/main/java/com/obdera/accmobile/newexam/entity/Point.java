/*
 * Holds one point record, with its chapter id, point id, name and sequence, all stored as Strings.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class Point implements Serializable {
    private String chapterID;
    /**
     * The accessors are getPointId and setPointId, so the property name is pointId with a
     * lower-case d, not pointID as in the other beans.
     */
    private String pointId;
    private String pointName;
    /**
     * A String, so ordering by it is textual: "10" sorts before "2" unless it is parsed.
     */
    private String sequence;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
