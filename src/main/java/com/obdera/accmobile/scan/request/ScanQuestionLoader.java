/*
 * Fetches the analysis of one question and fills it into the ScanQuestion given through
 * setQuestion: answer, accuracy, attempt count, likely wrong option, parent question text and a
 * list of related knowledge points. load() signs the request with the question ID and queues it;
 * the success callback runs parseResponse, which mutates that same question and returns it.
 * setQuestion must be called before load. The listener gets what 0 with the question in obj, -1
 * when the code is not 1 or parsing throws, and -2 on a network error.
 */
package com.obdera.accmobile.scan.request;

import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanQuestion;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据题目ID检索题目解析
 *
 */
public class ScanQuestionLoader {
    /**
     * Read by load for its ID and mutated by the response callback; replacing it before the reply
     * arrives makes the reply fill in the new object.
     */
    private ScanQuestion question;
    private LoadResponseListener listener;

    public ScanQuestionLoader(LoadResponseListener listener) {
        this.listener = listener;
    }

    // 解析题目的JSON
    private ScanQuestion parseResponse(String response) {

        // Created before parsing, so a response without ralatePoint still gives the question an
        // empty list rather than null.
        List<ScanPoint> pointList = new ArrayList<>();
        try {

            JSONObject obj = new JSONObject(response);
            int code = obj.optInt("code");
            // Only numeric code 1 is success; a missing code reads as 0 and returns null before
            // any field is touched.
            if (code != 1) {
                return null;
            }
            // Missing string fields become empty strings and a missing DoQuestionCount becomes 0
            // through the opt defaults; these setters run before the point list is built, so a
            // later exception leaves them applied to question even though null is returned.
            question.setAnalysis(obj.optString("Analysist"));
            question.setFallibilityOption(obj.optString("fallibilityOption"));
            question.setDoQuestionCount(obj.optInt("DoQuestionCount"));
            question.setAnswer(obj.optString("answer"));
            question.setAccuracy(obj.optString("Accuracy"));

            // A missing or non-object parentQuestion sets an empty string, so the parent text left
            // from an earlier load never remains on the question.
            JSONObject parentQue = obj.optJSONObject("parentQuestion");
            if (parentQue != null) {
                question.setParentQuestion(parentQue.optString("content"));
            } else {
                question.setParentQuestion("");

            }

            JSONArray pointArr = obj.optJSONArray("ralatePoint");
            // The null check in the loop condition ends the loop at once when ralatePoint is
            // absent; elements that are not objects are skipped, so the list may be shorter than
            // the array.
            for (int i = 0; pointArr != null && i < pointArr.length(); i++) {
                JSONObject pointObj = pointArr.optJSONObject(i);
                if (pointObj != null) {
                    ScanPoint point = new ScanPoint();
                    point.setPointName(pointObj.optString("pointname"));
                    // pointid is read as an int and then turned into a string, so 42 becomes "42"
                    // and a missing or non-numeric id becomes "0".
                    point.setPointID(String.valueOf(pointObj.optInt("pointid")));
                    point.setPointYear(pointObj.optInt("pointYear"));
                    point.setCourseId(pointObj.optInt("courseid"));
                    point.setAnalysis(pointObj.optString("analysis"));
                    point.setPointLevel(pointObj.optInt("pointlevel"));
                    point.setBoardID(pointObj.optString("boardID"));
                    pointList.add(point);
                }
            }
            // The built list replaces any earlier related points on the question.
            question.setRalatePoint(pointList);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("QuestionAnalysisRequest", e.toString());
            return null;
        }
        return question;
    }

    public void load() {
        String url = AssetConfig.getInstance().getProperties().getProperty("examapi")
                + AssetConfig.getInstance().getProperties().getProperty("SCAN_QUESTION_ANALYSIS");
        StringRequestWithBody request = new StringRequestWithBody(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.debug(">>>>QuestionAnalysisRequest response =  " + response);
                if (listener != null) {
                    Message msg = Message.obtain();
                    // A null result covers both a non-1 code and a parse exception; both are
                    // reported as what -1.
                    if (parseResponse(response) == null) {
                        msg.what = -1;
                    } else {
                        msg.what = 0;
                        msg.obj = question;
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
        try {
            Map<String, String> params = request.getParams();
            String time = DateUtil.formatDateTime(new Date());
            // pkey is the MD5 hex of question ID, time and the PERSONAL_KEY3 value concatenated,
            // with the same time string sent in the time field.
            String pkey = Md5Util.md5Utf8Hex(question.getQuestionID() + time
                    + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
            params.put("questionid", question.getQuestionID() + "");
            params.put("version", PackageUtil.getPackageInfo(ModelApplication.context).versionName);
            params.put("platformSource", "1");
            params.put("time", time);
            params.put("pkey", pkey);
            Logger.log("Request", "QuestionAnalysisRequest" + StringUtil2.buildUrl(url, params));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    public void setQuestion(ScanQuestion question) {
        this.question = question;
    }

}
