/*
 * Wraps one message string, set at construction and not readable through this class.
 */
package com.obdera.accmobile.home.entity;

/** Posted (tag "share_wechart_success") when a share to WeChat succeeded. */
public class ShareEvent {
    private String message;

    public ShareEvent(String message) {
        this.message = message;
    }
}
