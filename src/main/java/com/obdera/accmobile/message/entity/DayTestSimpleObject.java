/*
 * A Serializable, mutable holder of the day-test fields named in the class comment, all strings
 * set and read through plain accessors.
 */
package com.obdera.accmobile.message.entity;

import java.io.Serializable;

/**
 * The day-test a comment or praise refers to (the "jsonContent" of a message): subject, date and
 * module; handed to the day-test screen as the "dayTestSimpleObject" extra.
 */
public class DayTestSimpleObject implements Serializable {

    /**
     * The date is held as text, so its format is whatever the setter received; nothing here checks
     * or parses it.
     */
    private String quesDate;
    /**
     * The subject id is text as well, so compare two ids with equals, not ==.
     */
    private String subjectID;
    private String subjectName;
    private String moduleName;
    private String type;

    public String getQuesDate() {
        return quesDate;
    }

    public void setQuesDate(String quesDate) {
        this.quesDate = quesDate;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
