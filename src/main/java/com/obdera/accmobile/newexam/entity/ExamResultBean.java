/*
 * Holds one exam result: the score as a float, the right rate and total score as Strings, and the
 * time spent in whole seconds. There is no constructor and there are no setters, so unfilled
 * fields read as 0 or null.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class ExamResultBean implements Serializable {
    private float examScore;
    private String rightRate;
    private int spendTimeSecond;
    private String totalScore;

    public float getExamScore() {
        return examScore;
    }

    public String getRightRate() {
        return rightRate;
    }

    public int getSpendTimeSecond() {
        return spendTimeSecond;
    }

    public String getTotalScore() {
        return totalScore;
    }
}
