/*
 * Builds signed request URLs and parameter maps for several server APIs. Each method formats the
 * current time and joins fixed fields with a key read from AssetConfig or a constant. It hashes
 * that string with MD5 into pkey and adds a random long. Base URLs and paths come from AssetConfig
 * properties, and the token and ltime come from AppPreferences.
 */
package com.obdera.accmobile.home.utils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ApiRequestBuilder {

    /**
     * Signs subjectID, platform "1", version, time, the PERSONAL_KEY3 property and the stored
     * token, in that order. The URL is the courseapi base plus the GET_RANDOM_QUESTION path.
     */
    public static String buildRandomQuestionUrl(String subjectID, String mPushPhoneVersion) {
        String mTime = DateUtil.formatDateTime(new Date());

        // A null argument or a missing property is joined as the text "null" rather than causing a
        // failure.
        String pKey = subjectID + "1" + mPushPhoneVersion + mTime + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + AppPreferences.getInstance().getToken();
        pKey = Md5Util.md5Utf8Hex(pKey);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("subjectIDs", subjectID);
        paramsMap.put("platformSource", "1");
        paramsMap.put("version", mPushPhoneVersion);
        paramsMap.put("time", mTime);
        paramsMap.put("pkey", pKey);
        paramsMap.put("ltime", AppPreferences.getInstance().getLongtime());
        // The random value is sent but is not part of the hash.
        Random rand = new Random();
        Long l = rand.nextLong();
        paramsMap.put("random", String.valueOf(l));
        return StringUtil2.buildUrl(AssetConfig.getInstance().getProperties().getProperty("courseapi")
                + AssetConfig.getInstance().getProperties().getProperty("GET_RANDOM_QUESTION"), paramsMap);
    }

    /**
     * The signature order here is uid, nick, "1", version, MemberID, time and a fixed constant.
     * MemberID is sent as siteID and nick as username.
     */
    public static String buildLocationUrl(String uid, String nick, String MemberID, String mPushPhoneVersion) {
        String mTime = DateUtil.formatDateTime(new Date());

        String pKey = uid + nick + "1" + mPushPhoneVersion + MemberID + mTime + "SIGN_SALT_PLACEHOLDER";
        pKey = Md5Util.md5Utf8Hex(pKey);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", uid);
        paramsMap.put("siteID", MemberID);
        paramsMap.put("uid", uid);
        paramsMap.put("username", nick);
        paramsMap.put("platformSource", "1");
        paramsMap.put("version", mPushPhoneVersion);
        paramsMap.put("time", mTime);
        paramsMap.put("pkey", pKey);
        Random rand = new Random();
        Long l = rand.nextLong();
        paramsMap.put("random", String.valueOf(l));
        // The base comes from locationapi plus the SHAKE_PHONE path.
        return StringUtil2.buildUrl(AssetConfig.getInstance().getProperties().getProperty("locationapi")
                + AssetConfig.getInstance().getProperties().getProperty("SHAKE_PHONE"), paramsMap);
    }


    /**
     * @param params 请求参数
     * @return 拼接好的参数串
     */
    public static String buildWxLiveUrl(Map<String, String> params) {
        // Returns only a query string, with no base URL and no leading "?". pkey hashes the key,
        // uid, "0" and the epoch milliseconds, so time here is a number rather than a formatted
        // date.
        String CMEID = AssetConfig.getInstance().getProperties().getProperty("wxlive_key", "WXLIVE_KEY_PLACEHOLDER");
        long time = new Date().getTime();
        String pkey = CMEID + UserSession.getUid() + "0" + time;
        pkey = Md5Util.md5Utf8Hex(pkey);
        // Values are appended as they are, with no URL encoding.
        String url = "pKey=" + pkey + "&time=" + time + "&UId=" + UserSession.getUid() + "&Nick=" + UserSession.getNickName() + "&Domain=" + ModelApplication.domain +
                "&MemberId=" + UserSession.getMemberId() + "&HiUrl=" + AppPreferences.getInstance2().getImageUrl(UserSession.getUid()) + "&platform=0";
        if (params != null) {
            // Extra params follow in the map's iteration order and are not included in the hash.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url = url + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return url;
    }

    /**
     * 随机答题提交答案
     */
    public static Map<String, String> buildAnswerParams(String userID, String uName, String questionID, String answer, String mPushPhoneVersion) {
        // Returns a map instead of a URL. The hash covers uName, questionID, answer, "1", version,
        // time, PERSONAL_KEY3 and the token, but not userID or ltime.
        String time = DateUtil.formatDateTime(new Date());
        String ltime = AppPreferences.getInstance().getLongtime();
        String personalKey = AppPreferences.getInstance().getToken();
        String perkey = uName + questionID + answer + "1" + mPushPhoneVersion + time + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + personalKey;
        String pkey = Md5Util.md5Utf8Hex(perkey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", userID);
        params.put("ltime", ltime);
        params.put("username", uName);
        params.put("questionID", questionID);
        params.put("answer", answer);
        params.put("platformSource", "1");
        params.put("version", mPushPhoneVersion);
        params.put("time", time);
        params.put("pkey", pkey);
        params.put("random", String.valueOf(new Random().nextLong()));
        return params;
    }
}
