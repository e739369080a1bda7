/*
 * Holds one pause point in a video: its time in seconds and whether it was already answered, both
 * fixed when the object is built.
 */
package com.obdera.accmobile.jijiao.data.bean;

/**
 * 视频中的暂停答题点
 */
public class CheckPoint {

    /**
     * 答题点时间（秒）
     */
    private int time;
    /**
     * 是否已答过
     */
    private boolean checked;

    public CheckPoint(int time, boolean checked) {
        this.time = time;
        this.checked = checked;
    }

    public int getTime() {
        return time;
    }
}
