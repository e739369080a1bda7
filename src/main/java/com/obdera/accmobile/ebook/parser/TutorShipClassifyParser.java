/*
 * Parses a JSON body into one TutorShipClassifyBean holding code, msg and a list of subject
 * entries from CourseEduSubjectList, returned as a one-element list; parse only delegates. Unlike
 * the parsers that check for "1", this one stores the code whatever it is, so callers must test
 * it.
 */
package com.obdera.accmobile.ebook.parser;

import android.text.TextUtils;

import com.obdera.accmobile.ebook.entity.bookshelfbean.TutorShipClassifyBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 导学分类的解析类
 */
public class TutorShipClassifyParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> result, String response) {
        return parseTutorShipClassify(response);
    }

    public List<S> parseTutorShipClassify(String response) {
        // A null or empty body returns null.
        if (!TextUtils.isEmpty(response)) {
            List<S> dataList = new ArrayList<S>();
            TutorShipClassifyBean classifyBean = new TutorShipClassifyBean();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.optString("msg");
                // optInt turns a missing code into 0 and a string "1" into 1.
                classifyBean.setCode(jsonObject.optInt("code"));
                classifyBean.setMsg(msg);
                List<TutorShipClassifyBean.CourseEduSubjectListBean> eduSubjectListBeanList = new ArrayList<>();
                // Keys are case-sensitive: CourseEduSubjectList here, and OrderNo, CourseEduID and
                // EduSubjectID capitalized inside each entry, while operator is lower-case.
                JSONArray courseEduSubjectList = jsonObject.optJSONArray("CourseEduSubjectList");
                if (null != courseEduSubjectList && courseEduSubjectList.length() > 0) {
                    for (int i = 0; i < courseEduSubjectList.length(); i++) {
                        JSONObject object = courseEduSubjectList.optJSONObject(i);
                        TutorShipClassifyBean
                                .CourseEduSubjectListBean courseEduSubjectListBean = new TutorShipClassifyBean.CourseEduSubjectListBean();
                        // Missing numeric fields become 0 and a missing name an empty string.
                        int orderNo = object.optInt("OrderNo");
                        int courseEduId = object.optInt("CourseEduID");
                        int eduSubjectId = object.optInt("EduSubjectID");
                        String eduSubjectName = object.optString("EduSubjectName");
                        String operator = object.optString("operator");
                        courseEduSubjectListBean.setOrderNo(orderNo);
                        courseEduSubjectListBean.setCourseEduID(courseEduId);
                        courseEduSubjectListBean.setEduSubjectID(eduSubjectId);
                        courseEduSubjectListBean.setEduSubjectName(eduSubjectName);
                        courseEduSubjectListBean.setOperator(operator);
                        eduSubjectListBeanList.add(courseEduSubjectListBean);
                    }
                    // Set only for a non-empty array; otherwise the subject list is left unset on
                    // the bean.
                    classifyBean.setCourseEduSubjectList(eduSubjectListBeanList);
                }
                // Cast unchecked to S, so S must be TutorShipClassifyBean for callers that read
                // the element.
                dataList.add((S) classifyBean);
                return dataList;
            } catch (JSONException e) {
                // Only the JSONObject constructor throws JSONException here, so invalid JSON
                // returns null.
                e.printStackTrace();
            }
        }
        return null;
    }
}
