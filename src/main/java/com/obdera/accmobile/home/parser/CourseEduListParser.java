/*
 * Parses the full category list from the "zbCourseEduMessage" array into CourseEduBean items with
 * an ID, name and image. A list is returned only when "code" is 1 and the array is non-empty;
 * otherwise the result is null. Exceptions are caught and printed. A failure inside the loop
 * returns the items added before it.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.CourseEduBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部分类列表
 */

public class CourseEduListParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> result, String httpJson) {
        List<S> data = null;
        try {
            if (!TextUtils.isEmpty(httpJson)) {
                JSONObject jsonObject = new JSONObject(httpJson);
                int code = jsonObject.optInt("code");
                if (code == 1) {
                    JSONArray array = jsonObject.optJSONArray("zbCourseEduMessage");
                    // A missing "zbCourseEduMessage" key yields a null array, so this throws and
                    // the method returns null.
                    int num = array.length();
                    if (num > 0) {
                        data = new ArrayList<S>();
                        for (int i = 0; i < num; i++) {
                            CourseEduBean bean = new CourseEduBean();
                            JSONObject obj = array.getJSONObject(i);
                            bean.setCourseEduID(obj.optString("courseEduID"));
                            bean.setCourseEduName(obj.optString("courseEduName"));
                            bean.setCourseEduImg(obj.optString("courseEduImg"));
                            // Unchecked cast: S is erased at runtime, so a mismatched S only
                            // surfaces where the caller reads an element.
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
