/*
 * Gets the current user's study subjects and rebuilds CourseStore's subject list for that uid.
 * Each entry becomes a Subject, saved one by one, and the full list goes to SubjectCallback.
 * getUrl supplies a signed query with no studyId. The parsing step follows the same
 * success-or-onFailure path as the other requests here.
 */
package com.obdera.accmobile.jijiao.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserStudyRequest extends Request<String> {

    private SubjectCallback<List<Subject>> callback;
    private Context context;

    /**
     * The callback comes before the context here, unlike the other requests in this package.
     */
    public UserStudyRequest(SubjectCallback<List<Subject>> callback, Context context, Response.ErrorListener errorListener) {
        super(Method.GET, "", errorListener);
        this.context = context;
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
                // A missing code reads as "", which goes to onFailure like any other value that is
                // not "1".
                if (jsonObject.optString("code").equals("1")) {
                    // getJSONArray throws when subjectList is absent. The catch turns that into
                    // onFailure, so a reply without the list never clears stored subjects.
                    JSONArray subjectobjs = jsonObject.getJSONArray("subjectList");
                    // An empty subjectList also ends in onFailure and leaves the stored subjects
                    // in place.
                    if (subjectobjs.length() > 0) {
                        // Stored subjects for the uid are deleted only after the list has at least
                        // one entry. Then each parsed subject is saved in turn.
                        CourseStore.deleteSubjects(PageExtra.getUid());
                        List<Subject> subjects = new ArrayList<>();
                        for (int i = 0; i < subjectobjs.length(); i++) {
                            JSONObject subjectObj = subjectobjs.getJSONObject(i);
                            Subject subject = new Subject();
                            // Every field is read with optString, so a missing key becomes ""
                            // rather than an error.
                            subject.setEnddate(subjectObj.optString("endDate"));
                            subject.setShowOder(subjectObj.optString("showOrder"));
                            subject.setStudyId(subjectObj.optString("studyId"));
                            subject.setStudyName(subjectObj.optString("studyName"));
                            subject.setStudyNeed(subjectObj.optString("studyNeed"));
                            subject.setUserProgress(subjectObj.optString("userProgress"));
                            subject.setUserStudy(subjectObj.optString("userStudy"));
                            subjects.add(subject);
                            // 保存用户对应的科目
                            CourseStore.saveSubject(PageExtra.getUid(), subject);
                        }
                        // The list passed on keeps the server's order, the same order in which
                        // saveSubject was called.
                        callback.onSuccess(subjects);
                        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                    }
                }
                callback.onFailure();
            } catch (JSONException e) {
                callback.onFailure();
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            callback.onFailure();
            e.printStackTrace();
        }
        // Failures also return Response.success, so only the callback reports them.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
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
        // The hash input is prefix, agent id, areaId, the literal "1", uid, version, time. No
        // studyId is involved, and the "1" is not sent as a parameter of its own.
        String pkey = Md5Util.md5Hex("YOUR_PKEY_SALT" + agentId + PageExtra.getAreaId() + "1" + uid + versionName + time);
        map.put("agentID", agentId);
        map.put("areaId", PageExtra.getAreaId());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("uid", uid);
        map.put("version", versionName);
        String url = StringUtil2.buildUrl("http://api.example/mobileapi/User/GetUserStudy", map);
        return url;
    }

}
