/*
 * Holds question-practice progress, the share of candidates beaten and a comment, filled by
 * ReportParser.parseQuestionProgress. That parser reads the comment from the response's "prompt"
 * key.
 */
package com.obdera.accmobile.report.bean;

import java.io.Serializable;

/**
 * 练习进度(题榜)
 */
public class QuestionProgressCell implements ErrorWarnable, Serializable {
    private static final long serialVersionUID = 9152839076154115288L;

    /**
     * 做题进度
     */
    public float doQuestionPercent;
    /**
     * 做题进度的评语
     */
    public String doQuestionPercentDesc = "";
    /**
     * 超过了百分之多少的考生
     */
    public float beatPeoplepPercent;

    /**
     * Set on null input, on code 0, or on a missing or non-numeric value.
     */
    private boolean isError = false;

    public float getBeatPeoplepPercent() {
        return beatPeoplepPercent;
    }

    public float getDoQuestionPercent() {
        return doQuestionPercent;
    }

    public String getDoQuestionPercentDesc() {
        return doQuestionPercentDesc;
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
