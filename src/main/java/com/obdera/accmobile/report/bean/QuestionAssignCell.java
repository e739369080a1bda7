/*
 * Holds practice distribution data: a prompt, pie items per chapter, a current percent and a time
 * percent state text.
 */
package com.obdera.accmobile.report.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 练习提分
 */
public class QuestionAssignCell implements ErrorWarnable, Serializable {
    private static final long serialVersionUID = -8892612682073931052L;
    public String questionPrompt = "";
    /**
     * There are no setters for the data fields, so producers write the public fields directly; the
     * list starts empty rather than null.
     */
    public List<PieItem> chapterPieItems = new ArrayList<PieItem>();
    public float currentpercent;
    public String timePercentState = "";

    private boolean isError = false;

    public List<PieItem> getChapterPieItems() {
        return chapterPieItems;
    }

    public float getCurrentpercent() {
        return currentpercent;
    }

    public String getQuestionPrompt() {
        return questionPrompt;
    }

    public String getTimePercentState() {
        return timePercentState;
    }

    @Override
    public boolean isError() {
        return isError;
    }

    @Override
    public void setError(boolean isError) {
        this.isError = isError;
    }

}
