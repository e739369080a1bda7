/*
 * Holds one result bar for MyResultAdapter: optionValue drives the bar and optionPecent is the
 * text shown beside it.
 */
package com.obdera.webcast.vo;

/**
 * One bar of a question result: the option, its share in percent (value) and that share as text.
 */
public class ProgressVO {
    private String optionName;
    /**
     * Set separately from optionPecent; nothing here keeps the number and its text in step.
     */
    private int optionValue;
    private String optionPecent;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public int getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(int optionValue) {
        this.optionValue = optionValue;
    }

    public String getOptionPecent() {
        return optionPecent;
    }

    public void setOptionPecent(String optionPecent) {
        this.optionPecent = optionPecent;
    }
}
