/*
 * A getter-only bean, so Gson sets its four string fields when it builds FaqChapterInfo from the
 * chapter-form answer. A key absent from the JSON leaves its field null.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * One field of a chapter form: its name, whether it is picked ("0") or typed, its column type and the key it is stored under.
 */
public class FaqInfo implements Serializable {

    private String modeName;
    private String modeView;
    private String dbColumnType;
    private String dbStoreColumn;

    public String getModeName() {
        return modeName;
    }

    public String getModeView() {
        return modeView;
    }

    public String getDbColumnType() {
        return dbColumnType;
    }

    public String getDbStoreColumn() {
        return dbStoreColumn;
    }
}
