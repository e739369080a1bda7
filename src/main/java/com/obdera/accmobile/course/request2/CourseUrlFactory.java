/*
 * Builds request URLs and query-parameter maps for the course server calls, keyed by CourseUrlType
 * constants. getUrl picks a base address and an endpoint path from the inherited properties, then
 * calls getParams and passes both to StringUtil2.buildUrl. getParams reads session, device and
 * preference values and adds type-specific fields read from the constant's own parameter map. It
 * then signs each request with a pkey, an MD5 hex over a per-type concatenation of those values. A
 * constant's inputs must be added with addParam before either method is called, because getParams
 * reads them back through getMap.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CourseUrlFactory extends BaseConfig {

    /**
     * Holds the last instance constructed or lazily created; getInstance returns it.
     */
    private static CourseUrlFactory instance;

    /**
     * Any direct construction overwrites the shared instance, so later getInstance calls return
     * the newest object rather than the first one.
     */
    public CourseUrlFactory() {
        instance = this;
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and each create an object;
     * after the first call it just returns the stored one.
     */
    public static synchronized CourseUrlFactory getInstance() {
        if (instance == null) {
            instance = new CourseUrlFactory();
        }
        return instance;
    }

    /**
     * Returns base address plus endpoint path plus query string. Each of the enum's constants has
     * a case below, so url is always set for a real constant, while a null argument fails at the
     * switch.
     */
    public String getUrl(RequestParams params) {
        String url = "";
        // Only CourseUrlType is accepted; any other RequestParams implementation throws
        // ClassCastException here.
        CourseUrlType type = (CourseUrlType) params;
        switch (type) {
            case MAJOR_LIST:
                url = properties.getProperty("mobileapi") + properties.getProperty("DAY_TEST_MAJOR_LIST");
                break;
            case SUBJECT_LIST:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
                break;
            case SUBJECT_LIST_LOGIN:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
                break;
            case STUDY_TOOLS:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_STUDY_TOOL");
                break;
            case CWARE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_CWARE_INTERFACE");
                break;
            case CWARE_FREE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_SUBJECT_INTERFACE");
                break;
            case VIDEO_LIST:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYVIDEO_INTERFACE");
                break;
            case HISTORY_ONLINE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE");
                break;
            case UPLOAD_HISTORY_ONLINE:
                // returned without query parameters and without logging
                return properties.getProperty("courseapi") + properties.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
            case FREE_VIDEO_LIST:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_FREE_VIDEO_INTERFACE");
                break;
            case GET_VIDEO_CONDITION:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEO_CONDITION");
                break;
            case COURSE_ALL_COURSE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_ALL_COURSE");
                break;
            case COURSE_SUBSCRIB_COURSE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_SUBSCRIB_COURSE");
                break;
            case Audition_SEARCH:
                url = properties.getProperty("courseapi") + properties.getProperty("Audition_SEARCH");
                break;
            case AUDITION_COURSE:
                url = properties.getProperty("courseapi") + properties.getProperty("AUDITION_COURSE");
                break;
            case GET_STUDY_TOOLS:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_STUDY_TOOLS");
                break;
            case GETZBCODE:
                url = properties.getProperty("courseapi") + properties.getProperty("GETZBCODE_BYCOURSEID");
                break;
            case FREE_VIDEO:
                url = properties.getProperty("courseapi") + properties.getProperty("FREE_VIDEO_CHAPTER");
                break;
            case SELECT_VOUCHER_NUM:
                url = properties.getProperty("courseapi") + properties.getProperty("SELECT_VOUCHER_NUM");
                break;
        }
        // getParams runs again here, so the time, random and pkey values in the result come from
        // this call, not from any earlier getParams call the caller made.
        String result = StringUtil2.buildUrl(url, getParams(params));
        // the query parameters carry the session id, so only the base url is logged
        Logger.info("CourseUrlFactory", params.name() + " COURSEURL = " + url);
        LogUtil.debug(">>>>>>>>>>" + params.name() + " COURSEURL = " + url);
        return result;
    }

    /**
     * Builds a new map on every call, so callers can change the returned map without affecting
     * later requests; where a random field is present, each call gives a different value.
     */
    public Map<String, String> getParams(RequestParams params) {
        CourseUrlType type = (CourseUrlType) params;
        Map<String, String> map = new HashMap<>();

        String uid = UserSession.getUid();
        // time is formatted once and used both inside pkey and as the time parameter, so the two
        // always agree within one call.
        String time = DateUtil.formatDateTime(new Date());// 当前时间
        String appid = PhoneUtil.getAppKey(BaseApplication.appContext);// 读取appkey
        String versionName = PhoneUtil.getVersionName(BaseApplication.appContext);// 读取版本号
        String token = AppPreferences.getInstance2().getToken();// 读取token
        String personalMKey = properties.getProperty("PERSONAL_KEY3");// 读取个人中心的秘钥
        String ltime = AppPreferences.getInstance2().getLongtime();// 读取longTime
        String sid = UserSession.getSid();//读取Sid

        // appFlag is the only entry put for every type, before the switch.
        map.put("appFlag", "1");

        // Changing the order or content of any concatenation below changes the hash. The key
        // material goes into the hash but never into the map: personalMKey for most types, and the
        // preference private key for HISTORY_ONLINE.
        String pkey = "";
        switch (type) {
            case MAJOR_LIST:
                // For example, with version "3.0", time T, token K and key S, the hashed text is
                // "13.0TKS".
                pkey = Md5Util.md5Utf8Hex("1" + versionName + time + token + personalMKey);
                map.put("ltime", AppPreferences.getInstance2().getLongtime());
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", versionName);
                break;
            case SUBJECT_LIST:
                // Here sid comes first and the key precedes the token, the reverse of MAJOR_LIST's
                // token-then-key order.
                pkey = Md5Util.md5Utf8Hex(sid + "1" + versionName + time + personalMKey + token);
                Random _t = new Random();
                // The random long, which may be negative such as "-42", is sent but not hashed, so
                // it varies the query string without changing pkey.
                map.put("_t", String.valueOf(_t.nextLong()));
                map.put("appkey", appid);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("sid", sid);
                map.put("version", versionName);
                break;
            case SUBJECT_LIST_LOGIN:
                // Same fields and signing order as SUBJECT_LIST, and getUrl also maps both to the
                // same endpoint key.
                pkey = Md5Util.md5Utf8Hex(sid + "1" + versionName + time + personalMKey + token);
                Random _t_login = new Random();
                map.put("_t", String.valueOf(_t_login.nextLong()));
                map.put("appkey", appid);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("sid", sid);
                map.put("version", versionName);
                break;
            case STUDY_TOOLS:
                // Read under "subjectID" but sent as "edusubjectID". A missing entry comes back as
                // null, which string concatenation turns into the text "null" inside the hashed
                // input.
                String subjectID = type.getMap().get("subjectID");
                pkey = Md5Util.md5Utf8Hex(uid + subjectID + "1" + versionName + time + token + personalMKey);
                map.put("pkey", pkey);
                map.put("time", time);
                map.put("ltime", ltime);
                map.put("edusubjectID", subjectID);
                map.put("userID", uid);
                map.put("version", versionName);
                Random random = new Random();
                map.put("random", String.valueOf(random.nextLong()));
                map.put("platformSource", "1");
                break;
            case CWARE:
                String subjectID2 = type.getMap().get("eduSubjectID");
                map.put("eduSubjectID", subjectID2);
                map.put("fordown", "");
                map.put("ltime", ltime);
                // The order here is sid, subject, "1", version, key, token, then time. Unlike the
                // other types, time comes last.
                pkey = Md5Util.md5Utf8Hex(sid + subjectID2 + "1" + versionName + personalMKey + token + time);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("sid", sid);
                map.put("time", time);
                map.put("version", versionName);
                map.put("vflag", "1");
                break;
            case CWARE_FREE:
                String subjectID3 = type.getMap().get("eduSubjectID");
                // The eduSubjectID entry is sent under the name courseID.
                pkey = Md5Util.md5Utf8Hex(subjectID3 + "1" + versionName + time + token + personalMKey);
                map.put("pkey", pkey);
                map.put("time", time);
                map.put("courseID", subjectID3);
                map.put("platformSource", "1");
                map.put("version", versionName);
                map.put("ltime", ltime);
                break;
            case VIDEO_LIST:
                String cwareID = type.getMap().get("cwID");
                String getType = "1";
                // getType is "2" when UserSession.isSecondGetType() is true and "1" otherwise. It
                // leads the hashed text, for example "2" + username + cwID + "1" + ….
                if (UserSession.isSecondGetType()) {
                    getType = "2";
                }
                // Hashed with md5Hex rather than md5Utf8Hex, as FREE_VIDEO and SELECT_VOUCHER_NUM
                // also are.
                pkey = Md5Util.md5Hex(getType + UserSession.getUserName() + cwareID + "1" + versionName + time + token + personalMKey);
                map.put("cwID", cwareID);
                map.put("freeOpenVersion", "");
                map.put("getType", getType);
                map.put("innerCwareID", "");
                map.put("ltime", AppPreferences.getInstance2().getLongtime());
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("username", UserSession.getUserName());
                map.put("version", versionName);
                map.put("cdn", "1");
                map.put("isNew", "1");
                map.put("videoType", "0");
                Random videoList = new Random();
                map.put("random", String.valueOf(videoList.nextLong()));
                map.put("userID", UserSession.getUid());
                map.put("liveDownFlag", "1");

                break;
            case HISTORY_ONLINE:
                String subjectID4 = type.getMap().get("eduSubjectID");
                // A null is replaced with "" so both the hash and the eduSubjectID parameter carry
                // an empty value instead of "null" when no subject was added.
                if (subjectID4 == null) {
                    subjectID4 = "";
                }
                // Signed with the preference private key instead of PERSONAL_KEY3.
                pkey = Md5Util.md5Utf8Hex(uid + subjectID4 + "1" + versionName + time + token + AppPreferences.getInstance2().getPreferencePrivateKey());
                map.put("pkey", pkey);
                map.put("ltime", ltime);
                map.put("time", time);
                map.put("userID", uid);
                map.put("eduSubjectID", subjectID4);
                map.put("platformSource", "1");
                map.put("version", versionName);
                break;
            case UPLOAD_HISTORY_ONLINE:
                // history is both hashed and sent, yet getUrl returns this type's url without any
                // query parameters, so these values are only available by calling getParams
                // directly.
                String history = type.getMap().get("history");
                pkey = Md5Util.md5Utf8Hex(history + "1" + versionName + time + token + personalMKey);
                map.put("pkey", pkey);
                map.put("ltime", ltime);
                map.put("time", time);
                map.put("history", history);
                map.put("platformSource", "1");
                map.put("version", versionName);
                break;
            case FREE_VIDEO_LIST:
                String courseID = type.getMap().get("courseID");
                String teacherID = type.getMap().get("teacherID");
                String year = type.getMap().get("year");
                String startIndex = type.getMap().get("startIndex");
                String endIndex = type.getMap().get("endIndex");
                // startIndex and endIndex are sent but left out of pkey.
                pkey = Md5Util.md5Utf8Hex(courseID + teacherID + year + "1" + versionName + time + token + personalMKey);
                map.put("startIndex", startIndex);
                map.put("endIndex", endIndex);
                map.put("courseID", courseID);
                map.put("teacherID", teacherID);
                map.put("year", year);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", versionName);
                break;
            case GET_VIDEO_CONDITION:
                pkey = Md5Util.md5Utf8Hex("1" + versionName + time + token + personalMKey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", versionName);
                break;
            case COURSE_ALL_COURSE:
                // This type and COURSE_SUBSCRIB_COURSE leave the token out of the hashed text.
                pkey = Md5Util.md5Utf8Hex("1" + versionName + time + personalMKey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("time", time);
                map.put("platformSource", "1");
                map.put("version", versionName);
                break;
            case COURSE_SUBSCRIB_COURSE:
                String courseEduID = type.getMap().get("courseEduID");
                String selectedArea = type.getMap().get("selectedArea");
                // selectedArea and userID are sent but not hashed.
                pkey = Md5Util.md5Utf8Hex(courseEduID + "1" + versionName + time + personalMKey);
                map.put("courseEduID", courseEduID);
                map.put("selectedArea", selectedArea);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("time", time);
                map.put("platformSource", "1");
                map.put("version", versionName);
                map.put("userID", uid);
                break;
            case Audition_SEARCH:
                String deviceID = type.getMap().get("deviceID");
                // This hash has neither the "1" nor the version: it is deviceID + time + token +
                // key.
                pkey = Md5Util.md5Utf8Hex(deviceID + time + token + personalMKey);
                map.put("deviceID", deviceID);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("time", time);
                map.put("platformSource", "1");
                map.put("version", versionName);
                break;
            case AUDITION_COURSE:
                String courseIDs = type.getMap().get("courseIDs");
                pkey = Md5Util.md5Utf8Hex(courseIDs + "1" + versionName + time + token + personalMKey);
                map.put("courseIDs", courseIDs);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", versionName);
                break;
            case GET_STUDY_TOOLS:
                String subjectID6 = type.getMap().get("edusubjectID");
                pkey = Md5Util.md5Utf8Hex(uid + subjectID6 + "1" + versionName + time + token + personalMKey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", versionName);
                map.put("userID", uid);
                map.put("edusubjectID", subjectID6);
                break;
            case GETZBCODE:
                String cwId = type.getMap().get("cwID");
                pkey = Md5Util.md5Utf8Hex(cwId + "1" + versionName + time + token + personalMKey);
                map.put("cwID", cwId);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", versionName);
                break;
            case FREE_VIDEO:
                String cwareID2 = type.getMap().get("cwID");
                map.put("cdn", "1");
                map.put("cwID", cwareID2);
                map.put("freeOpenVersion", "");
                String getType2 = "1";
                if (UserSession.isSecondGetType()) {
                    getType2 = "2";
                }
                map.put("getType", getType2);
                map.put("innerCwareID", "");
                map.put("ltime", AppPreferences.getInstance2().getLongtime());
                // The hash is computed inline from the same getType2, username and cwID values
                // that are put into the map.
                map.put("pkey", Md5Util.md5Hex(getType2 + UserSession.getUserName() + cwareID2 + "1" + versionName + time + token + personalMKey));
                map.put("platformSource", "1");
                Random free = new Random();
                map.put("random", String.valueOf(free.nextLong()));
                map.put("time", time);
                map.put("username", UserSession.getUserName());
                map.put("version", versionName);
                map.put("videoType", "0");
                break;
            case SELECT_VOUCHER_NUM:
                String cwareID3 = type.getMap().get("cwID");
                String use = type.getMap().get("use");
                map.put("cwID", cwareID3);
                map.put("use", use);
                map.put("userID", uid);
                map.put("ltime", AppPreferences.getInstance2().getLongtime());
                // userID is hashed first, while use is sent but not hashed.
                pkey = Md5Util.md5Hex(uid + cwareID3 + "1" + versionName + time + token + personalMKey);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", versionName);
                break;
        }
        return map;
    }
}
