/*
 * Static accessors that read the book path, trial path, personal key and member API address from
 * the shared AssetConfig properties by key; a missing key gives null, as Properties.getProperty
 * does.
 */
package com.obdera.accmobile.ebook.utils;

import com.obdera.framework.util.AssetConfig;

public class BookConfig {
    public static String getBookPath() {
        return AssetConfig.getInstance().getProperties().getProperty("bookpath");
    }

    public static String getTryPath() {
        return AssetConfig.getInstance().getProperties().getProperty("trypath");
    }

    public static String getPersonalKey() {
        return AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
    }

    public static String getMemberApi() {
        return AssetConfig.getInstance().getProperties().getProperty("memberapi");
    }

    public static String getListFileName() {
        // The list file name is fixed in code and never read from the properties.
        return "list.xml";
    }
}
