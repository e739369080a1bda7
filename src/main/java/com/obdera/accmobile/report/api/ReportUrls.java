/*
 * Builds signed GET URLs for the report endpoints. Each endpoint path is read from the asset
 * properties and appended to the course API base. Each builder then takes the stored login time
 * and token and stamps the current time. It hashes its own concatenation of the request values,
 * that time, the key from getSiteKey and the token into an MD5 hex pkey. The same time string goes
 * into both the hash and the query, so the two agree. StringUtil2.buildUrl joins the finished
 * parameter map to the URL.
 */
package com.obdera.accmobile.report.api;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReportUrls {
    /**
     * Each property is looked up once, when the class is first loaded; because the fields are
     * static final, later config changes are not picked up.
     */
    public static final String courseApi = AssetConfig.getInstance().getProperties().getProperty("courseapi");
    /**
     * Same value as courseApi; every builder puts it in front of its endpoint path.
     */
    public static final String baseUrl = ReportUrls.courseApi;
    public static final String questionReportUrl = AssetConfig.getInstance().getProperties().getProperty("QUESTION_REPORT_URL");
    public static final String questionProgressUrl = AssetConfig.getInstance().getProperties().getProperty("GET_QUESTION_PROGRESS_URL");
    public static final String questionAssignUrl = AssetConfig.getInstance().getProperties().getProperty("GET_QUESTION_ASSIGN_URL");
    public static final String courseProgressUrl = AssetConfig.getInstance().getProperties().getProperty("GET_COURSE_PROGRESS_URL");
    public static final String hearCoursUrl = AssetConfig.getInstance().getProperties().getProperty("GET_HEAR_COURS_URL");
    public static final String compositeScoreUrl = AssetConfig.getInstance().getProperties().getProperty("COMPOSITE_SCORE_URL");


    /**
     * BaseApplication.domain is compared with == and not equals, so a match depends on the very same
     * string instance, such as an interned literal.
     */
    public static String getSiteKey() {
        // 网校私钥
        String siteKey = "SITE_KEY_PLACEHOLDER_1";
        // Only this domain takes its key from stored preferences instead of a fixed string; the
        // "@site4.example" branch and any domain that matches no branch keep the initial default.
        if (BaseApplication.domain == "@site1.example") {
            siteKey = AppPreferences.getInstance2().getPreferencePrivateKey();
        } else if (BaseApplication.domain == "@site2.example") {
            siteKey = "SITE_KEY_PLACEHOLDER_2";
        } else if (BaseApplication.domain == "@site3.example") {
            siteKey = "SITE_KEY_PLACEHOLDER_3";
        } else if (BaseApplication.domain == "@site4.example") {
            // 使用默认私钥
        } else if (BaseApplication.domain == "@site5.example") {
            siteKey = "SITE_KEY_PLACEHOLDER_4";
        } else if (BaseApplication.domain == "@site6.example") {
            siteKey = "SITE_KEY_PLACEHOLDER_5";
        } else if (BaseApplication.domain == "@site7.example") {
            siteKey = "SITE_KEY_PLACEHOLDER_6";
        } else if (BaseApplication.domain == "@site8.example") {
            siteKey = "SITE_KEY_PLACEHOLDER_7";
        } else if (BaseApplication.domain == "@site9.example") {
            siteKey = "SITE_KEY_PLACEHOLDER_8";
        }
        return siteKey;
    }

    /**
     * 构建获取课件完成度url
     *
     * @param userID    用户id
     * @param subjectId 辅导id
     * @param version   版本
     */
    public static String buildCourseProgressUrl(String userID, String subjectId, String version) {

        // HashMap has no fixed iteration order, so the order of the query parameters is left to
        // the map and buildUrl.
        Map<String, String> params = new HashMap<String, String>();
        String ltime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        // Read once and reused for both the signature and the time parameter; reading the clock
        // twice could let the two differ.
        String time = DateUtil.formatDateTime(new Date());

        StringBuilder sb = new StringBuilder();
        // The signed string is userID, subjectId, the literal "1" matching platformSource,
        // version, time, site key, then token; for "u1", "s2", "v3" it starts "u1s21v3". Any
        // change to this order or content changes pkey.
        sb.append(userID).append(subjectId).append("1").append(version).append(time).append(getSiteKey()).append(token);

        String pkey = Md5Util.md5Utf8Hex(sb.toString());

        params.put("ltime", ltime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("userID", userID);
        params.put("eduSubjectID", subjectId);
        params.put("version", version);

        // Plain concatenation, so the configured path must carry any separator it needs after the
        // base.
        String url = baseUrl + courseProgressUrl;

        String url1 = StringUtil2.buildUrl(url, params);

        return url1;
    }

    /**
     * 构建获取综合成绩url
     *
     * @param arg 用户id、辅导id、版本
     */
    public static String buildCompositeScoreUrl(String... arg) {

        Map<String, String> params = new HashMap<String, String>();
        String ltime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        String time = DateUtil.formatDateTime(new Date());

        StringBuilder sb = new StringBuilder();
        // At least three arguments are required, in the order user id, subject id, version; fewer
        // throw ArrayIndexOutOfBoundsException when the version is read. Only user id, subject id,
        // time, site key and token are signed here, without the "1" or the version.
        sb.append(arg[0]).append(arg[1]).append(time).append(getSiteKey()).append(token);

        String pkey = Md5Util.md5Utf8Hex(sb.toString());

        params.put("ltime", ltime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("userID", arg[0]);
        // The subject id is sent as subjectID here, while buildCourseProgressUrl and
        // buildQuestionReportUrl send eduSubjectID.
        params.put("subjectID", arg[1]);
        params.put("version", arg[2]);

        String url = baseUrl + compositeScoreUrl;

        String url1 = StringUtil2.buildUrl(url, params);

        return url1;
    }

    /**
     * 构建获取做题情况url
     *
     * @param arg 用户id、辅导id、版本
     */
    public static String buildQuestionReportUrl(String... arg) {

        Map<String, String> params = new HashMap<String, String>();
        String ltime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        String time = DateUtil.formatDateTime(new Date());

        StringBuilder sb = new StringBuilder();
        // Same signed layout as buildCourseProgressUrl: user id, subject id, "1", version, time,
        // site key, token.
        sb.append(arg[0]).append(arg[1]).append("1").append(arg[2]).append(time).append(getSiteKey()).append(token);

        String pkey = Md5Util.md5Utf8Hex(sb.toString());

        params.put("ltime", ltime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("userID", arg[0]);
        params.put("eduSubjectID", arg[1]);
        params.put("version", arg[2]);

        String url = baseUrl + questionReportUrl;

        String url1 = StringUtil2.buildUrl(url, params);

        return url1;
    }

    /**
     * 构建获取做题进度url
     *
     * @param arg 用户id、辅导id、版本
     */
    public static String buildQuestionProgressUrl(String... arg) {

        Map<String, String> params = new HashMap<String, String>();
        String ltime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        String time = DateUtil.formatDateTime(new Date());

        StringBuilder sb = new StringBuilder();
        // Same signed layout as buildCompositeScoreUrl; the version is sent but not signed.
        sb.append(arg[0]).append(arg[1]).append(time).append(getSiteKey()).append(token);

        String pkey = Md5Util.md5Utf8Hex(sb.toString());

        params.put("ltime", ltime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("userID", arg[0]);
        params.put("subjectID", arg[1]);
        params.put("version", arg[2]);

        String url = baseUrl + questionProgressUrl;

        String url1 = StringUtil2.buildUrl(url, params);

        return url1;
    }

    /**
     * 构建获取做题分布url
     *
     * @param arg 用户id、辅导id、版本
     */
    public static String buildQuestionAssignUrl(String... arg) {

        Map<String, String> params = new HashMap<String, String>();
        String ltime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        String time = DateUtil.formatDateTime(new Date());

        StringBuilder sb = new StringBuilder();
        // Here the token comes before the site key, the reverse of the other builders; swapping
        // them changes the digest.
        sb.append(arg[0]).append(arg[1]).append("1").append(arg[2]).append(time).append(token).append(getSiteKey());

        String pkey = Md5Util.md5Utf8Hex(sb.toString());

        params.put("ltime", ltime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        // The user id is sent as uid here rather than userID.
        params.put("uid", arg[0]);
        params.put("subjectID", arg[1]);
        params.put("version", arg[2]);

        String url = baseUrl + questionAssignUrl;

        String url1 = StringUtil2.buildUrl(url, params);

        return url1;
    }

}
