/*
 * Mirrors the JSON of the listening-time answer, with the server's code and message beside the two
 * totals.
 */
package com.obdera.accmobile.report.sdk.gson;

/**
 * The user's listening time this week and in all.
 */
public class GsonHearCourseLength {
    public int code;
    public String msg;
    public double weekHearCourseLength;
    public double userAllHearCourseLength;
}
