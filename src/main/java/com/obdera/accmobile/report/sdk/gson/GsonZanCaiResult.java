package com.obdera.accmobile.report.sdk.gson;

/**
 * The answer to a praise: code 1 on success.
 */
public class GsonZanCaiResult {
    public int code;
    public String msg;
}
