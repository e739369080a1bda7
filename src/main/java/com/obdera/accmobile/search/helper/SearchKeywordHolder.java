/*
 * SearchKeywordHolder keeps one keyword string in a lazily created process-wide instance.
 * getInstance is synchronized and clearKeyword stores an empty string, so getKeyword returns null
 * only before any set.
 */
package com.obdera.accmobile.search.helper;

public class SearchKeywordHolder {
    private static SearchKeywordHolder instance;
    private String keyword;

    public static synchronized SearchKeywordHolder getInstance() {
        if (instance == null){
            instance = new SearchKeywordHolder();
        }
        return instance;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void clearKeyword(){
        this.keyword = "";
    }
}
