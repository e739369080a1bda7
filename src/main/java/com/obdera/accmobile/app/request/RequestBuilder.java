/*
 * Builds the request address and the signed query parameters for each server call, chosen by the
 * RequestType constant passed in as RequestParams. getUrl joins a base address property
 * ("courseapi" or "mobileapi") with an endpoint property, then appends what getParams returns.
 * getParams adds common fields, fields for the type and a pkey MD5 signature. Values for a single
 * call, such as uid or courseID, must be put on the constant with addParam before either method
 * runs.
 */
package com.obdera.accmobile.app.request;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RequestBuilder extends BaseConfig {

    /**
     * Every constructor call overwrites this field, so getInstance returns the RequestBuilder
     * created most recently.
     */
    private static RequestBuilder sBuilder = null;

    public RequestBuilder() {
        sBuilder = this;
    }

    /**
     * Creates the instance lazily on first use and is synchronized, so two threads calling it at
     * the same time do not both create one.
     */
    public static synchronized RequestBuilder getInstance() {
        if (sBuilder == null) {
            sBuilder = new RequestBuilder();
        }
        return sBuilder;
    }

    @Override
    public String getUrl(RequestParams requestParams) {
        String url = "";
        // The cast expects a RequestType; any other RequestParams implementation throws
        // ClassCastException here.
        RequestType type = (RequestType) requestParams;
        switch (type) {
            case PRIVATE_KEY:
                url = properties.getProperty("courseapi") + properties.getProperty("SPLASH_PRIVATE_KEY");
                break;
            case USER_LEVEL:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_USER_VIPLEVEL");
                break;
            case ACCOUNT_LEVEL:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_EQUIPMENT");
                break;
            case HIS_DEVICE:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_HIS_EQUIPMENT");
                break;
            case TASK_LEVEL:
                url = properties.getProperty("mobileapi") + properties.getProperty("DO_TASK");
                break;
            case LEARN_REPORT:
                url = properties.getProperty("courseapi") + properties.get("LEARN_REPORT");
                break;
            case GET_ALLOW_DOMAIN:
                url = properties.getProperty("mobileapi") + properties.getProperty("GET_ALLOW_DOMAIN");
                break;
            case GET_ACTIVITY_DATE:
                url = properties.getProperty("mobileapi") + properties.getProperty("GET_ACTIVITY_DATE");
                break;
            case GET_ACTIVITY_TYPE:
                url = properties.getProperty("mobileapi") + properties.getProperty("GET_ACTIVITY_TYPE");
                // Only this type debug-logs the full address with its query string.
                LogUtil.debug(">>>>>>" + StringUtil2.buildUrl(url, getParams(requestParams)));
                break;
            case IS_PATCH:
                url = properties.getProperty("mobileapi") + properties.getProperty("IS_PATCH");
                break;
            case PATCH_PROGRAM:
                url = properties.getProperty("mobileapi")+properties.getProperty("PATCH_PROGRAM");
                break;
            // Types not listed here, including RESET_PSW, keep an empty base address, so buildUrl
            // gets an empty address.
            default:
                break;
        }
        // Parameters are generated again here, so time and pkey reflect the moment getUrl is
        // called.
        return StringUtil2.buildUrl(url, getParams(requestParams));
    }

    /**
     * Handles RESET_PSW apart from getUrl and returns the bare address with no parameters
     * appended; any other type gives an empty string. Its parameters come from getParams on their
     * own.
     */
    public String getResetPswUrl(RequestParams requestParams) {
        String url = "";
        RequestType type = (RequestType) requestParams;
        switch (type) {
            case RESET_PSW:
                url = properties.getProperty("courseapi") + properties.getProperty("MODIFY_USER_PASSWORD");
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> getParams(RequestParams requestParams) {
        RequestType type = (RequestType) requestParams;
        Map<String, String> params = new HashMap<>();
        // Each call takes one timestamp and uses it both as the time field and inside the pkey
        // hash, so the two always match within one request.
        String time = DateUtil.formatDateTime(new Date());
        String version = PhoneUtil.getVersionName(BaseApplication.appContext);
        String ltime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        // Every type gets these two entries; the cases below add their own fields.
        params.put("platformSource", "1");
        params.put("appFlag", "1");
        // Read once up front because several cases use it both in the hash and as siteID.
        String sourceId = SourceIdResolver.getSourceId();
        switch (type) {
            case PRIVATE_KEY:
                // Each pkey is an MD5 hex digest of a string whose field order and key property
                // differ by type. The receiving side must build the same string, so reordering any
                // part changes the digest. Here the order is "1", version, the PERSONAL_KEY3
                // value, token, then time.
                String pKey = Md5Util.md5Utf8Hex("1" + version + properties.getProperty("PERSONAL_KEY3") + AppPreferences.getInstance2().getToken() + time);
                params.put("version", version);
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("pkey", pKey);
                params.put("time", time);

                break;
            case USER_LEVEL:
                // Example: user id 42, version 3.1.0, time T and token K give the hashed string 42
                // + 1 + 3.1.0 + T + K + the PERSONAL_KEY3 value.
                String measureKey = Md5Util.md5Utf8Hex(UserSession.getUserId() + "1" + version + time + token + properties.getProperty("PERSONAL_KEY3"));
                params.put("version", version);
                params.put("ltime", ltime);
                params.put("pkey", measureKey);
                params.put("time", time);
                params.put("userID", UserSession.getUserId());
                // The random value is sent but not hashed, and nextLong can be negative, which
                // gives a leading minus sign.
                params.put("random", String.valueOf(new Random().nextLong()));
                break;
            case ACCOUNT_LEVEL:
                // uid comes from the map filled by addParam. If it was never added, get returns
                // null, which string concatenation writes into the hash as the text null, and
                // userID holds null.
                String uid = type.getMap().get("uid");
                String _key = Md5Util.md5Utf8Hex(uid + "1" + version + time + token + properties.getProperty("PERSONAL_KEY3"));
                params.put("appkey", PhoneUtil.getAppKey(BaseApplication.appContext));
                params.put("appname", BaseApplication.appName);
                params.put("version", version);
                params.put("ltime", ltime);
                params.put("time", time);
                params.put("memberlevel", "android");
                params.put("memberkey", "YOUR_MEMBER_KEY");
                params.put("pkey", _key);
                params.put("mid", PhoneUtil.getUniqueDeviceId(BaseApplication.appContext));
                params.put("userID", uid);
                params.put("platformSource", "1");
                break;
            case HIS_DEVICE:
                // Same fields and hash layout as ACCOUNT_LEVEL; only the endpoint chosen in getUrl
                // differs.
                String uid_his = type.getMap().get("uid");
                String his_key = Md5Util.md5Utf8Hex(uid_his + "1" + version + time + token + properties.getProperty("PERSONAL_KEY3"));
                params.put("appkey", PhoneUtil.getAppKey(BaseApplication.appContext));
                params.put("appname", BaseApplication.appName);
                params.put("version", version);
                params.put("ltime", ltime);
                params.put("time", time);
                params.put("memberlevel", "android");
                params.put("memberkey", "YOUR_MEMBER_KEY");
                params.put("pkey", his_key);
                params.put("mid", PhoneUtil.getUniqueDeviceId(BaseApplication.appContext));
                params.put("userID", uid_his);
                params.put("platformSource", "1");
                break;
            case TASK_LEVEL:
                String uid_task = type.getMap().get("uid");
                // Reads the key useID, not userID, from the map and sends it back under that name
                // next to userID.
                String userId = type.getMap().get("useID");
                // Signed with the PERSONAL_KEY property rather than PERSONAL_KEY3, and the site id
                // comes first in the hashed string.
                String task_key = Md5Util.md5Utf8Hex(sourceId + uid_task + userId + "1" + version + time + token + properties.getProperty("PERSONAL_KEY"));
                params.put("version", version);
                params.put("ltime", ltime);
                params.put("pkey", task_key);
                params.put("time", time);
                params.put("userID", uid_task);
                params.put("useID", userId);
                params.put("platformSource", "1");
                params.put("siteID", sourceId);
                break;
            case RESET_PSW:
                String password = type.getMap().get("newpassword");
                String oldpassword = type.getMap().get("oldpassword");
                String reset_uid = type.getMap().get("uid");
                String username = UserSession.getUserName();
                // The hash covers the new password and the session username but not the old
                // password, and the token comes after the key property.
                String reset_key = Md5Util.md5Utf8Hex(reset_uid + username + password + "1" + version + time + properties.getProperty("PERSONAL_KEY3") + token);
                params.put("version", version);
                params.put("ltime", ltime);
                params.put("newpassword", password);
                params.put("oldpassword", oldpassword);
                params.put("pkey", reset_key);
                params.put("time", time);
                params.put("random", String.valueOf(new Random().nextLong()));
                params.put("userID", reset_uid);
                params.put("username", username);
                break;
            case LEARN_REPORT:
                String courseID = type.getMap().get("courseID");
                // Here courseID sits between the user id and version, and version comes before the
                // "1".
                params.put("pkey", Md5Util.md5Utf8Hex(UserSession.getUserId() + courseID + version + "1" + time + token + properties.getProperty("PERSONAL_KEY3")));
                params.put("courseID", courseID);
                params.put("version", version);
                params.put("time", time);
                params.put("ltime", ltime);
                params.put("userID", UserSession.getUserId());
                break;
            case GET_ALLOW_DOMAIN:
                params.put("version", version);
                params.put("time", time);
                params.put("ltime", ltime);
                // No user id is hashed; the site id leads and the PERSONAL_KEY value ends the
                // string.
                params.put("pkey", Md5Util.md5Utf8Hex(sourceId + "1" + version + time + token + properties.getProperty("PERSONAL_KEY")));
                params.put("platformSource", "1");
                params.put("siteID", sourceId);
                break;
            case GET_ACTIVITY_DATE:
                // The site id is sent as siteID but is not part of this hash.
                String data_key = Md5Util.md5Utf8Hex("1" + version + time + token + properties.getProperty("PERSONAL_KEY3"));
                params.put("time", time);
                params.put("ltime", ltime);
                params.put("pkey", data_key);
                params.put("platformSource", "1");
                params.put("siteID",sourceId);
                params.put("version",version);
                break;
            case GET_ACTIVITY_TYPE:
                // Unlike GET_ALLOW_DOMAIN, version comes before the "1" in the hashed string.
                String type_key = Md5Util.md5Utf8Hex(sourceId + version + "1" + time + token + properties.getProperty("PERSONAL_KEY"));
                params.put("time", time);
                params.put("ltime", ltime);
                params.put("pkey", type_key);
                params.put("platformSource", "1");
                params.put("siteID",sourceId);
                params.put("version",version);
                break;
            case IS_PATCH:
                String appkey = PhoneUtil.getAppKey(BaseApplication.appContext);
                // Patch checks hash the app key with the PERSONAL_KEY1 value and leave out the
                // token; no ltime is sent.
                String patch_key = Md5Util.md5Utf8Hex(appkey + "1" + version + time + properties.getProperty("PERSONAL_KEY1"));
                params.put("time", time);
                params.put("pkey", patch_key);
                params.put("platformSource", "1");
                params.put("appkey", appkey);
                params.put("version", version);
                break;
            case PATCH_PROGRAM:
                String appKey = PhoneUtil.getAppKey(BaseApplication.appContext);
                // The order differs from IS_PATCH, with version before "1", and the version is
                // sent as appEdition rather than version.
                String patchKey = Md5Util.md5Utf8Hex(appKey + version + "1" + time + properties.getProperty("PERSONAL_KEY1"));
                params.put("time", time);
                params.put("pkey", patchKey);
                params.put("platformSource", "1");
                params.put("appkey", appKey);
                params.put("appEdition", version);
                break;
            // Any other type gets only platformSource and appFlag.
            default:
                break;
        }
        return params;
    }

}
