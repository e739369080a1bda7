/*
 * Parses the ebook shop's JSON bodies into lists: three static methods each read the field code
 * and, only when it is "1", map one named array into entity objects, while the instance methods
 * cast those lists to List<S> for EBookCommonParser, and parseBooks first caches the body under
 * the request's categoryID. The static parsers share one result rule: null when code is not "1" or
 * the body is not a JSON object, an empty list when the array is absent or empty.
 */
package com.obdera.accmobile.ebook.parser;

import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.entity.BookCategory;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 图书列表解析
 */
public class EBookListParser<S> {

    /**
     * Reads categoryList into BookCategory entries; missing fields become empty strings because
     * optString falls back to an empty string.
     */
    public static List<BookCategory> parseCategories(String response) {
        List<BookCategory> categoryList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString renders a numeric code as text, so both {"code":1} and {"code":"1"} pass
            // the check below.
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {
                // 请求成功
                JSONArray jsonArray = jsonObject.optJSONArray("categoryList");
                // The list exists before the loop, so an empty or absent array still yields an
                // empty, non-null list.
                categoryList = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws when an element is not an object; the catch then
                        // returns the entries built so far, not null.
                        JSONObject object = jsonArray.getJSONObject(i);
                        BookCategory category = new BookCategory();
                        category.setImg(object.optString("img"));
                        category.setCategoryID(object.optString("categoryID"));
                        category.setClassName(object.optString("className"));
                        category.setColumnType(object.optString("columnType"));
                        category.setCourseEduID(object.optString("courseEduID"));
                        categoryList.add(category);
                    }
                }
            } else {
                // 数据链接异常
                Logger.error("获取书城分类失败", "获取书城分类失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    /**
     * 书店 解析
     *
     * @param response 服务端返回数据
     * @return 列表
     */
    public static List<BookCategory> parseHomeList(String response) {
        List<BookCategory> bookList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {
                // 请求成功
                JSONArray jsonArray = jsonObject.optJSONArray("homeList");
                bookList = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        BookCategory category = new BookCategory();
                        // Unlike parseCategories, this reads modulName in place of img and
                        // className.
                        category.setCategoryID(object.optString("categoryID"));
                        category.setModulName(object.optString("modulName"));
                        category.setColumnType(object.optString("columnType"));
                        category.setCourseEduID(object.optString("courseEduID"));
                        bookList.add(category);
                    }
                }
            } else {
                // 数据链接异常
                Logger.error("获取书店显示栏数据失败", "获取书店显示栏数据失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bookList;
    }

    /**
     * Builds BookListInfoBean entries from bookListInfo with the same code, empty-array and
     * partial-list rules as parseCategories.
     */
    public static List<SubjectBooks.BookListInfoBean> parseBookList(String response) {
        List<SubjectBooks.BookListInfoBean> bookList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {
                // 请求成功
                JSONArray jsonArray = jsonObject.optJSONArray("bookListInfo");
                bookList = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SubjectBooks.BookListInfoBean infoBean = new SubjectBooks.BookListInfoBean();
                        // optInt gives 0 for a missing or non-numeric value and coerces numeric
                        // strings, so "12" becomes 12.
                        infoBean.setAccountFav(object.optInt("accountFav"));
                        infoBean.setAccountRat(object.optInt("accountRat"));
                        infoBean.setAccountRev(object.optInt("accountRev"));
                        infoBean.setAccountSal(object.optInt("accountSal"));
                        infoBean.setAuthor(object.optString("author"));
                        infoBean.setDestine(object.optInt("destine"));
                        infoBean.setEBookID(object.optInt("eBookID"));
                        infoBean.setFlag(object.optInt("flag"));
                        infoBean.setGiveNumber(object.optInt("giveNumber"));
                        infoBean.setInitPrice(object.optInt("initPrice"));
                        infoBean.setIsEbook(object.optInt("isEbook"));
                        // optBoolean gives false when oos is missing; a string "true" is also
                        // accepted.
                        infoBean.setOos(object.optBoolean("oos"));
                        infoBean.setOrderNum(object.optInt("orderNum"));
                        infoBean.setPicPath(object.optString("picPath"));
                        // A missing price becomes NaN from optDouble, not 0, so comparisons on it
                        // are all false.
                        infoBean.setPrice(object.optDouble("price"));
                        infoBean.setProductID(object.optInt("productID"));
                        infoBean.setProductName(object.optString("productName"));
                        infoBean.setProductType(object.optInt("productType"));
                        infoBean.setRow(object.optInt("row"));
                        infoBean.setShortName(object.optString("shortName"));
                        infoBean.setStopSale(object.optBoolean("stopSale"));
                        bookList.add(infoBean);
                    }
                }
            } else {
                // 数据链接异常
                Logger.error("获取书店显示栏数据失败", "获取书店显示栏数据失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bookList;
    }

    /**
     * 缓存书城首页书籍列表
     *
     * @param response 服务端返回数据
     */
    public List<S> parseBooks(BuildResult result, String response) {
        // getParams supplies the request parameters; categoryID there doubles as the cache key for
        // this list.
        Map<String, String> paramMap = result.getParams();
        String categoryID = paramMap.get("categoryID");
        // Only a non-empty categoryID caches the body, and it is cached whatever its code, before
        // parsing.
        if (!StringUtil2.isEmpty(categoryID)) {
            BookDao.saveBookCache(categoryID, response);
        }
        // The unchecked cast lets List<BookListInfoBean> pass as List<S>; S must match for callers
        // that read elements.
        return (List<S>) parseBookList(response);
    }

    /**
     * 书店分类 解析
     *
     * @param response 服务端返回数据
     * @return 列表
     */
    public List<S> parseShopCategories(String response) {
        // Same unchecked cast over parseCategories.
        return (List<S>) parseCategories(response);
    }

    /**
     * 书店 解析
     *
     * @param response 服务端返回数据
     * @return 列表
     */
    public List<S> parseShopHome(String response) {
        // Unchecked cast over parseHomeList; its null and empty results pass through unchanged.
        return (List<S>) parseHomeList(response);
    }

}
