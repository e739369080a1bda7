/*
 * Groups questions under one type name for the answer card. The list is stored as given, not
 * copied, so it may be null or shared with the caller.
 */
package com.obdera.accmobile.jijiao.exam.entity;

import java.io.Serializable;
import java.util.List;

public class AnswercardBean implements Serializable {

    private String typeName;
    private List<QuestionBean> questions;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
    }
}
