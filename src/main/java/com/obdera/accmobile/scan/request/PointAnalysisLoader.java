/*
 * Fetches the description text for one knowledge point and writes it back into the ScanPoint
 * supplied by setPoint. load() builds a signed request from that point's ID and queues it; on
 * reply parseResponse sets the analysis on the same object, which is then handed to the listener
 * as msg.obj. setPoint must come before load, because both the request parameters and the parser
 * read the point field. Outcomes are what 0 on success, -1 when the code is not 1 or parsing
 * fails, and -2 on a network error.
 */
package com.obdera.accmobile.scan.request;

import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 根据知识点ID检索知识点解析
 *
 */
public class PointAnalysisLoader {
    /**
     * Shared by load, which signs with its ID, and the response callback, which mutates and
     * returns it; calling setPoint while a request is in flight makes the reply update the new
     * point.
     */
    private ScanPoint point;
    private LoadResponseListener listener;

    public PointAnalysisLoader(LoadResponseListener listener) {
        this.listener = listener;
    }

    // 解析知识点的JSON
    private ScanPoint parseResponse(String response) {
        try {

            JSONObject obj = new JSONObject(response);
            int code = obj.optInt("code");
            // Only numeric code 1 counts as success; a missing or non-numeric code reads as 0
            // through optInt and is treated as failure.
            if (code != 1) {
                return null;
            }
            // A missing pointDescribe sets the analysis to an empty string rather than failing.
            point.setAnalysis(obj.optString("pointDescribe"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("QuestionAnalysisRequest", e.toString());
            return null;
        }
        return point;
    }

    public void load() {
        String url = AssetConfig.getInstance().getProperties().getProperty("examapi")
                + AssetConfig.getInstance().getProperties().getProperty("SCAN_POINT_ANALYSIS");
        StringRequestWithBody request = new StringRequestWithBody(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    Message msg = Message.obtain();
                    if (parseResponse(response) == null) {
                        msg.what = -1;
                    } else {
                        msg.what = 0;
                        // obj is the point field itself, so the caller gets back the same instance
                        // it passed to setPoint.
                        msg.obj = point;
                    }
                    listener.onLoadResponse(msg);

                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    Message msg = Message.obtain();
                    msg.what = -2;
                    listener.onLoadResponse(msg);
                }
            }
        });
        Map<String, String> params = null;
        try {
            params = request.getParams();
            String time = DateUtil.formatDateTime(new Date());
            // pkey is the MD5 hex of the point ID, the time and the PERSONAL_KEY3 value
            // concatenated, and the same time string is sent in the time field.
            String pkey = Md5Util.md5Utf8Hex(point.getPointID() + time
                    + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
            params.put("pointid", point.getPointID() + "");
            params.put("version", PackageUtil.getPackageInfo(ModelApplication.context).versionName);
            params.put("platformSource", "1");
            params.put("time", time);
            params.put("pkey", pkey);
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }

        Logger.log("Request", "PointAnalysisRequest" + StringUtil2.buildUrl(url, params));
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    public void setPoint(ScanPoint point) {
        this.point = point;
    }
}
