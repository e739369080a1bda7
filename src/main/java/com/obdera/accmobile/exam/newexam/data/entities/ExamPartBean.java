/*
 * Holds one part of an exam paper (a display name, its question groups, a question count and a
 * score) as a Serializable bean that is read and written through plain getters and setters. The
 * answer card reads one of these per position and uses its question count as that panel's item
 * span.
 */
package com.obdera.accmobile.exam.newexam.data.entities;

import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 试卷part
 *
 */
public class ExamPartBean implements Serializable {
    public String getName() {
        return name;
    }

    public ArrayList<QuestionArray> getQuestionArrays() {
        return questionArrays;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public float getScore() {
        return score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionArrays(ArrayList<QuestionArray> questionArrays) {
        this.questionArrays = questionArrays;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * 序列版本号
     */
    private static final long serialVersionUID = -5796909955072372614L;
    /**
     * 题目
     */
    private ArrayList<QuestionArray> questionArrays;
    private String name;
    /**
     * This count is stored on its own and is set by the caller; this class does not keep it in
     * step with questionArrays.size().
     */
    private int questionCount;
    private float score;
}
