/*
 * Builds signed request parameters for the exam endpoints. Each method reads the session user ID,
 * the stored token, the preference private key and "ltime", formats the current time, and sends an
 * MD5 hex digest of a method-specific concatenation as "pkey" alongside the plain fields. Two
 * methods turn the map into a full URL through ApiUrls and StringUtil2.appendParams, and most of
 * the rest return the map for the caller to send. fetchPaperParts pairs one URL builder with a
 * Volley request and hands the reply to ExamJsonParser. The only instance state is the context and
 * a random token fixed at construction.
 */
package com.obdera.accmobile.exam.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.newexam.util.ApiUrls;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class ExamApiBuilder {
    /**
     * Generated once per builder, so every "random" parameter from the same instance carries the
     * same value; nextLong can be negative, giving a leading minus sign.
     */
    private String randomToken;
    /**
     * Used to read the app's versionName and, in fetchPaperParts, for the network check and the
     * Volley queue.
     */
    private Context context;

    public ExamApiBuilder(Context context) {
        this.context = context;
        randomToken = new Random().nextLong() + "";
    }

    /**
     * pkey hashes userID, paperScoreID, platformSource, version, time, private key and token in
     * exactly this order; any change to the order or to one part changes the MD5 digest, so the
     * sequence must stay as written.
     */
    public String buildPaperQuestionInfoUrl(String paperScoreID) {
        Map<String, String> map = new HashMap();
        // "HH" is the 24-hour clock; the same string goes into both pkey and "time", which keeps
        // them consistent with each other.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String ltime =AppPreferences.getInstance2().getLongtime();
        String token =AppPreferences.getInstance2().getToken();;
        String userID = UserSession.getUserId();
        String version = PackageUtil.getPackageInfo(context).versionName;
        String platformSource = "1";
        String time = sdf.format(new Date());
        String key3 =AppPreferences.getInstance2().getPreferencePrivateKey();
        String pkey = Md5Util.md5Utf8Hex(
                userID + paperScoreID + platformSource + version + time + key3
                        + token);

        map.put("pkey", pkey);
        map.put("userID", userID);
        map.put("time", time);
        map.put("platformSource", platformSource);
        map.put("version", version);
        map.put("paperScoreID", paperScoreID);
        map.put("ltime", ltime);

        String url = ApiUrls.joinProperties("examapi",
                "EXAM_GET_USER_PAPER_QUESTION_INFO");

        return StringUtil2.appendParams(url, map);
    }

    /**
     * The pkey order here is userID, siteCourseID, version, platformSource, time, token, key:
     * version comes before platformSource and token before the key, which differs from
     * buildPaperQuestionInfoUrl.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> map = new HashMap();
        // This uses "HH" (24-hour), so 14:05 stays "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String token =AppPreferences.getInstance2().getToken();;
        String userID = UserSession.getUserId();
        String siteCourseID = UserSession.getSiteCourseId();
        String version = PackageUtil.getPackageInfo(context).versionName;
        String platformSource = "1";
        String time = sdf.format(new Date());
        String key3 =AppPreferences.getInstance2().getPreferencePrivateKey();
        String ltime =AppPreferences.getInstance2().getLongtime();
        String pkey = Md5Util.md5Utf8Hex(userID + siteCourseID + version
                + platformSource + time + token + key3);
        map.put("pkey", pkey);
        map.put("userID", userID);
        map.put("siteCourseID", siteCourseID);
        map.put("time", time);
        map.put("platformSource", platformSource);
        map.put("version", version);
        map.put("ltime", ltime);
        return map;
    }

    /**
     * 获取随机题目
     */
    public Map<String, String> buildRandomQuestionParams(String chapterIDs,
                                                         String queTypeIDs, String num) {
        Map<String, String> map = new HashMap();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String token = AppPreferences.getInstance2().getToken();
        String userID = UserSession.getUserId();
        String version = PackageUtil.getPackageInfo(context).versionName;
        String platformSource = "1";
        String time = sdf.format(new Date());
        String key3 = AppPreferences.getInstance2().getPreferencePrivateKey();
        String ltime = AppPreferences.getInstance2().getLongtime();
        // This digest leaves out time, version and platformSource even though all three are sent;
        // chapterIDs and queTypeIDs go out under the names pointIDs and questionTypes.
        String pkey = Md5Util.md5Utf8Hex(userID + chapterIDs + queTypeIDs + num
                + token + key3);
        map.put("pkey", pkey);
        map.put("userID", userID);
        map.put("pointIDs", chapterIDs);
        map.put("questionTypes", queTypeIDs);
        map.put("questionNum", num);
        map.put("time", time);
        map.put("platformSource", platformSource);
        map.put("version", version);
        map.put("ltime", ltime);
        return map;
    }

    /**
     * 获取考点的题目
     *
     */
    @SuppressLint("SimpleDateFormat")
    public Map<String, String> buildPointQuestionParams(String siteCourseID,
                                                        String pointID, String fromRow, String toRow) {
        Map<String, String> map = new HashMap<String, String>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        String ltime =AppPreferences.getInstance2().getLongtime();
        String token =AppPreferences.getInstance2().getToken();;
        String key3 =AppPreferences.getInstance2().getPreferencePrivateKey();
        // pkey covers userID, pointID, platform "1", versionName, time, key and token;
        // siteCourseID, fromRow and toRow are sent but are not part of the digest.
        String pkey = Md5Util.md5Utf8Hex(UserSession.getUserId() + pointID
                + "1" + PackageUtil.getPackageInfo(context).versionName + time
                + key3 + token);

        // 获得课程ID
        map.put("siteCourseID", siteCourseID);
        // 获得考点的ID
        map.put("pointID", pointID);
        map.put("fromRow", fromRow);
        map.put("toRow", toRow);
        map.put("platformSource", "1");
        map.put("version", PackageUtil.getPackageInfo(context).versionName);
        map.put("userID", UserSession.getUserId());
        map.put("pkey", pkey);
        map.put("time", time);
        map.put("ltime", ltime);
        // The per-instance token, so repeated page requests from one builder send an identical
        // value.
        map.put("random", randomToken);
        return map;

    }

    /**
     * 获取试卷内各部分内容
     */
    public String buildPaperPartsUrl(String paperID) {
        Map<String, String> map = new HashMap();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String ltime =AppPreferences.getInstance2().getLongtime();
        String token =AppPreferences.getInstance2().getToken();;
        String version = PackageUtil.getPackageInfo(context).versionName;
        String platformSource = "1";
        String time = sdf.format(new Date());
        String key3 =AppPreferences.getInstance2().getPreferencePrivateKey();
        // No userID is hashed or sent here; the digest covers only paperID, platform, version,
        // time, key and token.
        String pkey = Md5Util.md5Utf8Hex(paperID + platformSource + version
                + time + key3 + token);

        map.put("pkey", pkey);
        map.put("time", time);
        map.put("platformSource", platformSource);
        map.put("version", version);
        map.put("paperID", paperID);
        map.put("ltime", ltime);

        String url = ApiUrls.joinProperties("examapi", "EXAM_GET_PAPER_PARTS");

        return StringUtil2.appendParams(url, map);
    }

    /**
     * subjectId is optional. When it is null or empty it is left out of both pkey and the map. For
     * example, "12" gives md5(userID+"12"+"1"+version+time+token+key) and an eduSubjectID=12
     * entry, while "" gives the same hash without "12" and no eduSubjectID key.
     */
    public Map<String, String> buildPagedParams(String subjectId, String fromRow, String toRow) {
        Map<String, String> map = new HashMap();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String token = AppPreferences.getInstance2().getToken();
        String userID = UserSession.getUserId();
        String version = PackageUtil.getPackageInfo(context).versionName;
        String platformSource = "1";
        String time = sdf.format(new Date());
        String key3 = AppPreferences.getInstance2().getPreferencePrivateKey();
        String ltime = AppPreferences.getInstance2().getLongtime();

        String pkey;
        if (TextUtils.isEmpty(subjectId)) {
            pkey = Md5Util.md5Utf8Hex(
                    userID + platformSource + version + time + token + key3);
        } else {
            pkey = Md5Util.md5Utf8Hex(
                    userID + subjectId + platformSource + version + time + token + key3);
            map.put("eduSubjectID", subjectId);
        }


        map.put("pkey", pkey);
        map.put("userID", userID);
        map.put("time", time);
        map.put("platformSource", platformSource);
        map.put("version", version);
        map.put("ltime", ltime);
        map.put("fromRow", fromRow);
        map.put("toRow", toRow);

        return map;
    }

    //试卷各部分内容列表
    public void fetchPaperParts(String paperId) {
        // Without a network the method returns at once, sending nothing and calling no listener.
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = buildPaperPartsUrl(paperId);
            Logger.log("ApiUtil", "get3.4PaperPartUrl = " + url);

            // The reply body goes to ExamJsonParser.parsePaperPartList on Volley's delivery
            // thread; this method has already returned by then and yields nothing itself.
            StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ExamJsonParser.parsePaperPartList(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // A new request queue is created on each call rather than shared.
            Volley.newRequestQueue(context).add(request);
        }
    }

    /**
     * siteCourseID is sent as centerID, and time holds only the date (yyyy-MM-dd) with no clock
     * part. The key in pkey comes from the asset property PERSONAL_KEY3, not the preference
     * private key. No userID is sent, and appkey is read through the application context instead
     * of the builder's context.
     */
    public Map<String, String> buildCenterParams(String siteCourseID) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("centerID", siteCourseID);

        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String ltime = AppPreferences.getInstance2().getLongtime();
        String token =AppPreferences.getInstance2().getToken();;
        params.put("pkey", Md5Util.md5Utf8Hex(siteCourseID + "1"
                + PackageUtil.getPackageInfo(context).versionName + time
                + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3")
                + token));
        params.put("time", time);
        params.put("ltime", ltime);
        params.put("version", PackageUtil.getPackageInfo(context).versionName);
        params.put("platformSource", "1");
        params.put(
                "appkey",
                PhoneUtil.getAppKey(ModelApplication.appContext));
        return params;
    }

    /**
     * pkey is md5(siteID + siteCourseID + token + userID + key), with no time or version. siteID
     * is sent as siteCwID and the answer text as quesAnswer.
     */
    public Map<String, String> buildSubmitAnswerParams(String siteID, String siteCourseID,
                                                       String answer) {
        Map<String, String> params = new HashMap();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        String token =AppPreferences.getInstance2().getToken();;
        String version = PackageUtil.getPackageInfo(context).versionName;
        String platformSource = "1";
        String time = sdf.format(new Date());
        String key3 =AppPreferences.getInstance2().getPreferencePrivateKey();
        String ltime =AppPreferences.getInstance2().getLongtime();
        String userID = UserSession.getUserId();
        String pkey = Md5Util.md5Utf8Hex(siteID + siteCourseID + token
                + userID + key3);

        params.put("userID", userID);
        params.put("pkey", pkey);
        params.put("siteCwID", siteID);
        params.put("siteCourseID", siteCourseID);
        params.put("time", time);
        params.put("platformSource", platformSource);
        params.put("version", version);
        params.put("ltime", ltime);
        params.put("quesAnswer", answer);
        return params;
    }

    /**
     * 获取考点的题目
     *
     */
    @SuppressLint("SimpleDateFormat")
    public Map<String, String> buildPointQuestionPageParams(String siteCourseID,
                                                            String pointID, String fromPage, String pageNo) {
        Map<String, String> map = new HashMap<String, String>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        String ltime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        String key3 = AppPreferences.getInstance2().getPreferencePrivateKey();
        String pkey = Md5Util.md5Utf8Hex(UserSession.getUserId() + pointID
                + "1" + PackageUtil.getPackageInfo(context).versionName + time
                + key3 + token);

        // 获得课程ID
        map.put("siteCourseID", siteCourseID);
        // 获得考点的ID
        map.put("pointID", pointID);
        // Signing matches buildPointQuestionParams; fromPage and pageNo are stored under the
        // fromRow and toRow keys, so the server receives them under those names.
        map.put("fromRow", fromPage);
        map.put("toRow", pageNo);
        map.put("platformSource", "1");
        map.put("version", PackageUtil.getPackageInfo(context).versionName);
        map.put("userID", UserSession.getUserId());
        map.put("pkey", pkey);
        map.put("time", time);
        map.put("ltime", ltime);
        map.put("random", randomToken);
        return map;

    }

}
