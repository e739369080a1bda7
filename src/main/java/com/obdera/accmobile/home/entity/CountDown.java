/*
 * Mutable countdown record whose four fields are all Strings, distanceTime and examStatus
 * included. Nothing here parses or validates them, so a caller that needs a number or a status
 * code must convert the text and handle null itself.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** The exam countdown shown on the home news page. */
public class CountDown implements Serializable {
    private String distanceTime;
    private String examStatus;
    private String examName;
    private String countDownMsg;

    public String getDistanceTime() {
        return distanceTime;
    }

    public void setDistanceTime(String distanceTime) {
        this.distanceTime = distanceTime;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getCountDownMsg() {
        return countDownMsg;
    }

    public void setCountDownMsg(String countDownMsg) {
        this.countDownMsg = countDownMsg;
    }
}
