/*
 * Has only getters, so its two fields are set by Gson inside FaqChapterInfo or else stay null.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A chapter that can be picked in a chapter form.
 */
public class FaqChapterMsg implements Serializable {

    private String chapterID;
    private String chapterName;

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }
}
