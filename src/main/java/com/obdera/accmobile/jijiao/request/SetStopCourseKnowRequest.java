/*
 * Sends a signed GET to the SetStopCourseKnow endpoint for the current user and one study subject.
 * It carries the same parameters as the stop/continue request. Volley calls getUrl to build the
 * address. parseNetworkResponse only writes a log line and does not read the body.
 */
package com.obdera.accmobile.jijiao.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录用户已知晓停课提示
 */
public class SetStopCourseKnowRequest extends Request<String> {
    private Context context;
    private Subject subject;

    /**
     * Only subject.getStudyId() is read, in getUrl, so a null subject fails there.
     */
    public SetStopCourseKnowRequest(Context context, Subject subject, Response.ErrorListener errorListener) {
        super(Method.GET, "", errorListener);
        this.context = context;
        this.subject = subject;
    }

    @Override
    protected void deliverResponse(String response) {
        onResponse(response);
    }

    protected void onResponse(String respString) {

    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Logs a fixed message and returns without decoding response.data, so no body text reaches
        // deliverResponse.
        Logger.info("CourseStopKnow","CourseActivity CourseStopKnow");
        return null;
    }

    @Override
    public String getUrl() {
        String uid = PageExtra.getUid();
        Map<String, String> map = new HashMap<String, String>();
        String time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String agentId = PageExtra.getAgentID();
        String versionName = PhoneUtil.getVersionName(context);
        // Falls back to the last agent id kept in JijiaoPreferences when PageExtra holds none.
        if (agentId == null) {
            agentId = JijiaoPreferences.getInstance3().getLastAgentId();
        }
        // The hash input order is prefix, agent id, uid, studyId, areaId, version, time. The
        // parameter key is the capitalised "Pkey".
        String pkey = Md5Util.md5Hex("YOUR_PKEY_SALT" + agentId + uid + subject.getStudyId() + PageExtra.getAreaId() + versionName + time);
        map.put("Pkey", pkey);
        map.put("agentID", agentId);
        map.put("areaId", PageExtra.getAreaId());
        map.put("platformSource", "1");
        map.put("studyId", subject.getStudyId());
        map.put("time", time);
        map.put("uid", uid);
        map.put("version", versionName);
        String url = StringUtil2.buildUrl("http://api.example/mobileapi/user/SetStopCourseKnow", map);
        return url;
    }
}
