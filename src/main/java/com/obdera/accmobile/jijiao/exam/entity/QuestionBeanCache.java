/*
 * Holds the saved state of an exam in progress: the current question position, the question list
 * and the time spent so far. The whole object can be serialized only if every QuestionBean in the
 * list is Serializable too.
 */
package com.obdera.accmobile.jijiao.exam.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionBeanCache implements Serializable {

    /**
     * This is an index into questions, and the class does not check it against the list size.
     */
    private int position;
    private ArrayList<QuestionBean> questions;
    /**
     * This is a long, while QuestionResultBean and RecordBean keep cost time as a String.
     */
    private long costTime;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<QuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionBean> questions) {
        this.questions = questions;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }
}
