/*
 * Uses Gson to turn a whole response into one SearchResultEntity or CategoryListEntity and returns
 * it wrapped in a list. Callers see an empty list on failure and a one-element list otherwise.
 */
package com.obdera.accmobile.taxrule.net;

import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 用Gson解析搜索结果和法规分类
 */
public class ResultParser<S> {

    public ResultParser() {
    }

    public List<S> parseSearch(String jsonData) {
        List<S> searchResults = new ArrayList<>();
        try {
            Gson gson = new Gson();
            SearchResultEntity searchResult = gson.fromJson(jsonData,
                    SearchResultEntity.class);
            // Unchecked cast: nothing checks S here, so a caller with a different S fails only
            // when it reads the element.
            searchResults.add((S) searchResult);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("OrderParseUtils", "解析异常");
        }
        return searchResults;
    }

    public List<S> parseCategory(String jsonData) {
        List<S> category = new ArrayList<>();
        try {
            Gson gson = new Gson();
            CategoryListEntity categoryList = gson.fromJson(jsonData, CategoryListEntity.class);
            category.add((S) categoryList);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("OrderParseUtils", "解析异常");
        }
        return category;
    }
}
