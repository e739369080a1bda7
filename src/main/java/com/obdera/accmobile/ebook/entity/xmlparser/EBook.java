/*
 * Holds one parsed book: id, name, trial-section count and catalog; each stays null when its
 * element is missing.
 */
package com.obdera.accmobile.ebook.entity.xmlparser;

/**
 * 一本书的目录 xml：书名、试读节数（Audition）与目录（Catalog）
 */
public class EBook {
    public String id;
    public String name;
    public Audition audition;
    public CateLog cateLog;

    /** 可试读的节数 */
    public static class Audition {
        public String count;
    }
}
