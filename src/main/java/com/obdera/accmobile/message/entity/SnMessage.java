/*
 * A Serializable, mutable record of one message: id, title, content, type, url and release time,
 * all strings.
 */
package com.obdera.accmobile.message.entity;

import java.io.Serializable;

/**
 * One message of a service-number topic; handed on as the "snMessage" extra.
 */
public class SnMessage implements Serializable {

    private String ID;
    private String title;
    private String content;
    /**
     * The type is text, so match it with equals; null means unset.
     */
    private String type;
    private String url;
    /**
     * The release time is raw text, so ordering messages by it depends on its format; nothing here
     * parses it.
     */
    private String releaseTime;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
}
