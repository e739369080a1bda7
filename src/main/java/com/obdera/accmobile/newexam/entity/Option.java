/*
 * Holds one answer option: a label, its value, its position, an id and the selection status
 * described on that field. Setters store values unchanged.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class Option implements Serializable {
    private String option;
    /**
     * An int, so sorting by it is numeric (2 before 10), unlike the String sequence on
     * NewExamQuestionBean's options.
     */
    private int sequence;
    private String value;
    /**
     * Reads 0 when never set.
     */
    private int id;
    /** 1: chosen by the user, 0: not chosen */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; nothing here limits it to the 0 and 1 described on the field.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
