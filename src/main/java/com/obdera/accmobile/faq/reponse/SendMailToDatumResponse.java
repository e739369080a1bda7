/*
 * Reuses ZipMsgResponse.ZipMapBean for its zipMap, so both answers share one shape for the zip's
 * name, path and size; zipMap is null when absent.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;

/**
 * The answer to mailing material to the user.
 */
public class SendMailToDatumResponse implements Serializable {

    private int code;
    private String msg;
    private ZipMsgResponse.ZipMapBean zipMap;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZipMsgResponse.ZipMapBean getZipMap() {
        return zipMap;
    }
}
