/*
 * Extends the request outcome of SdkBean with two listening totals held as public doubles.
 */
package com.obdera.accmobile.report.bean;

/**
 * The user's listening time: this week and in all.
 */
public class ListenClassInfo extends SdkBean {

    public double weekHearCourseLength;
    public double allHearCourseLength;
}
