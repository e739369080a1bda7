/*
 * Holds the type codes that BookDownloadDao compares against the book_download type column.
 */
package com.obdera.accmobile.ebook.prefs;

public class BookTypes {

    /* 书本类型 0：默认（之前保存的数据）;1：电子书；2：视频*/

    public static String TYPE_DEFAULT = "0";

    public static String TYPE_BOOK = "1";

    public static String TYPE_RECORD_VIDEO = "2";

}
