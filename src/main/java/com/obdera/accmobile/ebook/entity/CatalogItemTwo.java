/*
 * Serializable catalog row that, depending on its type value, stands for a volume, chapter or
 * section, with its name, link, chapter and section ids, and three boolean flags.
 */
package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;

/**
 * 目录列表的一项（type 1 卷、2 章、3 节）
 */
public class CatalogItemTwo implements Serializable {
    /**
     * A plain int with no check, so values outside 1 to 3 pass through; an unset item has type 0.
     */
    private int type;
    private String name;
    private String link;
    private String chapterID;
    private String chapterName;
    private String sectionId;
    /**
     * The three flags default to false, so an item built without setting them reads false on all
     * three.
     */
    private boolean showFree;
    private boolean buy;
    private boolean examAble;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public boolean isShowFree() {
        return showFree;
    }

    public void setShowFree(boolean showFree) {
        this.showFree = showFree;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isExamAble() {
        return examAble;
    }

    /**
     * The setter's name starts with a lower-case e; callers must use this exact name to set the
     * flag that isExamAble reads.
     */
    public void setexamAble(boolean examAble) {
        this.examAble = examAble;
    }
}
