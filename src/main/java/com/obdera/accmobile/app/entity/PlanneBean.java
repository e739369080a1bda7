/*
 * The result of an activity date query: code, message and dateType, all plain strings with getters
 * and setters.
 */
package com.obdera.accmobile.app.entity;

/**
 * 活动日期查询结果。
 */
public class PlanneBean {

    private String code;
    private String msg;
    /**
     * Kept as a string; this class never checks which values are allowed.
     */
    private String dateType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }
}
