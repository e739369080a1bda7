/*
 * Plain bean for a link: title, URL and summary strings with getters and setters. It has no
 * validation and is not Serializable.
 */
package com.telnofen.questionlibray.faqcontent.model;

public class LinkItem {

    private String title;
    private String url;
    private String summary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
