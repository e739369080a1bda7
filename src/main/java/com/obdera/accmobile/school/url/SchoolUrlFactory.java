/*
 * Turns a SchoolApi constant into the full GET address that the school module calls. getUrl chains
 * three steps. buildBaseUrl joins a host prefix and an endpoint path, both read from the asset
 * properties. buildParams adds the shared fields and a per-endpoint MD5 signature to the
 * constant's own parameter map. appendParams then writes every entry of that map onto the address
 * as a query parameter. The signature keys come from the properties object held by the parent
 * config class.
 */
package com.obdera.accmobile.school.url;

import android.net.Uri;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * URL工厂
 */
public class SchoolUrlFactory extends BaseConfig {
    private static SchoolUrlFactory instance;
    private static Properties properties5;

    /**
     * The public constructor also replaces the shared instance, so getInstance returns whichever
     * object was built last.
     */
    public SchoolUrlFactory() {
        instance = this;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. properties5 is filled
     * only on the call that creates the instance, not when the constructor is used directly.
     */
    public static synchronized SchoolUrlFactory getInstance() {
        if (instance == null) {
            instance = new SchoolUrlFactory();
            // 获取本地api
            properties5 = AssetConfig.getInstance().getProperties();
        }
        return instance;
    }


    /**
     * Each call adds to the constant's shared map before the URL is built, so values left by an
     * earlier request on the same constant are sent again unless they are overwritten.
     */
    public String getUrl(RequestParams request) {
        String baseUrl = buildBaseUrl(request);
        Map<String, String> params = buildParams(request);
        String url = appendParams(baseUrl, params);
        Logger.log("SchoolUrlFactory", "getUrl: " + url);
        return url;
    }


    /**
     * Uri.Builder encodes each key and value. Parameters appear in the map's iteration order,
     * which for a HashMap is not the order they were added. If the base URL or the map is null,
     * the base URL comes back unchanged.
     */
    public String appendParams(String baseUrl, Map<String, String> param) {
        if (baseUrl != null && param != null) {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            baseUrl = builder.toString();
        }
        return baseUrl;

    }

    /**
     * The prefix is the "mobileapi" property, except for GET_MY_SCORE and SCHOOL_STUDY_PLAN, which
     * use "courseapi". The path is the property named exactly like the constant, so GET_MY_CLASS
     * yields the mobileapi value directly followed by the GET_MY_CLASS value. No separator is
     * added, so any slash must come from the property values themselves, and a missing property
     * becomes the text "null".
     */
    public String buildBaseUrl(RequestParams request) {
        SchoolApi api = (SchoolApi) request;
        Properties properties = AssetConfig.getInstance()
                .getProperties();
        String urlKey = "mobileapi";
        String baseUrl = properties.getProperty(urlKey);
        String urlPath = api.name();
        String urlDir = null;
        switch (api) {
            case GET_MY_SCORE:
            case SCHOOL_STUDY_PLAN:
                properties = AssetConfig.getInstance().getProperties();
                urlKey = "courseapi";
                urlDir = properties.getProperty(urlKey);
                break;
            default:
                urlDir = AssetConfig.getInstance().getProperties()
                        .getProperty(urlKey);
                break;
        }
        String url = urlDir + AssetConfig.getInstance().getProperties().getProperty(urlPath);
        return url;

    }

    /**
     * First gathers the values that do not depend on the endpoint: user ID, formatted current
     * time, ltime, app key, version name, token and site ID. The switch then builds the signature
     * string for the given endpoint. The order of the appended fields is part of the signature, so
     * moving one changes the MD5. A map value that was never set is appended as the text "null".
     * GET_CODE_PRESERVE_MS and GET_MY_TEACHER have no case and keep an empty pkey.
     */
    public Map<String, String> buildParams(RequestParams request) {

        SchoolApi api = (SchoolApi) request;
        Map<String, String> map = new HashMap<String, String>();
        String userID = UserSession.getUserId();
        String time = DateUtil.formatDateTime(new Date());
        String ltime = AppPreferences.getInstance2().getLongtime();
        String appkey = PhoneUtil.getAppKey(BaseApplication.context);
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String token = AppPreferences.getInstance2().getToken();
        // Most cases end their signature with this key, while INSERT_STUDENT_SIGIN,
        // SCHOOL_STUDY_PLAN, GET_FACE_IMAGE and GET_CHECK_FACE_SIGIN use PERSONAL_KEY3 instead.
        String PERSONALKEY = properties.getProperty("PERSONAL_KEY");
        StringBuilder MD5 = new StringBuilder();
        UserSession.refresh();
        String userName = UserSession.getUserName();
        String siteid = SourceIdResolver.getSourceId();
        String Pkey = "";
        String key = "";
        switch (api) {
            case GET_CODE_PRESERVE:
                // The signed order here is version, the literal "1", time, token, the caller's
                // courseID, then the key; a missing courseID contributes "null".
                MD5.append(version).append("1").append(time).append(token).append(api.getMap().get("courseID")).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                key = "courseID";
                api.addParam(key, api.getMap().get(key));
                break;
            case GET_USERAUTHORITY:
                MD5.append(userName).append(siteid).append("1").append(version).append(time).append(token).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                break;
            case GET_NOFACECOURSE:
                MD5.append(userID).append(siteid).append(version).append("1").append(time).append(token).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                key = "type";
                api.addParam(key, api.getMap().get(key));
                break;
            case GET_CODE_SIGN:
                MD5.append(userName).append(api.getMap().get("courseID")).append("1").append(version).append(time).append(token).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                key = "courseID";
                api.addParam(key, api.getMap().get(key));
                break;
            case GET_INDEX_ICON:
                // Here key holds the roleID value itself, not a parameter name, and that value is
                // both signed and written back under roleID.
                key = api.getMap().get("roleID");
                MD5.append(version).append("1").append(time).append(token).append(key).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                api.addParam("roleID", key);
                break;
            case GET_MY_CLASS:
                MD5.append(version).append("1").append(time).append(token).append(userName).append(siteid).append(api.getMap().get("type")).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                key = "type";
                api.addParam(key, api.getMap().get(key));
                break;
            case GET_MY_SCORE:
                MD5.append(userName);
                MD5.append("1").append(version).append(time).append(token).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                key = "courseID";
                api.addParam(key, api.getMap().get(key));
                break;
            case REPLY_SIGN_TEACHER:
                String classID = api.getMap().get("classID");
                String user = api.getMap().get("userName");
                String userID2 = api.getMap().get("userID");
                MD5.append(version).append("1").append(time).append(token).append(user).append(classID).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                api.addParam("classID", classID);
                api.addParam("userID", userID2);
                break;
            case INSERT_STUDENT_SIGIN:
                MD5.append(version).append("1").append(time).append(token).append(siteid).append(properties.getProperty("PERSONAL_KEY3"));
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                break;
            case SCHOOL_GET_CLASS_DATE:
                MD5.append(userName);
                MD5.append(version).append("1").append(time).append(token).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                break;
            case GET_MONTH_SCHEDULE:
                String date1 = api.getMap().get("date");
                // The caller's userName replaces the session name for this request. It is what
                // gets signed, and also what the shared step below sends as userName; if the
                // caller set none, the userName entry becomes null.
                userName = api.getMap().get("userName");
                String type1 = api.getMap().get("type");
                MD5.append(version).append("1").append(time).append(token).append(userName).append(siteid).append(date1).append(type1).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                break;
            case GET_SIGN_RESULT:
                classID = api.getMap().get("classID");
                MD5.append(classID).append(userName).append("1").append(version).append(time).append(token).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                api.addParam("classID", api.getMap().get("classID"));
                // teacherID is filled with the session user name, which was also signed as the
                // second field.
                api.addParam("teacherID", userName);
                break;
            case SCHOOL_SAVE_SCORE:
                String context = api.getMap().get("context");
                String paper = api.getMap().get("paperID");
                MD5.append(version).append("1").append(time).append(token).append(paper).append(context).append(PERSONALKEY);
                Pkey = Md5Util.md5Utf8Hex(MD5.toString());
                break;
            case SCHOOL_GET_TEST_PAPER:
                String actual = api.getMap().get("teacherID") + api.getMap().get("paperName") + api.getMap().get("subjectName");
                String pkey = Md5Util.md5Utf8Hex(actual + "1" + version + time + token + PERSONALKEY);
                Pkey = api.getMap().get("teacherID") + api.getMap().get("paperName") + api.getMap().get("sunjectName") + "1" + version + time + token + PERSONALKEY;
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                break;
            case SCHOOL_GET_TEACHER_PAPER:
                Pkey = api.getMap().get("teacherID") + "1" + version + time + token + PERSONALKEY;
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                break;
            //획득 시험문제 정보
            case SCHOOL_GET_PAPER_INFOR:
                Pkey = api.getMap().get("paperID") + "1" + version + time + token + PERSONALKEY;
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                break;
            case SCHOOL_GET_ISSUE_PAPER:
                Pkey = Md5Util.md5Utf8Hex(api.getMap().get("paperID") + "1" + version + time + token + PERSONALKEY);

                break;
            case SCHOOL_GET_SCORE_STUDENT:
                Pkey = version + "1" + time + token + userName + PERSONALKEY;
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                break;
            case SCHOOL_GET_STUDENT_BY_TEACHER:
                String teacherid = api.getMap().get("teacherID");
                Pkey = version + "1" + time + token + teacherid + siteid + PERSONALKEY;
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                break;
            case SCHOOL_GET_WARE_BY_CLASSID:
                Pkey = userName + api.getMap().get("classID") + api.getMap().get("flag") + version + "1" + time + token + PERSONALKEY;
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                break;
            case SCHOOL_INSERT_CLASS_APPLY:
                classID = api.getMap().get("classID");
                Pkey = classID + userName + "1" + version + time + token + PERSONALKEY;
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                break;
            case SCHOOL_GET_APPLY_lIST:
                Pkey = userName + api.getMap().get("year") + api.getMap().get("month") + version + "1" + time + token + PERSONALKEY;
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                break;
            case SCHOOL_STUDY_PLAN:
                // The type value is signed after the site ID. As with GET_MY_SCORE, this endpoint
                // uses the courseapi prefix.
                Pkey = version + "1" + time + token + userName + siteid + api.getMap().get("type") + properties.getProperty("PERSONAL_KEY3");
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                key = "type";
                api.addParam(key, api.getMap().get(key));
                break;
            case GET_FACE_IMAGE:
                Pkey = UserSession.getUserId() + siteid + "1" + version + time + token + properties.getProperty("PERSONAL_KEY3");
                Pkey = Md5Util.md5Utf8Hex(Pkey);
                api.addParam("userID", userID);
                break;
            case GET_CHECK_FACE_SIGIN: {
                // The teacher's user ID comes from the caller and is signed between the token and
                // the site ID, then written back under the same key.
                String teacherUserID = api.getMap().get("teacherUserID");
                String string = version + "1" + time + token + teacherUserID + siteid
                        + properties.getProperty("PERSONAL_KEY3");
                Pkey = Md5Util.md5Utf8Hex(string);
                api.addParam("teacherUserID", teacherUserID);
            }
            break;
        }
        // 除老师补签外，其余请求都带上用户信息
        if (!api.equals(SchoolApi.REPLY_SIGN_TEACHER)) {
            // REPLY_SIGN_TEACHER keeps the userID and userName the caller put in the map. Every
            // other endpoint gets the local userID and userName, overwriting any values the caller
            // set; for GET_MONTH_SCHEDULE that userName is the caller's own.
            api.addParam("userID", userID);
            api.addParam("userName", userName);
        }
        // These fields go on every request. pkey is the MD5 hex built above, or empty for
        // endpoints without a case, and time is the same string that was signed.
        api.addParam("appFlag", "1");
        api.addParam("pkey", Pkey);
        api.addParam("time", time);
        api.addParam("ltime", ltime);
        api.addParam("version", version);
        api.addParam("platformSource", "1");
        api.addParam("siteID", siteid);
        api.addParam("appkey", appkey);
        // The returned map is the constant's own map, not a copy, so later changes by the caller
        // show up in its next request.
        map = api.getMap();

        return map;
    }


}
