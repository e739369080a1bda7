/*
 * Play-time task record: the time and the free flag can be read back, while the task type and both
 * user id fields only have setters.
 */
package com.obdera.accmobile.personal.bean;

public class TaskPlayTimeBean {
    private String isFree;
    private String taskType;
    /**
     * Time is stored as text in whatever form it was given; nothing here parses it.
     */
    private String time;
    private String useID;
    private String userID;

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUseID(String useID) {
        this.useID = useID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
