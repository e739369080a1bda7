/*
 * Exercise-count task record: the count and the free flag are strings that can be read back, while
 * the task type and both user id fields can only be set.
 */
package com.obdera.accmobile.personal.bean;

public class TaskDoExerciseNumBean {
    /**
     * The count is a string, so callers must parse it and handle null or non-numeric text.
     */
    private String doExerciseNum;
    private String isFree;
    private String taskType;
    /**
     * useID and userID are separate fields, and each has only a setter.
     */
    private String useID;
    private String userID;

    public String getDoExerciseNum() {
        return doExerciseNum;
    }

    public void setDoExerciseNum(String doExerciseNum) {
        this.doExerciseNum = doExerciseNum;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setUseID(String useID) {
        this.useID = useID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
