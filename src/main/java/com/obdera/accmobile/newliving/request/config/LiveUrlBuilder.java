/*
 * Turns a LiveRequestType into a full request URL. buildUrl picks a path from the inherited
 * properties, prefixes it with the courseapi property and appends the map from buildParams.
 * buildParams writes the per-type parameters and a pkey MD5 signature into the enum constant's
 * shared map, then adds the common parameters. It returns that same map, not a copy. Callers must
 * put any inputs the signature reads, such as courseCode and roomNum, into the map before
 * building.
 */
package com.obdera.accmobile.newliving.request.config;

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
import java.util.Random;

public class LiveUrlBuilder extends BaseConfig {

    private static LiveUrlBuilder instance;

    /**
     * Synchronized lazy singleton; the lock makes concurrent first calls all see one instance.
     */
    public static synchronized LiveUrlBuilder getInstance() {
        if (instance == null) {
            instance = new LiveUrlBuilder();
        }
        return instance;
    }

    @Override
    public String buildUrl(RequestParams requestParams) {
        // The cast throws ClassCastException for any RequestParams that is not a LiveRequestType.
        LiveRequestType LiveUrlType = (LiveRequestType) requestParams;
        String url = "";
        switch (LiveUrlType) {
            case GET_LIVE_ROOM_LIST:
                // A missing property key makes Properties return null, and concatenation turns
                // that into the text "null" inside the URL.
                url = properties.getProperty("courseapi") + properties.getProperty("GET_LIVE_ROOM_LIST");
                break;
            case GET_NEW_LIVE_INFO:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_NEW_LIVE_INFO");
                break;
            case VIDEO_LIST:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYVIDEO_INTERFACE");
                break;
            case GET_REPLAY_INFO:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_REPLAY_INFO");
                break;
            default:
                return "";
        }
        // buildParams runs here, so every URL build also rewrites the signature and the timestamp.
        return StringUtil2.appendParams(url, buildParams(requestParams));
    }

    @Override
    public Map<String, String> buildParams(RequestParams requestParams) {
        LiveRequestType liveUrlType = (LiveRequestType) requestParams;
        // timeKey is both signed and sent as time, so both must come from this one value.
        String timeKey = DateUtil.formatDateTime(new Date());
        String versionName = PhoneUtil.getVersionName(BaseApplication.context);
        String personKey = properties.getProperty("PERSONAL_KEY3");
        String uid = UserSession.getUserId();
        String longtime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        SourceIdResolver.getSourceId();
        String pkey = "";
        switch (liveUrlType) {
            case GET_LIVE_ROOM_LIST:
                // The digest input order is version, the literal "1", time, token, user id, then
                // personal key; changing any part or the order changes pkey.
                pkey = Md5Util.md5Utf8Hex(versionName + "1" + timeKey + token + uid + personKey);
                liveUrlType.addParam("userID", uid);
                liveUrlType.addParam("userName", UserSession.getUserName());
                break;
            case GET_NEW_LIVE_INFO:
                // Both values are read before signing, so the caller must have added them first; a
                // missing one is concatenated as "null".
                String courseCode = liveUrlType.getMap().get("courseCode");
                String roomNum = liveUrlType.getMap().get("roomNum");
                pkey = Md5Util.md5Utf8Hex(versionName + "1" + timeKey + token + uid + courseCode + roomNum + personKey);
                break;
            case VIDEO_LIST:
                // Unlike the other cases, this signature uses md5Hex rather than md5Utf8Hex and
                // starts with getType. getType is "2" in the free open version and "1" otherwise.
                String cwID = requestParams.getMap().get("cwID");
                String getType = UserSession.isFreeOpenVersion() ? "2" : "1";
                pkey = Md5Util.md5Hex(getType + UserSession.getUserName() + cwID + "1" + versionName + timeKey + token + personKey);
                liveUrlType.addParam("freeOpenVersion", "");
                liveUrlType.addParam("getType", getType);
                liveUrlType.addParam("innerCwareID", "");
                liveUrlType.addParam("username", UserSession.getUserName());
                liveUrlType.addParam("cdn", "1");
                liveUrlType.addParam("isNew", "1");
                liveUrlType.addParam("videoType", "0");
                // A new random long is made on each build, so each build carries a fresh value.
                liveUrlType.addParam("random", String.valueOf(new Random().nextLong()));
                liveUrlType.addParam("userID", UserSession.getUserId());
                liveUrlType.addParam("liveDownFlag", "1");
                break;
            case GET_REPLAY_INFO:
                String vID = liveUrlType.getMap().get("vID");
                pkey = Md5Util.md5Utf8Hex(versionName + "1" + timeKey + token + UserSession.getUserId() + vID + personKey);
                liveUrlType.addParam("supportedPlatforms", "cc");
                liveUrlType.addParam("userID", UserSession.getUserId());
                liveUrlType.addParam("userName", UserSession.getUserName());
                break;
            default:
                break;
        }
        // The common parameters are added after the switch, so they overwrite any same-named value
        // that a case set.
        liveUrlType.addParam("appFlag", "1");
        liveUrlType.addParam("pkey", pkey);
        liveUrlType.addParam("time", timeKey);
        liveUrlType.addParam("ltime", longtime);
        liveUrlType.addParam("version", versionName);
        liveUrlType.addParam("platformSource", "1");
        return liveUrlType.getMap();
    }
}
