/*
 * Keeps one process-wide keyword in a lazily built singleton; setKeyWord stores it, getKeyword
 * reads it and clear resets it to null.
 */
package com.obdera.accmobile.search.manager;

/**
 * 当前搜索词，供结果页各列表统计时读取
 */
public class SearchHistoryManager {

    private static SearchHistoryManager instance;

    private String keyword;

    /**
     * Synchronized so that two first callers cannot each build an instance; the keyword itself has
     * no locking.
     */
    public static synchronized SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void clear() {
        keyword = null;
    }
}
