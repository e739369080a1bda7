/*
 * Builds request URLs and signed query parameters for live-course requests by reading a base
 * address and a path from properties loaded through AssetConfig. getUrl casts the request to
 * LiveRequest, picks a base ("courseapi" or "mobileapi") and a path key, then appends the map from
 * getParams as the query. getParams gathers session, preference and app values, and for each case
 * computes an MD5 "pkey" over some request fields, the literal "1", version, time, token and a key
 * property. getFollowUrl returns only base plus path, with no query. The instance and the
 * properties are static and shared, and are set again by every constructor call.
 */
package com.obdera.accmobile.home.forum;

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
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 直播的请求地址管理工厂
 */

public class WebcastUrlFactory extends BaseConfig {
    /**
     * Assigned by every constructor call, so getInstance returns whichever instance was
     * constructed last.
     */
    private static WebcastUrlFactory instance = null;
    /**
     * Static and shared by all instances; getUrl, getFollowUrl and getParams all read it, so it
     * must be loaded before any of them run.
     */
    private static Properties properties;

    public WebcastUrlFactory() {
        instance = this;
        properties = AssetConfig.getInstance().getProperties();
    }

    /**
     * The properties are loaded whenever the class is constructed, so an instance created
     * directly before the first call here is also ready to use.
     */
    public static synchronized WebcastUrlFactory getInstance() {
        // The method is synchronized, so concurrent first calls cannot both see null here and
        // create two instances through this path.
        if (instance == null) {
            instance = new WebcastUrlFactory();
            properties = AssetConfig.getInstance().getProperties();
        }
        return instance;
    }

    @Override
    public String getUrl(RequestParams params) {
        String url;
        // A RequestParams that is not a LiveRequest makes this cast throw ClassCastException.
        LiveRequest request = (LiveRequest) params;
        switch (request) {
            case GET_LIVECLASSLIST:
                url = properties.getProperty("courseapi")
                        + properties.getProperty("GETLIVECLASSLIST");
                break;
            case GET_MYLIVECLASSLIST:
                url = properties.getProperty("courseapi")
                        + properties.getProperty("GETMYLIVECLASSLIST");
                break;
            case GET_ZBCOURSEEDUMESSAGE:
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("GETZBCOURSEEDUMESSAGE");
                break;
            case GET_PICTURE:
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("GETPICTURE");
                break;
            case GET_ISBUYZBCOURSE:
                url = properties.getProperty("courseapi")
                        + properties.getProperty("ISBUYZBCOURSE");
                break;
            case GET_LIVEDETAIL:
                url = properties.getProperty("courseapi")
                        + properties.getProperty("GETLIVEDETAIL");
                break;
            case GET_ISFOLLOW:
                url = properties.getProperty("courseapi")
                        + properties.getProperty("GET_ISFOLLOW_ZBCOURSE");
                break;
            case GET_ZB_PLAYFLAG:
                url = properties.getProperty("courseapi")
                        + properties.getProperty("GET_ZHB_PLAYFLAG");
                break;
            default:
                // An unmatched request gets an empty base, and getParams returns an empty map for
                // it, so the result is whatever appendParams makes of two empty inputs.
                url = "";
                break;
        }
        // The query is built separately and appended, so the path keys above and the parameter
        // keys in getParams must name the same request cases.
        Map<String, String> map = getParams(params);
        url = StringUtil2.appendParams(url, map);
        // Logs the full URL including pkey and the other query values, tagged with the enum
        // constant name.
        Logger.info("WebcastUrlFactory",params.name()+" COURSEURL = "+url);
        return url;
    }

