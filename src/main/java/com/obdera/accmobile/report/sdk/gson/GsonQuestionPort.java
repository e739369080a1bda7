/*
 * Mirrors the practice answer: the server's code and message, two question counts and the average
 * accuracy.
 */
package com.obdera.accmobile.report.sdk.gson;

/**
 * The user's practice counts and average accuracy.
 */
public class GsonQuestionPort {
    public int code;
    public String msg;
    public double weekDoquestionCount;
    public double userQuesCount;
    public double avgDoQuestionAccuracy;
}
