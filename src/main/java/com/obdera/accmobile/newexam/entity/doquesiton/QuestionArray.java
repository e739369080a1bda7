/*
 * Locates one question in a paper by its part index and part name, its question index, a child
 * index and its ID; every accessor passes its value through unchanged.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import java.io.Serializable;

public class QuestionArray implements Serializable {
    /**
     * The three indices are ints that default to 0, so an unset index cannot be told apart from
     * one set to 0.
     */
    private int childIndex;
    private int partIndex;
    private String partName;
    private String questionId;
    private int questionIndex;

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }
}
