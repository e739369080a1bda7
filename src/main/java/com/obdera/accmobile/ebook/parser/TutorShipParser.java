/*
 * Parses a JSON body into one TutorShipBean with code, msg and course type entries from
 * CourseEduTypeList, returned as a one-element list; parse only delegates. The result is null when
 * the body is not JSON or lacks that array.
 */
package com.obdera.accmobile.ebook.parser;

import com.obdera.accmobile.ebook.entity.TutorShipBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 课程类型列表的解析类
 */
public class TutorShipParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> result, String response) {
        return parseTutorShip(response);
    }

    public List<S> parseTutorShip(String response) {
        List<S> dataList = new ArrayList<S>();
        TutorShipBean tutorShipBean = new TutorShipBean();
        List<TutorShipBean.CourseEduTypeListBean> courseEduTypeListBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // code and msg are stored before the array is read, but a later exception discards the
            // bean, so they never reach callers on failure.
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            tutorShipBean.setCode(code);
            tutorShipBean.setMsg(msg);
            // getJSONArray throws when the key is missing or not an array, so the method returns
            // null instead of a bean without entries.
            JSONArray courseEduTypeArray = jsonObject.getJSONArray("CourseEduTypeList");

            if (null != courseEduTypeArray && courseEduTypeArray.length() > 0) {
                for (int i = 0; i < courseEduTypeArray.length(); i++) {
                    JSONObject object = courseEduTypeArray.optJSONObject(i);
                    int courseEduId = object.optInt("courseEduID");
                    String courseEduName = object.optString("courseEduName");
                    String simpleName = object.optString("simpleName");
                    String columnImg = object.optString("columnImg");
                    courseEduTypeListBeanList.add(new TutorShipBean.
                            CourseEduTypeListBean(courseEduId, courseEduName, simpleName, columnImg));
                }
                // An empty array leaves the type list unset on the bean.
                tutorShipBean.setCourseEduTypeList(courseEduTypeListBeanList);
            }
            dataList.add((S) tutorShipBean);
            return dataList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
