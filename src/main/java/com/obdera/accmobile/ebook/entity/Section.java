/*
 * Holds one readable unit of a book (section, chapter or volume) with two lazily built caches:
 * ElementDrawer labels and PageRead pages. getCruLabels and getPageReads build the file path from
 * the last segment of link and the static book location in ReadActivity. HtmlPageParser then fills
 * both lists in one pass. makeCruLabels and getHtmlInfo do the same from HTML text the caller
 * already has. Methods that touch the caches lock on this instance, except getsearchLabels, which
 * parses into fresh local lists and leaves the caches alone.
 */
package com.obdera.accmobile.ebook.entity;

import android.content.Context;
import android.util.Log;

import com.obdera.accmobile.ebook.layout.ElementDrawer;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.utils.DisplayUtils;
import com.obdera.accmobile.ebook.utils.HtmlPageParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义节的概念
 *
 */
public class Section {
    /**
     * Starts non-null so comparisons can call methods on it; setPiece_id still stores a null if it
     * is given one.
     */
    private String piece_id = "aaaa";// 不能null, 判断使用。
    public static final int TYPE_SECTION = 0;// 节
    public static final int TYPE_CHAPTER = 1;// 章
    public static final int TYPE_VOLUME = 2;// 卷

    /**
     * Holds one of TYPE_SECTION, TYPE_CHAPTER or TYPE_VOLUME; nothing here checks the value.
     */
    public int type = TYPE_SECTION; // 定义节的类型,创建时默认为节,分别有以上3个值。
    public String name; // target name=""节的名称 用于显示
    public String link; // 节的链接
    public String id;// 节id
    public String ChapterName;// 章Name
    public String VolumeName;// 卷Name
    public String chapterId;// 章的id
    public String size;// 该单元File大小
    public boolean isSubmit = false;
    public boolean isFree = false; // 是否允许免费
    public boolean isHasExam;// 是否有题
    /**
     * Both caches stay null or empty until a parse fills them, and each parse writes the two lists
     * together; getHtmlInfo afterwards drops the labels again.
     */
    public List<ElementDrawer> cruLabels;   // 缓存标签
    public List<PageRead> pageReads;    // 显示内容
    public int width = -1;
    public long fileSize = 0l;

    public String getPiece_id() {
        return piece_id;
    }

    public void setPiece_id(String piece_id) {
        this.piece_id = piece_id;
    }

    /**
     * Drops only the label cache and keeps pageReads. getPageReads can still return pages without
     * reparsing, while the next getCruLabels rebuilds both lists.
     */
    public void clearLabels() {
        synchronized (this) {
            if (cruLabels != null) {
                cruLabels.clear();
                cruLabels = null;
                // This only requests a collection; the runtime decides when one happens.
                System.gc();
            }
        }
    }

    public boolean cruLabelsIsEmpty() {
        synchronized (this) {
            return cruLabels == null || cruLabels.size() == 0;
        }
    }

    // 获取当前的标签
    public List<ElementDrawer> getCruLabels(Context context) {
        synchronized (this) {
            // An empty list counts as missing, so a file that parses to no labels is read and
            // parsed again on every call.
            if (cruLabels == null || cruLabels.size() == 0) {// 如果不存在,那么去建立
                try {
                    String bookName = "";// 链接中的文件名
                    if (link != null) {
                        // The file name is the last '/' segment, so link "OEBPS/htm/ch1.htm" gives
                        // "ch1.htm". With a null link the name stays empty and the path ends in
                        // /htm/.
                        String[] arrayNames = link.split("/");
                        if (arrayNames != null && arrayNames.length > 0) {
                            bookName = arrayNames[arrayNames.length - 1];
                        }
                    }
                    String dirID = "";
                    // The directory prefix is everything before the first "htm". For the same
                    // link, split gives ["OEBPS/", "/ch1."], so dirID is "OEBPS/"; a link without
                    // "htm" is used whole.
                    String[] dirIDs = link == null ? null : link.split("htm");
                    if (dirIDs != null && dirIDs.length > 0) {
                        String tmpStr = link.split("htm")[0];
                        dirID = tmpStr;
                    }
                    // New lists replace both caches before parsing. If the parser throws after
                    // adding entries, the partial labels are kept and returned, and later calls
                    // will not reparse them.
                    cruLabels = new ArrayList<ElementDrawer>();
                    pageReads = new ArrayList<PageRead>();
                    // The file is read from the purchased or the free book directory, chosen by
                    // ReadActivity.isBought, as dir/bookId/htm/fileName. The same flag is also
                    // passed to readHtmlFile.
                    HtmlPageParser.parseHtml(context, DisplayUtils.readHtmlFile(
                            (ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir)
                                    + "/" + ReadActivity.bookId + "/htm/" + bookName,
                            ReadActivity.isBought), cruLabels, pageReads,
                            dirID, this);
                } catch (Exception e) {
                    // Failures are only printed, so the caller gets an empty or partial list
                    // rather than an exception.
                    e.printStackTrace();
                }
            }
            return cruLabels;
        }
    }

