/*
 * Plain mutable record with public String fields only; every value, including times and position,
 * is kept as text.
 */
package com.obdera.classroom.cdelplayer.paper;

/**
 * 一条讲义学习行为记录：课件、视频、讲义段落、动作、位置与累计学习时长
 */
public class StudyAction {

    public String cwareId;
    public String videoId;
    public String divId;
    public String action;
    public String date;
    public String studyTime;
    public String position;
}
