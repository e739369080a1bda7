/*
 * Mutable record naming a task, its type and a time, all held as strings with no checks.
 */
package com.obdera.accmobile.personal.bean;

public class TaskRewardsBean {
    private String taskId;
    private String taskType;
    /**
     * Kept as text; this class neither parses nor validates it.
     */
    private String time;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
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
}
