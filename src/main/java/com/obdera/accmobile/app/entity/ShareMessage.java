/*
 * Holds what a share shows: title, text, link and thumbnail address. It implements Serializable so
 * the whole object can travel as one Intent extra, which works because all four fields are
 * Strings.
 */
package com.obdera.accmobile.app.entity;

import java.io.Serializable;

/**
 * 分享内容：标题、描述、链接、缩略图地址（作为 intent 的 extra 传递）。
 */
public class ShareMessage implements Serializable {

    private String title;
    private String content;
    private String url;
    private String thumbUrl;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
