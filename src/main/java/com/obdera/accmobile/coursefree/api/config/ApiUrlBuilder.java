/*
 * Turns an ApiUrl constant into a request URL and its query parameters, reading base addresses,
 * endpoint paths and the signing key from the inherited properties. buildMobileUrl joins the
 * mobileapi base with a per-endpoint path and appends what buildParams returns. buildCourseUrl
 * joins the courseapi base with the compare path and appends nothing. buildParams adds shared
 * fields to the constant's map and, for signed endpoints, an MD5 pkey built from those fields in a
 * fixed order.
 */
package com.obdera.accmobile.coursefree.api.config;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.Map;

public class ApiUrlBuilder extends BaseConfig {

    /**
     * The cast requires an ApiUrl. GET_CLASS_COMPARE has no case here, so for it url stays empty
     * while parameters are still appended.
     */
    public String buildMobileUrl(RequestParams params) {
        String url = "";
        String s = properties.getProperty("mobileapi");
        switch ((ApiUrl) params) {
            case GET_FREE_STUDY_CATEGORY:
                url = s + properties.getProperty("GET_FREE_STUDY_CATEGORY");
                break;
            case GET_FREE_MAJOR_EDU_SUB:
                url = s + properties.getProperty("GET_FREE_MAJOR_EDU_SUB");
                break;
            case GET_FREE_COURSE_DETAIL:
                url = s + properties.getProperty("GET_FREE_COURSE_DETAIL");
                break;
            case GET_FREE_DESRIBLE:
                url = s + properties.getProperty("GET_FREE_DESRIBLE");
                break;
            case GET_FREE_CLASS:
                url = s + properties.getProperty("GET_FREE_CLASS");
                break;
            case GET_STUDENT_HEART:
                url = s + properties.getProperty("GET_STUDENT_HEART");
                break;
        }
        return StringUtil2.appendParams(url, buildParams(params));
    }

    /**
     * Only GET_CLASS_COMPARE yields a URL; any other constant returns an empty string.
     */
    public String buildCourseUrl(RequestParams params) {
        String url = "";
        String appmistake = properties.getProperty("courseapi");
        switch ((ApiUrl) params) {
            case GET_CLASS_COMPARE:
                url = appmistake + properties.getProperty("GET_CLASS_COMPARE");
                break;
        }
        return url;
    }

    /**
     * Writes into the same map the constant holds when that map is non-null, so the shared fields
     * and pkey stay there after the call and are overwritten on the next one.
     */
    public Map<String, String> buildParams(RequestParams params) {
        String key = "";
        Map<String, String> map = ((ApiUrl) params).getMap();
        // The timestamp is taken once and used both as the time field and inside the signature, so
        // the two always agree.
        String longTime = DateUtil.formatDateTime(new Date());
        String ltimeStamp = AppPreferences.getInstance2().getLongtime();
        String version = PhoneUtil.getVersionName(BaseApplication.appContext);
        String siteID = SourceIdResolver.getSourceId();
        String privateKey = properties.getProperty("PERSONAL_KEY");
        map.put("version", version);
        map.put("time", longTime);
        map.put("siteID", siteID);
        // platformSource is fixed at "1", and the signature strings below use the same literal in
        // their platform position.
        map.put("platformSource", "1");
        map.put("ltime", ltimeStamp);
        // 按接口拼接签名串，生成 pkey；其余接口不签名
        switch ((ApiUrl) params) {
            //获取免费学类别
            case GET_FREE_STUDY_CATEGORY: {
                String source = siteID;
                String platformSrc = "1";
                String token = AppPreferences.getInstance2().getToken();
                // Layout example: with siteID "s", version "v" and time "t", the string is "s1vt"
                // followed by the token and the private key, and pkey is its MD5 hex.
                key = source + platformSrc + version + longTime + token + privateKey;
                String appKey = Md5Util.md5Hex(key);
                map.put("pkey", appKey);
            }
            break;
            //获取免费学辅导科目
            case GET_FREE_MAJOR_EDU_SUB: {
                String source = siteID;
                String platformSrc = "1";
                // If categoryID was never added, map.get returns null and Java concatenation puts
                // the four letters "null" into the signed string.
                String category = map.get("categoryID");
                String token = AppPreferences.getInstance2().getToken();
                key = source + category + platformSrc + version + longTime + token + privateKey;

                String appKey = Md5Util.md5Hex(key);
                map.put("pkey", appKey);
            }
            break;
            //获取班次下的课程信息
            case GET_FREE_COURSE_DETAIL: {
                String source = siteID;
                String platformSrc = "1";
                String edu = map.get("eduSubjectID");
                String course = map.get("courseID");
                String token = AppPreferences.getInstance2().getToken();
                String userId = UserSession.getUserId();
                // Edu subject comes before course, and swapping them changes the hash. userID is
                // sent but is not part of the signature.
                key = source + edu + course + platformSrc + version + longTime + token + privateKey;
                String appKey = Md5Util.md5Hex(key);
                map.put("userID", userId);
                map.put("pkey", appKey);
            }
            break;
            //班次介绍
            case GET_FREE_DESRIBLE:
            {
                String source = siteID;
                String subjectID = map.get("subjectID");
                String courseID = map.get("courseID");
                String token = AppPreferences.getInstance2().getToken();
                // Here the platform "1" is placed after both the subject and course IDs.
                key = source + subjectID + courseID + "1" + version + longTime + token + privateKey;
                String appKey = Md5Util.md5Hex(key);
                map.put("pkey", appKey);
            }
            break;
            case GET_FREE_CLASS: {
                String source = siteID;
                String subjectID = map.get("subjectID");
                String token = AppPreferences.getInstance2().getToken();
                key = source + subjectID + "1" + version + longTime + token + privateKey;
                String userId = UserSession.getUserId();
                String appKey = Md5Util.md5Hex(key);
                map.put("userID", userId);
                map.put("pkey", appKey);
            }
            break;

            case GET_STUDENT_HEART: {
                String source = siteID;
                String platformSrc = "1";
                // The value read under subjectID fills the same slot that categoryID fills in the
                // major-subject case.
                String category = map.get("subjectID");
                String token = AppPreferences.getInstance2().getToken();
                key = source + category + platformSrc + version + longTime + token + privateKey;

                String appKey = Md5Util.md5Hex(key);
                map.put("pkey", appKey);
            }
            break;

        }
        // Constants without a case, such as GET_CLASS_COMPARE, return with the shared fields but
        // no pkey.
        return map;
    }
}
