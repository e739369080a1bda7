/*
 * Turns a raw JSON response into a one-element list holding the bean for one endpoint: categories,
 * major subjects or course detail. Each method makes a fresh Gson, parses into its bean type,
 * casts the result to T and adds it. Any exception is logged and the list comes back empty instead
 * of the exception being thrown.
 */
package com.obdera.accmobile.coursefree.api;

import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduListBean;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser<T> {

    public List<T> parseStudyCategories(String responseStr) {
        List<T> parseList = new ArrayList<T>();
        try {
            CategoryListBean order = new Gson().fromJson(responseStr, CategoryListBean.class);
            // The cast to T is unchecked and erased at runtime, so a caller whose T does not match
            // the bean type only fails when it reads the element.
            parseList.add((T) order);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("OrderParseUtils", "解析异常");
        }
        return parseList;
    }

    public List<T> parseMajorEduSubjects(String responseStr) {
        List<T> parseList = new ArrayList<T>();
        try {
            MajorEduListBean order = new Gson().fromJson(responseStr, MajorEduListBean.class);
            parseList.add((T) order);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("OrderParseUtils", "解析异常");
        }
        return parseList;
    }

    public List<T> parseCourseDetail(String responseStr) {
        List<T> parseList = new ArrayList<T>();
        try {
            FreeCourseDetailBean order = new Gson().fromJson(responseStr, FreeCourseDetailBean.class);
            parseList.add((T) order);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("OrderParseUtils", "解析异常"+e.getMessage());
        }
        return parseList;
    }
}
