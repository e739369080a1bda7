/*
 * Sends a GET face-check request for the current user and turns the JSON reply into a callback
 * result. The constructor passes an empty URL to Volley, and getUrl builds the real query, so the
 * timestamp and signature are computed whenever Volley asks for the URL. parseNetworkResponse
 * decodes the body and reports success or failure straight to the SubjectCallback. deliverResponse
 * only forwards the raw text to the empty onResponseText hook, which a subclass can override.
 */
package com.obdera.accmobile.jijiao.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.FaceVerifyBean;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerifyRequest extends Request {


    /**
     * Receives the outcome; it is invoked from parseNetworkResponse, never from deliverResponse.
     */
    private SubjectCallback<List<FaceVerifyBean>> callback;
    private Context context;
    /**
     * Both url and location are sent unchanged as the query parameters "url" and "location".
     */
    private String url;
    private String location;

    public FaceVerifyRequest(SubjectCallback<List<FaceVerifyBean>> callback,
                             String url,
                             String location,
                             Context context,
                             Response.ErrorListener listener) {
        // The empty string is never used as the address because getUrl is overridden.
        super(Request.Method.GET, "", listener);
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.location = location;

    }

    protected void onResponseText(String json) {

    }

    @Override
    protected void deliverResponse(Object response) {
        onResponseText((String) response);
    }

    @Override
    public String getUrl() {
        // Builds the query from the user id, the given location and url, fixed zero ids for study,
        // course, video and exam, and faceType 1.
        String uid = PageExtra.getUid();
        Map<String, String> params = new HashMap<>();
        String dateString = DateUtils2.formatDate(
                new Date(), "yyyy-MM-dd HH:mm:ss");
        // The sign is the upper-case MD5 hex of uid followed directly by the timestamp text, so
        // uid "42" and time T give MD5 of "42"+T. The same dateString is sent as "time", so sign
        // and time always match within one URL.
        String sign = Md5Util.md5Utf8Hex(uid + dateString)
                .toUpperCase();
        params.put("uid", uid);
        params.put("location", location);
        params.put("studyId", "0");
        params.put("courseId", "0");
        params.put("videoId", "0");
        params.put("examID", "0");
        params.put("faceType", "1");
        params.put("sign", sign);
        params.put("time", dateString);
        params.put("url", url);
        params.put("version", PhoneUtil.getVersionName(BaseApplication.appContext));
        String mUrl = " http://learning.example/interface/Face/Check.aspx";
        return StringUtil2.buildUrl(mUrl, params);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString = "";
        try {
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String code = jsonObject.optString("code");
                String errMsg = jsonObject.optString("errMsg");
                String checkStatus = jsonObject.optString("checkStatus");


                // Success needs both code "1" and checkStatus exactly "true". A code of "1" with
                // any other checkStatus still reports failure, for example "false" or a missing
                // value, which optString turns into "".
                if ("1".equals(code)) {
                    // On this path the list always holds exactly one bean, which mirrors the three
                    // reply fields.
                    List<FaceVerifyBean> mFaceVerifyBean_s = new ArrayList<>();
                    FaceVerifyBean faceVerifyBean = new FaceVerifyBean();
                    faceVerifyBean.setCode(code);
                    faceVerifyBean.setErrMsg(errMsg);
                    faceVerifyBean.setCheckStatus(checkStatus);
                    mFaceVerifyBean_s.add(faceVerifyBean);
                    if ("true".equals(checkStatus)) {
                        callback.onSuccess(mFaceVerifyBean_s);
                    } else {
                        callback.onFailure();
                    }
                } else {
                    callback.onFailure();
                }
            } catch (JSONException e) {
                callback.onFailure();
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            callback.onFailure();
            e.printStackTrace();
        }
        // Response.success is returned even after a failure, with an empty string if decoding
        // failed, so Volley's error listener is not reached in these cases and the callback is the
        // only failure signal.
        return Response.success(jsonString,
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
