package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class ChapterListItemBean implements Serializable {
    private String chapterID;
    private String isBizCode;

    public String getChapterID() {
        return chapterID;
    }

    public String getIsBizCode() {
        return isBizCode;
    }
}
