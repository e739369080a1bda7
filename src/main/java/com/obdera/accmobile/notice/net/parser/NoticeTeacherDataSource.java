/*
 * Turns a JSON message response into one flat list of MessageBean objects. Entries of
 * studentMessageList are read first and entries of teacherMessageList are appended after them,
 * each with the same field mapping, and the nested messageContext JSON is reduced to its
 * messageContent text. The result is null for an empty response, for a code other than 1, or for a
 * failure before the list is created.
 */
package com.obdera.accmobile.notice.net.parser;

import android.text.TextUtils;

import com.obdera.accmobile.notice.entity.MessageBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeTeacherDataSource<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> task, String response) {
        // Kept raw so MessageBean entries can be added and returned as List<S> without a cast.
        List messages = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject obj = new JSONObject(response);
                int code = obj.optInt("code");
                // Only code 1 yields a list; any other or missing code (optInt gives 0) leaves
                // messages null.
                if (code == 1) {
                    JSONArray jsonArray = obj.optJSONArray("studentMessageList");
                    // Created before either array is read, so a code-1 response with neither array
                    // gives an empty list rather than null.
                    messages = new ArrayList();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int size = jsonArray.length();
                        MessageBean bean;
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                bean = new MessageBean();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Missing keys do not throw: optInt falls back to 0 and optString
                                // to an empty string.
                                bean.setId(jsonObject.optInt("ID"));
                                bean.setClassName(jsonObject.optString("className"));
                                bean.setCourseID(jsonObject.optString("courseID"));
                                bean.setCourseName(jsonObject.optString("courseName"));
                                bean.setCreateTime(jsonObject.optString("createTime"));
                                // messageContext 本身是一段 JSON 字符串
                                String content = jsonObject.optString("messageContext");
                                if (StringUtil2.isNotEmpty(content)) {
                                    // A messageContext that is not valid JSON throws here, which
                                    // jumps to the catch and returns only the entries added before
                                    // this one.
                                    JSONObject contextJson = new JSONObject(content);
                                    content = contextJson.optString("messageContent");
                                    bean.setMessageContext(content);
                                } else {
                                    bean.setMessageContext("");
                                }

                                bean.setRownum(jsonObject.optInt("rownum"));
                                bean.setTeacherID(jsonObject.optString("teacherID"));

                                bean.setTeacherImg(jsonObject.optString("teacherImg"));
                                bean.setTeacherName(jsonObject.optString("teacherName"));
                                messages.add(bean);
                            }
                        }
                    }
                    // Teacher messages go into the same list after the student ones, so the order
                    // is all student entries, then all teacher entries.
                    JSONArray jsonArray1 = obj.optJSONArray("teacherMessageList");
                    if (jsonArray1 != null && jsonArray1.length() > 0) {
                        int size = jsonArray1.length();
                        MessageBean bean;
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                bean = new MessageBean();
                                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                bean.setId(jsonObject.optInt("ID"));
                                bean.setClassName(jsonObject.optString("className"));
                                bean.setCourseID(jsonObject.optString("courseID"));
                                bean.setCourseName(jsonObject.optString("courseName"));
                                bean.setCreateTime(jsonObject.optString("createTime"));
                                // Same nested decoding as for student entries; an empty
                                // messageContext becomes an empty string.
                                String content = jsonObject.optString("messageContext");
                                if (StringUtil2.isNotEmpty(content)) {
                                    JSONObject contextJson = new JSONObject(content);
                                    content = contextJson.optString("messageContent");
                                    bean.setMessageContext(content);
                                } else {
                                    bean.setMessageContext("");
                                }
                                bean.setRownum(jsonObject.optInt("rownum"));
                                bean.setTeacherID(jsonObject.optString("teacherID"));
                                bean.setTeacherImg(jsonObject.optString("teacherImg"));
                                bean.setTeacherName(jsonObject.optString("teacherName"));
                                messages.add(bean);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is swallowed; the caller gets null if it came before the list
            // existed, otherwise the partly filled list.
            e.printStackTrace();
        }
        return messages;
    }
}
