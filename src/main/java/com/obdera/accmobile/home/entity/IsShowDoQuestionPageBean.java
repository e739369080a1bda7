/*
 * Getter-only; both fields are Strings, so a test for "1" must use equals and treat null as
 * absent.
 */
package com.obdera.accmobile.home.entity;

/** Whether a subject has questions to do (status and isQuestions "1"). */
public class IsShowDoQuestionPageBean {
    private String status;
    private String isQuestions;

    public String getStatus() {
        return status;
    }

    public String getIsQuestions() {
        return isQuestions;
    }
}
