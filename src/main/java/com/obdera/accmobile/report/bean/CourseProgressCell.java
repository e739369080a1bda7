/*
 * Stores course study progress: the study time percent, the percent of learners beaten and a
 * prompt. Its defaults of zero and empty text stay in place when the response code is not "1".
 */
package com.obdera.accmobile.report.bean;

import java.io.Serializable;

/**
 * 课程进度
 */
public class CourseProgressCell implements ErrorWarnable, Serializable {
    private static final long serialVersionUID = 170506362286160511L;
    public static final String KEY = "CwareProgress";
    public float studyTimePercent = 0f;
    public float beatPeoplepPercent = 0f;
    public String prompt = "";
    /**
     * Set by parseCourseProgress on null input, bad JSON or a non-numeric percent; an unexpected
     * code leaves it false.
     */
    private boolean isError = false;

    public float getBeatPeoplepPercent() {
        return beatPeoplepPercent;
    }

    public String getPrompt() {
        return prompt;
    }

    public float getStudyTimePercent() {
        return studyTimePercent;
    }

    @Override
    public boolean isError() {
        return isError;
    }

    public void setBeatPeoplepPercent(float beatPeoplepPercent) {
        this.beatPeoplepPercent = beatPeoplepPercent;
    }

    @Override
    public void setError(boolean isError) {
        this.isError = isError;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setStudyTimePercent(float studyTimePercent) {
        this.studyTimePercent = studyTimePercent;
    }

}
