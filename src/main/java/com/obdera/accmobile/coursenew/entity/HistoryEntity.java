/*
 * Holds one span of video play as plain public fields: where it started and ended in system time
 * and in video time, the play settings, and the video's length.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of HistoryEntity as the server sends it and the screens read it.
 */
public class HistoryEntity implements Serializable {

    /** Play span in system time, seconds. */
    public long startSysTime;
    public long endSysTime;
    /** Play span in video time, seconds. */
    public int startTime;
    public int endTime;
    public int difinition;
    public float speed;
    /** Video length, seconds. */
    public int videoLenth;

}
