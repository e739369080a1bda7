/*
 * Holds endpoint paths, each read once at class initialisation from AssetConfig under a key equal
 * to the constant's own name.
 */
package com.obdera.accmobile.ebook.date;

import com.obdera.framework.util.AssetConfig;

/**
 * 电子书接口的路径（接在 memberapi / courseapi 域名后），取自配置中同名的键
 */
public class ApiEndpoints {
    /** 一节的 html 内容 */
    public static final String FILE_CONTENT = path("FILE_CONTENT");
    /** 笔记、标注列表 */
    public static final String ACTION_NOTE_LIST = path("ACTION_NOTE_LIST");
    /** 图书目录 xml */
    public static final String BOOK_DIRECTORY = path("BOOK_DIRECTORY");

    /** 图书解密密钥 */
    public static final String BOOK_KEY_PATH = path("BOOK_KEY_PATH");

    private static String path(String key) {
        String value = AssetConfig.getInstance().getProperty2(key);
        // A missing key becomes an empty string, so appending a path never inserts the text null.
        return value == null ? "" : value;
    }
}
