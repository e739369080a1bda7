/*
 * Parses a column-list response into ColunmBean items. A list is created only when the JSON "code"
 * is 1 and "displayItemList" has at least one entry; otherwise the result stays null. Each array
 * element is copied field by field into a new bean. Any exception is caught and printed. If it
 * happens partway through the loop, the beans added so far are still returned.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 栏目列表
 */

public class ColumnListParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> result, String httpJson) {
        // Stays null for an empty body, a code other than 1, an empty array or a failure before
        // the first element.
        List<S> data = null;
        try {
            Logger.debug("httpJson",httpJson);
            if (!TextUtils.isEmpty(httpJson)) {
                JSONObject jsonObject = new JSONObject(httpJson);
                int code = jsonObject.optInt("code");
                if (code == 1) {
                    JSONArray array = jsonObject.optJSONArray("displayItemList");
                    // optJSONArray returns null when the key is missing, so length() throws here
                    // and the catch below leaves data null.
                    int num = array.length();
                    if (num > 0) {
                        data = new ArrayList<S>();
                        for (int i = 0; i < num; i++) {
                            ColunmBean bean = new ColunmBean();
                            JSONObject obj = array.getJSONObject(i);
                            bean.setDisID(obj.optString("disID")); //栏目ID
                            bean.setDisItemName(obj.optString("disItemName")); //栏目名字
                            bean.setDisImg(obj.optString("disImg")); //栏目封面图片URL
                            bean.setDisUrl(obj.optString("disUrl")); //栏目链接的URL
                            bean.setDisplay(obj.optString("display")); //栏目是否显示
                            bean.setPicType(obj.optString("picType"));
                            bean.setCourseEduID(obj.optString("courseEduID"));
                            bean.setDescription(obj.optString("description")); //描述
                            bean.setUpdateTime(obj.optString("updateTime")); //更新的时间
                            bean.setNewsUser(obj.optString("newsUser"));
                            // The cast is unchecked because of erasure, so a caller typed with
                            // some other S only fails later, when it reads an element.
                            data.add((S) bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
