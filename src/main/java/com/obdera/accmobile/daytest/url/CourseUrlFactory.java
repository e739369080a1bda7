/*
 * Builds full GET URLs for the three daily practice endpoints. getUrl casts the params to
 * DaytestUrl, joins the courseapi base with an endpoint-specific property from the asset
 * configuration, then appends the query map from buildParams through StringUtil2.buildUrl.
 * buildParams mixes session data (user ID, token, long time), the app version and the current time
 * with values the caller stored on the enum constant, and signs each request with an MD5 pkey. The
 * singleton and the loaded Properties are static state shared by every call.
 */
package com.obdera.accmobile.daytest.url;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CourseUrlFactory extends BaseConfig {
    private static CourseUrlFactory instance;
    /**
     * properties2 is filled only inside getInstance while no instance exists, so getUrl depends on
     * the first instance having been made through getInstance rather than through the constructor.
     */
    private static Properties properties2;

    public CourseUrlFactory() {
        instance = this;
    }

    /**
     * Synchronized so that concurrent first calls create one instance and load the properties
     * once.
     */
    public synchronized static CourseUrlFactory getInstance() {
        if (instance == null) {
            instance = new CourseUrlFactory();
            properties2 = AssetConfig.getInstance().getProperties();
        }
        return instance;
    }

    public String getUrl(RequestParams requestParams) {
        String courseUrl = "";
        // Any RequestParams that is not a DaytestUrl throws ClassCastException here.
        DaytestUrl url = (DaytestUrl) requestParams;
        switch (url) {
            case DAYTEST_GETCALENDARINFO: {
                // A missing property is concatenated as the text "null".
                courseUrl = properties2.getProperty("courseapi")
                        + properties2.getProperty("DAYTEST_GETCALENDARINFO_INTERFACE");
                break;
            }
            case DAYTEST_GETQUESTIONANDOPTIONS:
                courseUrl = properties2.getProperty("courseapi")
                        + properties2.getProperty("DAYTEST_GETQUESTIONANDOPTIONS_INTERFACE");
                break;
            case DAYTEST_SAVEANSWER:
                courseUrl = properties2.getProperty("courseapi")
                        + properties2.getProperty("DAYTEST_SAVEANSWER");
                break;
        }
        Map<String, String> params = buildParams(requestParams);
        String encodeParams = StringUtil2.buildUrl(courseUrl, params);
        Logger.info("CourseUrlFactory", url.name() + " COURSEURL = " + encodeParams);
        return encodeParams;
    }

    public Map<String, String> buildParams(RequestParams requestParams) {
        DaytestUrl courseUrl = (DaytestUrl) requestParams;
        Map<String, String> map = new HashMap<>();
        String userId = UserSession.getUserId();
        // time is read once and used both inside the hashed stamp and as the time parameter, so
        // the two always match.
        String time = DateUtil.formatDateTime(new Date());
        PhoneUtil.getAppKey(BaseApplication.context);
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String urlToken = AppPreferences.getInstance2().getToken();
        String urlLt = AppPreferences.getInstance2().getLongtime();
        UserSession.getDisplayName();
        String platform_source = "1";
        // appFlag is set for every endpoint; the remaining keys depend on the constant.
        map.put("appFlag", platform_source);
        switch (courseUrl) {
            case DAYTEST_GETCALENDARINFO:
                // Values come from the map the caller filled through addParam; a key never added
                // reads as null, which enters the stamp as "null" and is stored as a null map
                // value.
                String startDate = courseUrl.getMap().get("startDate");
                String endDate = courseUrl.getMap().get("endDate");
                String notPagebyidSubject = courseUrl.getMap().get("subjectID");
                String notPagebykeynotPage = "YOUR_PKEY_SALT";
                // The pkey is the MD5 hex of this exact concatenation: for user u, subject s,
                // version v, time t and token k it hashes "us1vtk" followed by the salt, so
                // reordering or adding parts changes the key.
                String calendarStamp = userId + notPagebyidSubject + platform_source
                        + version + time + urlToken + notPagebykeynotPage;
                String calendarKey = Md5Util.md5Utf8Hex(calendarStamp);
                map.put("pkey", calendarKey);
                map.put("ltime", urlLt);
                map.put("userID", userId);
                map.put("time", time);
                map.put("startDate", startDate);
                map.put("endDate", endDate);
                map.put("eduSubjectID", notPagebyidSubject);
                map.put("platformSource", platform_source);
                map.put("version", version);
                break;
            case DAYTEST_GETQUESTIONANDOPTIONS:
                String quesDate = courseUrl.getMap().get("practiceDate");
                String idSubject = courseUrl.getMap().get("subjectID");
                String idkey = "YOUR_PKEY_SALT";
                // Here the practice date sits between subject and platform: userID, subject, date,
                // "1", version, time, token, salt.
                String stamp = userId + idSubject + quesDate + platform_source
                        + version + time + urlToken + idkey;
                String key = Md5Util.md5Utf8Hex(stamp);
                map.put("pkey", key);
                map.put("ltime", urlLt);
                map.put("time", time);
                map.put("eduSubjectID", idSubject);
                map.put("practiceDate", quesDate);
                map.put("platformSource", platform_source);
                map.put("userID", userId);
                map.put("version", version);
                break;
            case DAYTEST_SAVEANSWER:
                String date = courseUrl.getMap().get("practiceDate");
                String questionID = courseUrl.getMap().get("questionID");
                String practiceID = courseUrl.getMap().get("practiceID");
                String isRight = courseUrl.getMap().get("isRight");
                String isTimeout = courseUrl.getMap().get("isTimeOut");
                String userAnswer = courseUrl.getMap().get("userAnswer");
                String pkey = "YOUR_PKEY_SALT";
                // The save stamp uses questionID and practiceID and puts the salt before the
                // token, unlike the other two endpoints.
                String savaStamp = userId + questionID + practiceID + platform_source
                        + version + time + pkey + urlToken;
                String saveKey = Md5Util.md5Utf8Hex(savaStamp);
                map.put("isRight", isRight);
                map.put("isTimeout", isTimeout);
                map.put("ltime", urlLt);
                map.put("pkey", saveKey);
                map.put("platformSource", platform_source);
                map.put("practiceDate", date);
                map.put("practiceID", practiceID);
                map.put("questionID", questionID);
                map.put("time", time);
                map.put("userAnswer", userAnswer);
                map.put("userID", userId);
                // Only the save request carries username, read from UserSession at this point.
                map.put("username", UserSession.getUserName());
                map.put("version", version);
                break;

        }
        return map;
    }
}
