/*
 * Holds a title and a content string with plain getters and setters; nothing is checked or
 * derived.
 */
package com.obdera.accmobile.newexam;

public class ExamItem {

    /*标题*/
    private String title;

    /*内容*/
    private String content;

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
}
