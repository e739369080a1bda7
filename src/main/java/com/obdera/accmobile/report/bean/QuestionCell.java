/*
 * Holds answer accuracy, average accuracy, proficiency and their prompt texts, filled by
 * ReportParser.parseQuestion. The text fields start null and stay null when that parser returns
 * early.
 */
package com.obdera.accmobile.report.bean;

import java.io.Serializable;

public class QuestionCell implements ErrorWarnable, Serializable {
    private static final long serialVersionUID = -8069914939582488724L;

    /**
     * 答题正确率
     */
    public float accuracy;
    /**
     * 正确率评价
     */
    public String accuracyPrompt;
    /**
     * 平均正确率
     */
    public float avgaccuracy;
    /**
     * 考试建议
     */
    public String situation;
    /**
     * 考试情况(熟练度百分比)
     */
    public float proficiency;
    /**
     * 考试状况评价
     */
    public String proficiencyPrompt;

    /**
     * Set when the code is 0 or any field is missing or non-numeric; null input leaves it false.
     */
    private boolean isError = false;

    public float getAccuracy() {
        return accuracy;
    }

    public String getAccuracyPrompt() {
        return accuracyPrompt;
    }

    public float getAvgaccuracy() {
        return avgaccuracy;
    }

    public float getProficiency() {
        return proficiency;
    }

    public String getProficiencyPrompt() {
        return proficiencyPrompt;
    }

    public String getSituation() {
        return situation;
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
