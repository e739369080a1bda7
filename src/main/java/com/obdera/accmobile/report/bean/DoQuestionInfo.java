/*
 * Adds the practice figures to the success flag and message inherited from SdkBean, as public
 * doubles read directly.
 */
package com.obdera.accmobile.report.bean;

/**
 * The user's practice: questions this week, questions in all, average accuracy.
 */
public class DoQuestionInfo extends SdkBean {

    public double weekCount;
    public double allQuesCount;
    public double avgCorrectRate;
}
