/*
 * Builds request addresses and parameters for the search requests. getUrl joins three steps.
 * getApiBaseUrl picks a host from the asset properties by request type and appends a path looked
 * up under the constant's name. getParams signs the request and writes the common fields into the
 * request type's own map. buildUrl then appends that map as a query string. A POST caller uses
 * getApiBaseUrl and getParams separately instead.
 */
package com.obdera.accmobile.search.api;

import android.net.Uri;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SearchUrlFactory extends BaseConfig{
    private static Properties configProperties;
    /**
     * The constructor also assigns this field, so any direct construction replaces the instance
     * that getInstance hands out.
     */
    private static SearchUrlFactory instance;

    public SearchUrlFactory() {
        instance = this;
    }

    /**
     * configProperties is loaded only when this method creates the instance itself.
     */
    public static synchronized SearchUrlFactory getInstance() {

        if (instance == null) {

            instance = new SearchUrlFactory();
            configProperties = AssetConfig.getInstance().getProperties();
        }

        return instance;
    }

    public String getUrl(RequestParams baseType) {
        // 1.包装请求地址
        String apiBaseUrl = getApiBaseUrl(baseType);

        // 2.包装参数

        Map<String, String> params = getParams(baseType);

        // 3.返回访问地址

        String url = buildUrl(apiBaseUrl, params);

        Logger.info("SearchUrlFactory", "getUrl: " + url);

        return url;
    }

    /**
     * If host or params is null, the host comes back unchanged. Otherwise each entry is appended
     * with URL encoding, in HashMap iteration order, so params {size=10} give the host followed by
     * ?size=10.
     */
    public String buildUrl(String host, Map<String, String> params) {
        String apiBaseUrl = host;

        if (apiBaseUrl != null && params != null) {
            Uri.Builder uriBuilder = Uri.parse(apiBaseUrl).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            apiBaseUrl = uriBuilder.toString();
        }
        return apiBaseUrl;
    }
    public String getApiBaseUrl(RequestParams baseType) {

        // Any RequestParams that is not a SearchRequestType fails this cast with
        // ClassCastException.
        SearchRequestType requestType = (SearchRequestType) baseType;
        String apiBaseUrl = AssetConfig.getInstance().getProperties().getProperty("courseapi");
        String url = requestType.name();

        switch (requestType) {
            case GET_PICTURE:
                apiBaseUrl = AssetConfig.getInstance().getProperties().getProperty("mobileapi");

                break;

            default:
                apiBaseUrl = AssetConfig.getInstance().getProperties().getProperty("courseapi");
        }
        // The path is the property named after the constant, so GET_HOTWORD appends the value of
        // property GET_HOTWORD. If that property is missing, getProperty returns null and the text
        // "null" is appended.
        return apiBaseUrl + AssetConfig.getInstance().getProperties().getProperty(url);
    }

    public Map<String, String> getParams(RequestParams baseType) {
        SearchRequestType requestType = (SearchRequestType) baseType;
        Map<String, String> params = new HashMap<>();

        String uid;
        uid= UserSession.getUserId();
        // This one time string goes into both the pkey hash and the time parameter, so the two
        // always match.
        String time = DateUtil.formatDateTime(new Date());
        String ltime = AppPreferences.getInstance2().getLongtime();
        String appKey = PhoneUtil.getAppKey(BaseApplication.context);

        String version = PhoneUtil.getVersionName(BaseApplication.context);

        String token = AppPreferences.getInstance2().getToken();
        String isCache = "1";
        // properties is inherited from BaseConfig; it is not the configProperties field above.
        String personalKey3 = properties.getProperty("PERSONAL_KEY3");
        // uid was read before this refresh, while userName is read after it.
        UserSession.refreshSession();
        String userName = UserSession.getUserName();
        String siteId = SourceIdResolver.getSourceId();

        String pkey = "";
        switch (requestType) {
            case GET_PICTURE:
                String pictureKey = properties.getProperty("PERSONAL_KEY");
                String categoryID = baseType.getMap().get("categoryID");
                // Each pkey is the MD5 of its fields joined in this exact order with no separator.
                // A value missing from the map joins as the text "null".
                pkey = Md5Util.md5Utf8Hex((categoryID + isCache + version + time + token
                        + siteId + pictureKey));
                break;
            case GET_SUGGESTWORD://提示词
                String keyWord = baseType.getMap().get("keyWord");
                String module = baseType.getMap().get("module");
                pkey = Md5Util.md5Utf8Hex((keyWord + module + isCache + version + time + token
                        + personalKey3));
                break;
            case GET_SEARCHINFO:
                String sort1 = baseType.getMap().get("sort");
                String keyWord1 = baseType.getMap().get("keyWord");
                module = baseType.getMap().get("module");
                pkey = Md5Util.md5Utf8Hex((keyWord1 + sort1 + module + isCache + version + time + token
                        + personalKey3));
                break;
            case GET_HOTWORD:
                module = baseType.getMap().get("module");
                // For module "m", the hashed text is "m1" followed by version, time, token and
                // PERSONAL_KEY3.
                pkey = Md5Util.md5Utf8Hex((module + isCache + version + time + token
                        + personalKey3));
                break;
            case GET_BUY_COURSE:
                String eduSubjectID = baseType.getMap().get("eduSubjectID");
                String courseID = baseType.getMap().get("courseID");
                // Unlike the other types, this hash includes uid and puts the key before the
                // token.
                pkey = Md5Util.md5Utf8Hex((eduSubjectID + courseID + uid + isCache + version + time + personalKey3 + token));
                break;
            case GET_RECOMMEND_INFO:
                pkey = Md5Util.md5Utf8Hex((isCache + version + time + token
                        + personalKey3));
                break;
        }

        // These go into the request type's shared map, so per-type keys set by earlier calls, such
        // as keyWord, stay in it, and each common key is overwritten with the current value.
        requestType.addParam("size", "10");
        requestType.addParam("userID", uid);
        requestType.addParam("equipmentID", PhoneUtil.getUniqueDeviceId(BaseApplication.context));
        requestType.addParam("uid", uid);
        requestType.addParam("userName", userName);
        requestType.addParam("appFlag", "1");
        requestType.addParam("pkey", pkey);
        requestType.addParam("time", time);
        requestType.addParam("ltime", ltime);
        requestType.addParam("version", version);
        requestType.addParam("platformSource", "1");
        requestType.addParam("siteID", siteId);
        requestType.addParam("appkey", appKey);

        // The map returned is the enum constant's own map, not a copy.
        params = requestType.getMap();

        return params;
    }

}
