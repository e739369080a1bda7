/*
 * Mutable bean of four strings, all null until set, passed through PageRouter to the registered
 * handler. Nothing here extracts forumId or noteId from url; whoever builds the page has to set
 * them.
 */
package com.obdera.web.model;

/**
 * A forum page to open natively: its address and title, and for a topic the forum id and note (topic) id taken from the address.
 */
public class ForumPage {
    private String url;
    private String title;
    private String forumId;
    private String noteId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }
}
