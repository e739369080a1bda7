/*
 * Base of the report results: a success flag and the server's message, both public fields.
 */
package com.obdera.accmobile.report.bean;

/**
 * The outcome of a report request: success and the server's message.
 */
public class SdkBean {

    public boolean isSuccess;
    public String errMsg;
}
