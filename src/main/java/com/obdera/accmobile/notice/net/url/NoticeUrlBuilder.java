/*
 * Builds signed request URLs for notice requests. getUrl picks a base path from asset properties
 * by request type and appends the query produced by getParams, which adds timestamp, version and
 * user fields plus a pkey, the MD5 hex of those values concatenated with the platform key and
 * PERSONAL_KEY. getInsertUrl returns only the base path for posting a teacher message, without
 * parameters.
 */
package com.obdera.accmobile.notice.net.url;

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

public class NoticeUrlBuilder extends BaseConfig {

    private static NoticeUrlBuilder instance;
    /**
     * Loaded only inside getInstance when no instance exists yet; getUrl, getInsertUrl and
     * getParams all read it.
     */
    private static Properties properties;

    public NoticeUrlBuilder() {
        // Any construction replaces the shared instance, and later getInstance calls return it
        // without loading properties.
        NoticeUrlBuilder.instance = this;
    }

    public static synchronized NoticeUrlBuilder getInstance() {
        if (instance == null) {
            instance = new NoticeUrlBuilder();
            properties = AssetConfig.getInstance().getProperties();
        }
        return instance;
    }

    @Override
    public String getUrl(RequestParams baseRequest) {
        // Any RequestParams that is not a MessageRequestType throws ClassCastException here.
        MessageRequestType requestType = (MessageRequestType) baseRequest;

        String url = "";

        switch (requestType) {

            case GET_MESSAGESTUDENT:
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("GETMESSAGESTUDENT");
                break;

            case GET_MESSAGEDETAIL:
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("GETMESSAGEDETAIL");
                break;
            case GET_MYCLASSI:
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("GET_MY_CLASS");
                break;
            // INSERT_MESSAGETEACHER has no case here, so its base URL stays empty; its path comes
            // from getInsertUrl.
            default:
                break;
        }
        String imgurl = StringUtil2.appendParams(url, getParams(baseRequest));
        Logger.debug("NoticeUrlFactory", baseRequest.name() + " COURSEURL = " + imgurl);
        return imgurl;
    }

    public String getInsertUrl(RequestParams baseRequest) {
        MessageRequestType requestType = (MessageRequestType) baseRequest;
        String url = "";
        switch (requestType) {
            case INSERT_MESSAGETEACHER:
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("INSERTMESSAGETEACHER");
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> getParams(RequestParams baseRequest) {
        MessageRequestType requestType = (MessageRequestType) baseRequest;

        Map<String, String> params = new HashMap<>();
        UserSession.getUid();
        String userName = UserSession.getUserName();
        Date date = new Date();
        String time = DateUtil.formatDateTime(date);
        // ltime is sent as a parameter but is not part of any signature.
        String ltime = AppPreferences.getInstance2().getLongtime();
        // Sent as platformSource and also the second piece of every signature string.
        String versionId = "1";
        String basePkey = PhoneUtil.getAppKey(BaseApplication.context);
        String versionName = PhoneUtil.getVersionName(BaseApplication.context);
        // The platform key enters each signature but is never put in the parameters.
        String platformKey = AppPreferences.getInstance2().getPreferencePrivateKey();
        String passwd = UserSession.getPassword();
        String siteID = SourceIdResolver.getSourceId();
        String sign = "";
        String type = "";
        switch (requestType) {

            case GET_MESSAGESTUDENT:
                type = baseRequest.getMap().get("type");
                String startIndex = baseRequest.getMap().get("startIndex");
                String endIndex = baseRequest.getMap().get("endIndex");
                // For example with startIndex 1, endIndex 20 and type 2 the string ends in
                // userName, siteID, then 1, 20, 2 and PERSONAL_KEY before hashing. A missing map
                // key makes get return null, which Java appends as the text null.
                sign = versionName + versionId + time + platformKey + userName + siteID
                        + startIndex + endIndex + type + properties.getProperty("PERSONAL_KEY");
                String pkey = Md5Util.md5Utf8Hex(sign);
                params.put("pkey", pkey);
                // The request's startIndex and endIndex keys are sent under the shorter names
                // start and end.
                params.put("start", startIndex);
                params.put("end", endIndex);
                params.put("type", type);
                params.put("ltime", ltime);
                params.put("platformSource", versionId);
                params.put("version", versionName);
                params.put("time", time);
                params.put("siteID", siteID);
                params.put("userName", userName);
                break;

            case GET_MESSAGEDETAIL:
                String messageID = baseRequest.getMap().get("id");
                type = baseRequest.getMap().get("type");
                // Detail requests sign the message id and type but not the user name or site ID,
                // and send the id under the key ID.
                sign = versionName + versionId + time + platformKey + messageID + type + properties.getProperty("PERSONAL_KEY");
                String pkey1 = Md5Util.md5Utf8Hex(sign);
                params.put("pkey", pkey1);
                params.put("type", type);
                params.put("ltime", ltime);
                params.put("platformSource", versionId);
                params.put("version", versionName);
                params.put("time", time);
                params.put("ID", messageID);
                params.put("siteID", siteID);
                break;
            case GET_MYCLASSI:
                type = baseRequest.getMap().get("type");
                // Class-list signature is the message-list one without the start and end indexes.
                sign = versionName + versionId + time + platformKey + userName + siteID
                        + type + properties.getProperty("PERSONAL_KEY");
                String pkey2 = Md5Util.md5Utf8Hex(sign);
                params.put("siteID", siteID);
                params.put("userName", userName);
                params.put("pkey", pkey2);
                params.put("type", type);
                params.put("ltime", ltime);
                params.put("platformSource", versionId);
                params.put("version", versionName);
                params.put("time", time);

                break;

            default:
                // Unlisted types, such as INSERT_MESSAGETEACHER, get an empty map.
                break;
        }
        return params;
    }
}
