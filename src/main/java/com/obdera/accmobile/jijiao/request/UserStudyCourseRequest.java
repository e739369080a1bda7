/*
 * Loads the current user's course classes and courses for one study subject and rebuilds
 * CourseStore's copy, keyed by the user's uid and the studyId. It follows the same path as the
 * region lookup. Each course also carries user-specific study and stop fields. getUrl signs the
 * query. parseNetworkResponse fills CwareGroup lists, writes them to the store and hands them to
 * SubjectCallback. deliverResponse only passes the raw text on to onResponse.
 */
package com.obdera.accmobile.jijiao.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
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

public class UserStudyCourseRequest extends Request<String> {

    private SubjectCallback<ArrayList<CwareGroup>> callback;
    private Subject subject;
    private Context context;

    /**
     * subject must not be null: its studyId is read in both getUrl and parseNetworkResponse.
     */
    public UserStudyCourseRequest(Context context, Subject subject, SubjectCallback<ArrayList<CwareGroup>> callback,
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
                // A missing code reads as "", which goes to onFailure like any value other than
                // "1".
                if (jsonObject.optString("code").equals("1")) {
                    JSONArray classeObjs = jsonObject.optJSONArray("courseClass");
                    if (classeObjs != null) {
                        // CourseStore.deleteCourses runs only once the reply has code "1" and a
                        // courseClass array, so a failed reply leaves stored rows untouched.
                        // PageExtra.getUid() is read again at every store call, so the uid must
                        // not change while parsing runs.
                        CourseStore.deleteCourses(PageExtra.getUid(), subject.getStudyId());
                        ArrayList<CwareGroup> cwareLists = new ArrayList<CwareGroup>();
                        int length = classeObjs.length();
                        for (int i = 0; i < length; i++) {
                        	JSONObject classObj = classeObjs.optJSONObject(i);
                        	CwareGroup cwareGroup = new CwareGroup();
                        	cwareGroup.setClassID(classObj.optString("classId", ""));
                        	cwareGroup.setClassName(classObj.optString("className", ""));
                        	cwareGroup.setClassOrder(classObj.optInt("showOrder"));
                        	JSONArray courseObjs = classObj.optJSONArray("courseList");
                            // A class without courseList has no courses. Its stored cwares are
                            // still deleted, and it is saved with an empty list.
                            int cwareLength = courseObjs == null ? 0 : courseObjs.length();
                        	ArrayList<Cware> cwares = new ArrayList<Cware>();
                            // Runs before the loop's saveCware calls for the same classId, so the
                            // delete always comes before that class's saves.
                            CourseStore.deleteCwares(PageExtra.getUid(), subject.getStudyId(), cwareGroup.getClassID());
                            for(int k = 0;k < cwareLength;k++){
                            	JSONObject courseObj = courseObjs.optJSONObject(k);
                                Cware course = new Cware();
                                course.setCwId(courseObj.optString("cwId", ""));
                                course.setCwareId(courseObj.optString("cwareID", ""));
                                course.setCwareUrl(courseObj.optString("pathurl", ""));
                                course.setPointOpenMode(courseObj.optString("pointOpenMode", ""));
                                course.setCwareName(courseObj.optString("courseName", ""));
                                course.setIsOpen(courseObj.optString("mobileopen", ""));
                                course.setCourseHour(courseObj.optString("courseHour", ""));
                                // These fields exist only in the per-user reply. Missing userStudy
                                // becomes "". Missing stopContinue or stopCourse becomes 0. A
                                // missing stopMemo becomes "".
                                course.setUserStudy(courseObj.optString("userStudy", ""));
                                course.setCwareOrder(courseObj.optInt("showOrder"));
                                course.setStopContinue(courseObj.optInt("stopContinue"));
                                course.setStopCourse(courseObj.optInt("stopCourse"));
                                course.setStopMemo(courseObj.optString("stopMemo"));

                                cwares.add(course);
                                CourseStore.saveCware(PageExtra.getUid(), subject.getStudyId(), cwareGroup.getClassID(), course);
                            }
                            cwareGroup.setCwares(cwares);
                            cwareLists.add(cwareGroup);
                            CourseStore.saveCourse(PageExtra.getUid(),subject.getStudyId(), cwareGroup);
                        }
                        // The list keeps the server's order, and this call comes after every class
                        // has been saved.
                        callback.onSuccess(cwareLists);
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
        // Every return gives Response.success. The callback alone tells callers whether parsing
        // worked.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public String getUrl() {
        String uid = PageExtra.getUid();
        Map<String, String> map = new HashMap<String, String>();
        String time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String agentId = PageExtra.getAgentID();
        String versionName = PhoneUtil.getVersionName(context);
        // Without a PageExtra agent id, the last one kept in JijiaoPreferences is used instead.
        if (agentId == null) {
            agentId = JijiaoPreferences.getInstance3().getLastAgentId();
        }
        // This endpoint's hash order is prefix, agent id, areaId, studyId, uid, version, time.
        // Changing the order changes the pkey.
        String pkey = Md5Util.md5Hex("YOUR_PKEY_SALT" + agentId + PageExtra.getAreaId() +  subject.getStudyId()  + uid + versionName + time);
        map.put("agentID", agentId);
        map.put("areaId", PageExtra.getAreaId());
        map.put("studyId", subject.getStudyId());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("uid", uid);
        map.put("version", versionName);
        String url = StringUtil2.buildUrl("http://api.example/mobileapi/User/GetUserStudyCourse", map);
        Logger.debug("request", url);
        return url;
    }

}
