/*
 * Parses a class-list JSON response into ClassBean objects, copying class, course and subject
 * fields and starting each one unselected; the result is null unless the response is non-empty
 * with code 1.
 */
package com.obdera.accmobile.notice.net.parser;

import android.text.TextUtils;

import com.obdera.accmobile.notice.entity.ClassBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeTopicDataSource<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> task, String response) {
        List<S> classList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.optInt("code");
                if (code == 1) {
                    JSONArray jsonArray = jsonObject.optJSONArray("classList");
                    // Created once code 1 is seen, so a missing or empty classList array yields an
                    // empty list.
                    classList = new ArrayList();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ClassBean classBean;
                        JSONObject obj;
                        int size = jsonArray.length();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                classBean = new ClassBean();
                                obj = jsonArray.getJSONObject(i);
                                classBean.setClassName(obj.optString("className"));
                                classBean.setCourseName(obj.optString("courseName"));
                                classBean.setCourseID(obj.optString("courseID"));
                                classBean.setEduSubjectID(obj.optString("eduSubjectID"));
                                // Selection state is not in the response; each entry starts as
                                // false.
                                classBean.setSelected(false);
                                // Unchecked cast: the list only ever holds ClassBean, so callers
                                // can read it only with S as ClassBean.
                                classList.add((S)classBean);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway returns the classes parsed so far; one before the list exists
            // returns null.
            e.printStackTrace();
        }
        return classList;
    }
}