    /**
     * Only GET_FOLLOWANDCANCELZBCOURSE is mapped here, and getParams has no case for it, so no
     * query values are produced for this request anywhere in this class.
     */
    public String getFollowUrl(RequestParams params) {
        String url;
        LiveRequest request = (LiveRequest) params;
        switch (request) {
            case GET_FOLLOWANDCANCELZBCOURSE:
                url = properties.getProperty("courseapi")
                        + properties.getProperty("FOLLOWANDCANCELZBCOURSE");
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> getParams(RequestParams params) {
        LiveRequest request = (LiveRequest) params;
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserSession.getUserId();
        String userName = UserSession.getUserName();
        // Formatted once per call, so the "time" parameter and the value hashed into pkey always
        // share the same timestamp.
        String date = DateUtil.formatDateTime(new Date());
        String ltime = AppPreferences.getInstance2().getLongtime();
        String appKey = PhoneUtil.getAppKey(BaseApplication.appContext);
        String versionName = PhoneUtil.getVersionName(BaseApplication.appContext);
        String token = AppPreferences.getInstance2().getToken();
        // Runs after uid and userName have been read above, so those two locals hold the values
        // from before the refresh.
        UserSession.refreshSession();
        String siteId = SourceIdResolver.getSourceId();
        switch (request) {
            case GET_LIVECLASSLIST:
                String courseEduId = request.getMap().get("courseEduID");
                String startIndex = request.getMap().get("startIndex");
                String endIndex = request.getMap().get("endIndex");
                String type = request.getMap().get("type");
                // The hash input is plain concatenation in a fixed order; with courseEduID "12",
                // startIndex "0", endIndex "9" it begins "12091", followed by version, time, token
                // and the PERSONAL_KEY3 property.
                String pkey = Md5Util.md5Utf8Hex(courseEduId + startIndex + endIndex + "1"
                        + versionName + date + token + properties.getProperty("PERSONAL_KEY3"));
                // The value read from "courseEduID" is sent under the name "tutorshipId".
                map.put("tutorshipId", courseEduId);
                map.put("ltime", ltime);
                map.put("startIndex", startIndex);
                map.put("endIndex", endIndex);
                map.put("pkey", pkey);
                // This literal is also the "1" inside the hash, so the two must change together.
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("userid", uid);
                map.put("username", userName);
                map.put("version", versionName);
                map.put("type", type);
                break;

            case GET_MYLIVECLASSLIST:
                // Signs over the session user id and name instead of any request field.
                pkey = Md5Util.md5Utf8Hex(uid + userName
                        + "1" + versionName + date + token + properties.getProperty("PERSONAL_KEY3"));
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", versionName);
                map.put("userid", uid);
                map.put("username", userName);
                break;

            case GET_ZBCOURSEEDUMESSAGE:
                // These two cases sign with PERSONAL_KEY rather than
                // PERSONAL_KEY3, matching the mobileapi base in getUrl.
                pkey = Md5Util.md5Utf8Hex( "1"
                        + versionName + date + token + properties.getProperty("PERSONAL_KEY"));
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", versionName);
                map.put("siteID", siteId);

                break;

            case GET_PICTURE:
                String disID = request.getMap().get("categoryID");
                // Unlike GET_ZBCOURSEEDUMESSAGE, this hash also includes siteId, after token and
                // before the key property.
                pkey = Md5Util.md5Utf8Hex( disID+"1"
                        + versionName + date + token + siteId + properties.getProperty("PERSONAL_KEY"));
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", versionName);
                map.put("categoryID", request.getMap().get("categoryID"));
                map.put("siteID", siteId);
                // Sends an empty string instead of the session id when StringUtil2.isEmpty reports
                // it empty; this user id is not part of the hash.
                map.put("userID", StringUtil2.isEmpty(UserSession.getUserId()) ? "" : UserSession.getUserId());
                break;

            case GET_ISBUYZBCOURSE:
                String selcourseId = (String) request.getMap().get("selcourseId");
                String zbId = (String) request.getMap().get("zbID");
                // The hash covers uid, userName and selcourseId; zbID is sent but not signed.
                pkey = Md5Util.md5Utf8Hex(uid + userName + selcourseId
                        + "1" + versionName + date + token + properties.getProperty("PERSONAL_KEY3"));
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", versionName);
                map.put("selcourseId", selcourseId);
                map.put("userid", uid);
                map.put("username", userName);
                map.put("zbID", zbId);
                break;

            case GET_LIVEDETAIL:
                String id = request.getMap().get("id");
                pkey = Md5Util.md5Utf8Hex(id + "1" + versionName + date + token
                        + properties.getProperty("PERSONAL_KEY3"));
                map.put("id", id);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                // userID, userName and appkey are read here and sent, but none of them are part of
                // this case's hash.
                map.put("userID", UserSession.getUserId());
                map.put("userName", UserSession.getUserName());
                map.put("time", date);
                map.put("version", versionName);
                map.put("appkey", appKey);
                break;

            case GET_ISFOLLOW:
                id = request.getMap().get("id");
                // uid comes before id in the hash, and the id is sent as "zbCourseid".
                pkey = Md5Util.md5Utf8Hex(uid + id + "1" + versionName + date
                        + token + properties.getProperty("PERSONAL_KEY3"));
                map.put("zbCourseid", id);
                map.put("ltime", ltime);
                map.put("time", date);
                map.put("userid", uid);
                map.put("platformSource", "1");
                map.put("version", versionName);
                map.put("pkey", pkey);
                break;

            case GET_ZB_PLAYFLAG:
                zbId = request.getMap().get("zbID");
                pkey = Md5Util.md5Utf8Hex(zbId + "1" + versionName + date
                        + token +properties.getProperty("PERSONAL_KEY3"));
                // The value read from "zbID" is sent under the name "id".
                map.put("id", zbId);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", versionName);
                break;
            default:
                // Every request not listed, including GET_FOLLOWANDCANCELZBCOURSE, returns an
                // empty map.
                break;
        }
        return map;
    }

}
