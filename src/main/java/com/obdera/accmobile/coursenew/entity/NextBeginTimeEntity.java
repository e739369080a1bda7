/*
 * Carries a video-time position to resume from and a time-stamp text. Each has a getter and a
 * setter with no checks, so nulls and any int pass through unchanged.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of NextBeginTimeEntity as the server sends it and the screens read it.
 */
public class NextBeginTimeEntity implements Serializable {

    private int nextBeginTime;
    private String updateTime;

    public int getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(int nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