    // 获取当前的页面内容
    public List<PageRead> getPageReads(Context context) {
        synchronized (this) {
            // Same lookup and parse as getCruLabels, but triggered by pageReads being empty
            // instead; both caches are rebuilt either way.
            if (pageReads == null || pageReads.size() == 0) {// 如果不存在,那么去建立
                try {
                    String bookName = "";// 链接中的文件名
                    String prefix = "";
                    if (link != null) {
                        String[] arrayNames = link.split("/");
                        if (arrayNames != null && arrayNames.length > 0) {
                            bookName = arrayNames[arrayNames.length - 1];
                        }
                        String[] prefixes = link.split("htm");
                        if (prefixes != null && prefixes.length > 0) {
                            prefix = link.split("htm")[0];
                        }
                    }
                    cruLabels = new ArrayList<ElementDrawer>();
                    pageReads = new ArrayList<PageRead>();
                    HtmlPageParser.parseHtml(context, DisplayUtils.readHtmlFile(
                            (ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir)
                                    + "/" + ReadActivity.bookId + "/htm/" + bookName,
                            ReadActivity.isBought), cruLabels, pageReads,
                            prefix, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return pageReads;
        }
    }

    public List<ElementDrawer> getsearchLabels(Context context) {
        // These local lists shadow the fields, so a search parse neither reads nor replaces the
        // cached labels and pages, and it runs without the instance lock.
        List<ElementDrawer> cruLabels = null;
        List<PageRead> pageReads = null;
        cruLabels = new ArrayList<ElementDrawer>();
        pageReads = new ArrayList<>();
        try {
            String bookName = "";// 链接中的文件名
            String prefix = "";
            if (link != null) {
                String[] arrayNames = link.split("/");
                if (arrayNames != null && arrayNames.length > 0) {
                    bookName = arrayNames[arrayNames.length - 1];
                }
                String[] prefixes = link.split("htm");
                if (prefixes != null && prefixes.length > 0) {
                    prefix = link.split("htm")[0];
                }
            }
            HtmlPageParser.parseHtml(context, DisplayUtils.readHtmlFile(
                    (ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir)
                            + "/" + ReadActivity.bookId + "/htm/" + bookName,
                    ReadActivity.isBought), cruLabels, pageReads,
                    prefix, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cruLabels;
    }

    /**
     * 创建标签
     */
    public boolean makeCruLabels(Context context, String content) {
        synchronized (this) {
            // Null or blank content returns false and leaves the caches untouched.
            if (content != null && content.trim().length() > 0) {
                // A non-empty label cache wins: the new content is ignored and true is returned.
                if (cruLabels == null || cruLabels.size() == 0) {// 如果不存在,那么去建立
                    cruLabels = new ArrayList<ElementDrawer>();
                    pageReads = new ArrayList<PageRead>();
                    String dirID = "";
                    String[] dirIDs = link == null ? null : link.split("htm");
                    if (dirIDs != null && dirIDs.length > 0) {
                        String tmpStr = link.split("htm")[0];
                        dirID = tmpStr;
                    }
                    // Unlike the file-based getters, this call does not catch exceptions from the
                    // parser, so they reach the caller.
                    HtmlPageParser.parseHtml(context, content, cruLabels, pageReads,
                            dirID, this);
                    // Reports whether parsing produced at least one label.
                    return (cruLabels != null && cruLabels.size() != 0);
                } else {
                    return true;
                }
            } else {
                Log.d("makeCruLabels", "content is null");
                return false;
            }

        }
    }

    // 获取html的信息，解析的信息
    public void getHtmlInfo(Context context, String content) {
        synchronized (this) {
            // 如果已经解析有内容, 跳过
            if (pageReads != null && cruLabels != null && cruLabels.size() > 0
                    && pageReads.size() > 0) {
                return;
            }

            // When pageReads is filled but the labels are null or empty, neither branch runs and
            // nothing changes.
            if (pageReads == null || pageReads.size() == 0) {
                cruLabels = new ArrayList<ElementDrawer>();
                pageReads = new ArrayList<PageRead>();

                String prefix = "";
                String[] arrayNames = link == null ? null : link.split("htm");
                if (arrayNames != null && arrayNames.length > 0) {
                    prefix = link.split("htm")[0];
                }
                HtmlPageParser.parseHtml(context, content, cruLabels, pageReads,
                        prefix, this);

                // Labels are discarded after parsing, so this call leaves only pageReads cached,
                // and a later getCruLabels parses again.
                cruLabels.clear();
                cruLabels = null;
            }
        }
    }

    public void printOut() {
    }
}
