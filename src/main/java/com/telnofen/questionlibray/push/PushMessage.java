/*
 * Plain data holder for a push parsed by PushHelper.parsePushIntent; every field stays null or
 * false until that method sets it.
 */
package com.telnofen.questionlibray.push;

public class PushMessage {
    private String msgId;
    private String title;
    private String content;
    /**
     * Set to true only when extras is non-empty, and reset to false when parsing the payload
     * fails.
     */
    private boolean isRead;
    /**
     * Holds the raw data string from the payload's n_extras object, still as JSON text.
     */
    private String extras;
    private String action;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
