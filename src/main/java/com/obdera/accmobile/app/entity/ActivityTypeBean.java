/*
 * A plain data holder for the current activity. It has a code and msg pair next to the activity's
 * type, name and description, and its getters and setters do no checking.
 */
package com.obdera.accmobile.app.entity;

/**
 * 当前活动（活动类型、名称、说明）。
 */
public class ActivityTypeBean {

    /**
     * A primitive status code that pairs with msg and stays 0 until set.
     */
    private int code;
    private String msg;
    /**
     * A numeric activity kind whose values are not interpreted anywhere in this class.
     */
    private int activityType;
    private String activityName;
    private String activityDesc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }
}
