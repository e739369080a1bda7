/*
 * Holds one chapter's id, name and link plus its sections in document order; the sections list
 * starts empty, never null.
 */
package com.obdera.accmobile.ebook.entity.xmlparser;

import java.util.ArrayList;

/**
 * 目录 xml 中的一章及其各节
 */
public class Chapter {
    public String id;
    public String name;
    public String link;
    public ArrayList<Section> sections = new ArrayList<Section>();

    /** 章下的一节；text 为显示的节名 */
    public static class Section {
        public String id;
        public String text;
        public String link;
    }
}
