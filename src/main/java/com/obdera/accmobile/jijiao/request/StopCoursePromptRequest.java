/*
 * Asks the server whether a subject's classes are stopped. The reply becomes a list of
 * CourseStopListBean: a header bean built from string resources comes first, then one bean per
 * stopped course. getUrl builds the signed query. parseNetworkResponse decodes the body, builds
 * the list and reports it through SubjectCallback. onFailure covers every case with nothing to
 * show. No data is stored.
 */
package com.obdera.accmobile.jijiao.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.CourseStopListBean;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级停课友好提示
 *
 */
public class StopCoursePromptRequest extends Request<String> {
    private Subject subject;
    private Context context;
    /**
     * Gets the header-plus-courses list through onSuccess, or onFailure when there is no stop
     * prompt to show.
     */
    private SubjectCallback<ArrayList<CourseStopListBean>> callback;

    public StopCoursePromptRequest(Context context, Subject subject, SubjectCallback<ArrayList<CourseStopListBean>> callback,
                                   Response.ErrorListener errorListener) {
        super(Method.GET, "", errorListener);
        this.context = context;
        this.subject = subject;
        this.callback = callback;
    }

    @Override
    protected void deliverResponse(String response) {
        onResponse(response);
    }

    protected void onResponse(String respString) {

    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String result = "";
        try {
            result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                String memo = jsonObject.optString("memo");
                // optInt gives 0 when stopCourseType is missing, and a 0 is handled the same as a
                // non-"1" code: onFailure.
                int stopCourseType = jsonObject.optInt("stopCourseType");
                if ("1".equals(code) && stopCourseType != 0) {
                    // 获取停课课程列表
                    JSONArray courseObjs = jsonObject.getJSONArray("stopCourseList");
                    if (courseObjs.length() > 0) {
                        ArrayList<CourseStopListBean> list = new ArrayList<CourseStopListBean>();
                        // The header goes in first, so with two stopped courses the list has three
                        // entries and index 0 holds memo and stopCourseType. If context is null,
                        // the header is skipped and the list starts with the first course.
                        addPromptBean(list, memo, stopCourseType);
                        for (int i = 0; i < courseObjs.length(); i++) {
                            JSONObject courseObj = courseObjs.getJSONObject(i);
                            CourseStopListBean bean = new CourseStopListBean();
                            bean.setCourseHour(courseObj.optString("courseHour"));
                            // courseId becomes 0 when the field is missing or not numeric. String
                            // fields missing from the reply become "".
                            bean.setCourseId(courseObj.optInt("courseId"));
                            bean.setCourseName(courseObj.optString("courseName"));
                            bean.setStopMemo(courseObj.optString("stopMemo"));
                            list.add(bean);
                        }
                        // 回调课程对象
                        callback.onSuccess(list);
                        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                    }
                }
                // Reached for a non-"1" code, a zero type, or an empty stop list.
                callback.onFailure();
            } catch (JSONException e) {
                callback.onFailure();
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            callback.onFailure();
            e.printStackTrace();
        }
        // Even failures return Response.success, so Volley's error listener never hears about a
        // bad body.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    private void addPromptBean(ArrayList<CourseStopListBean> list, String memo, int stopCourseType) {
        // The header's texts come from resources, which need a Context; without one, no header is
        // added.
        if (context == null) {
            return;
        }
        CourseStopListBean bean = new CourseStopListBean();
        bean.setMemo(memo);
        bean.setStopCourseType(stopCourseType);
        bean.setCourseName(context.getResources().getString(R.string.course_stop_name));
        bean.setCourseHour(context.getResources().getString(R.string.course_stop_hour));
        bean.setStopMemo(context.getResources().getString(R.string.course_stop_memo));
        list.add(bean);
    }

    @Override
    public String getUrl() {
        String uid = PageExtra.getUid();
        Map<String, String> map = new HashMap<String, String>();
        String time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String agentId = PageExtra.getAgentID();
        String versionName = PhoneUtil.getVersionName(context);
        if (agentId == null) {
            agentId = JijiaoPreferences.getInstance3().getLastAgentId();
        }

        String studyId = "";
        // A null subject yields studyId "", which enters both the signature and the studyId
        // parameter.
        if (subject != null) {
            studyId = subject.getStudyId();
        }

        // The hash order is prefix, agent id, uid, studyId, areaId, version, time.
        String pkey = Md5Util.md5Hex("YOUR_PKEY_SALT" + agentId + uid + studyId + PageExtra.getAreaId() + versionName + time);
        map.put("agentID", agentId);
        map.put("areaId", PageExtra.getAreaId());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("studyId", studyId);
        map.put("time", time);
        map.put("uid", uid);
        map.put("version", versionName);
        String url = StringUtil2.buildUrl("http://api.example/mobileapi/user/GetUserStopCoursePrompt", map);
        return url;
    }

}
