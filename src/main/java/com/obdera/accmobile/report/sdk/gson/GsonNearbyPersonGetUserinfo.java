/*
 * Wraps the server's code and message around one nested user profile.
 */
package com.obdera.accmobile.report.sdk.gson;

/**
 * A nearby user's profile.
 */
public class GsonNearbyPersonGetUserinfo {
    public int code;
    public String msg;
    public GsonUserInfo userInfo;
}
