/*
 * Plain pair of label and content strings with getters and setters. It is not Serializable.
 */
package com.telnofen.questionlibray.faqcontent.model;

public class TextPair {
    private String label;
    private String content;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
