/*
 * Fetches the course classes of one study subject within a region and turns the JSON reply into
 * CwareGroup objects, each holding its Cware items. Each one is written through CourseStore, keyed
 * by the region's areaId and the subject's studyId. Volley calls getUrl to get the signed address.
 * parseNetworkResponse decodes the body, stores the data and tells SubjectCallback the outcome.
 * deliverResponse only passes the raw text on to the onResponse hook.
 */
package com.obdera.accmobile.jijiao.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.Subject;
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

public class AreaStudyCourseRequest extends Request<String> {

    /**
     * Gets the parsed groups through onSuccess, or a bare onFailure; both are called from
     * parseNetworkResponse, which Volley runs on a worker thread rather than the main thread.
     */
    private SubjectCallback<ArrayList<CwareGroup>> callback;
    private Subject subject;
    private Region region;
    private Context context;

    public AreaStudyCourseRequest(Context context,Subject subject, Region region, SubjectCallback<ArrayList<CwareGroup>> callback,
                                  Response.ErrorListener errorListener) {
        // The real address comes from the overridden getUrl, not from this empty string.
        super(Method.GET, "", errorListener);
        this.context = context;
        this.subject = subject;
        this.region = region;
        this.callback = callback;
    }

    @Override
    protected void deliverResponse(String response) {
        onResponse(response);
    }

    /**
     * Receives the raw body text on Volley's delivery thread. It has an empty body here, so a
     * subclass overrides it to see the string.
     */
    protected void onResponse(String respString) {

    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String result = "";
        try {
            result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString gives "" when code is absent, so a reply without it goes to onFailure,
                // like any code other than "1".
                if (jsonObject.optString("code").equals("1")) {
                    JSONArray courseClasses = jsonObject.optJSONArray("courseClass");
                    if (courseClasses != null) {
                        // The store is cleared only after the reply has code "1" and a courseClass
                        // array, so an error reply leaves earlier stored rows alone. An empty
                        // array still clears the store and reports an empty list.
                        CourseStore.deleteFreeCourses(region.getAreaId(), subject.getStudyId());
                        ArrayList<CwareGroup> cwareLists = new ArrayList<CwareGroup>();
                        int length = courseClasses.length();
                        for (int i = 0; i < length; i++) {
                        	JSONObject classObj = courseClasses.optJSONObject(i);
                        	CwareGroup cwareGroup = new CwareGroup();
                        	cwareGroup.setClassID(classObj.optString("classId", ""));
                        	cwareGroup.setClassName(classObj.optString("className", ""));
                        	cwareGroup.setClassOrder(classObj.optInt("showOrder"));
                        	JSONArray courseList = classObj.optJSONArray("courseList");
                            // A class without courseList gets zero courses: its stored cwares are
                            // still deleted and the group is saved with an empty list.
                            int cwareLength = courseList == null ? 0 : courseList.length();
                        	ArrayList<Cware> cwares = new ArrayList<Cware>();
                            // For each class the delete runs before the loop's saves for the same
                            // classId.
                            CourseStore.deleteFreeCwares(region.getAreaId(), subject.getStudyId(), cwareGroup.getClassID());
                            for(int k = 0;k < cwareLength;k++){
                            	JSONObject courseObj = courseList.optJSONObject(k);
                                Cware course = new Cware();
                                course.setCwId(courseObj.optString("cwId", ""));
                                course.setCwareId(courseObj.optString("cwareID", ""));
                                course.setCwareUrl(courseObj.optString("pathurl", ""));
                                course.setPointOpenMode(courseObj.optString("pointOpenMode", ""));
                                course.setCwareName(courseObj.optString("courseName", ""));
                                course.setIsOpen(courseObj.optString("mobileopen", ""));
                                course.setCourseHour(courseObj.optString("courseHour", ""));
                                course.setCwareOrder(courseObj.optInt("showOrder"));
                                
                                cwares.add(course);
                                CourseStore.saveFreeCware(region.getAreaId(), subject.getStudyId(), cwareGroup.getClassID(), course);
                            }
                            cwareGroup.setCwares(cwares);
                            cwareLists.add(cwareGroup);
                            CourseStore.saveFreeCourse(region.getAreaId(),subject.getStudyId(), cwareGroup);
                        }
                        //回调课程对象
                        callback.onSuccess(cwareLists);
                        // Successful parses return here. The shared return at the bottom is
                        // reached only after onFailure has fired.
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
        // Failures also return Response.success with whatever text was decoded, so the Volley
        // error listener does not hear about a bad body; only the callback does.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public String getUrl() {
        Map<String, String> map = new HashMap<String, String>();
        String time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String versionName = PhoneUtil.getVersionName(context);
        // pkey is the hex MD5 of a fixed prefix followed by agent id, areaId, studyId, version
        // name and the second-precision time, joined with no separators. getUrl runs this again on
        // each call, so each call gives a new timestamp and signature.
        String pkey = Md5Util.md5Hex("YOUR_PKEY_SALT" + region.getId() + region.getAreaId() + subject.getStudyId() + versionName + time);
        map.put("agentID", region.getId());
        map.put("areaId", region.getAreaId());
        map.put("studyId", subject.getStudyId());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("version", versionName);
        String url = StringUtil2.buildUrl("http://api.example/mobileapi/Area/GetAreaStudyCourse", map);
        Logger.debug("request", url);
        return url;
    }

}
