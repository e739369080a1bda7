/*
 * Holds one forum post found by search. Each field is filled through its setter and read back
 * through its getter, with no checks or conversion in between, so a value comes back exactly as it
 * was set, null included.
 */
package com.obdera.accmobile.search.entity;

public class BbsListBean {
    private String author;
    private String authorUrl;
    private String description;
    private String forumId;
    private String postId;
    /**
     * The time is kept as a string like every other field; this class does not parse or format it.
     */
    private String time;
    private String title;
    private String url;

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Getters return the stored references as they are and hold no defaults, so a field that was
     * never set reads as null.
     */
    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getForumId() {
        return forumId;
    }

    public String getPostId() {
        return postId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
