package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * The chapter form of a category: its fields and the chapters to pick from.
 */
public class FaqChapterInfo implements Serializable {

    private java.util.List<FaqInfo> faqInfos;
    private java.util.List<FaqChapterMsg> faqChapterMsgs;

    public java.util.List<FaqInfo> getFaqInfos() {
        return faqInfos;
    }

    public java.util.List<FaqChapterMsg> getFaqChapterMsgs() {
        return faqChapterMsgs;
    }
}
