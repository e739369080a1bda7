/*
 * Turns a MessageType into a complete GET URL. getBaseUrl picks the endpoint, buildParams writes
 * signing and session fields into the type's shared map and returns a copy, and appendParams adds
 * them as query parameters. Callers put startNum, and optionally userID, on the MessageType before
 * calling buildUrl.
 */
package com.telnofen.questionlibray.message.network.model;

import android.net.Uri;
import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class NoticeModel extends BaseConfig {

    private static NoticeModel instance;

    /**
     * Every construction replaces the static instance, so getInstance returns the most recently
     * constructed object.
     */
    public NoticeModel() {
        instance = this;
    }

    public static synchronized NoticeModel getInstance() {
        if (instance == null)
            instance = new NoticeModel();
        return instance;
    }

    public String buildUrl(RequestParams requestParams) {
        String url = appendParams(getBaseUrl(requestParams), buildParams(requestParams));
        Logger.log("ModelFactory", "getUrl: " + url);
        return url;
    }

    public String getBaseUrl(RequestParams requestParams) {
        // Any RequestParams that is not a MessageType makes this cast throw ClassCastException.
        MessageType type = (MessageType) requestParams;
        String url = "";
        switch (type) {
            case MESSAGE_GET_QUESTION_NEWS:
                url = ApiConfig.manageUrl + "/school/taxFaq/person/getMessage";
                break;
        }
        return url;
    }

    public Map<String, String> buildParams(RequestParams r) {
        MessageType type = (MessageType) r;
        String platform = ApiConfig.platformCode;
        String nowTime = DateUtil.formatDateTime(new Date());
        String token = AppPreferences.getInstance().getToken();
        String ltime = AppPreferences.getInstance().getLongtime();
        String versionName = PhoneUtil.getVersionName(BaseApplication.appContext);
        String siteId = SourceIdResolver.getSourceId();
        // A blank or absent caller-supplied userID falls back to UserSession.userId.
        String userID = TextUtils.isEmpty(r.getMap().get("userID")) ? UserSession.userId : r.getMap().get("userID");
        String platformSource = "1";
        String pKey = "";
        switch (type) {
            case MESSAGE_GET_QUESTION_NEWS:
                // 问答消息
                String startNum =r.getMap().get("startNum");
                // The page size is fixed at 10; it is both sent as endNum and included in the
                // signature.
                String endNum = String.valueOf(10);
                type.addParam("endNum", endNum);
                type.addParam("typeFlag", platform);

                type.addParam("uid", userID);
                // The MD5 is taken over this exact concatenation order. If startNum was never
                // added, it is concatenated as the text null.
                pKey = Md5Util.md5Utf8Hex(platformSource + versionName + nowTime + userID + platform + startNum +endNum + token + "YOUR_PKEY_SALT");
                break;
        }
        // These go into a HashMap, so the LinkedHashMap copy below keeps the HashMap's iteration
        // order, not the order of these calls.
        type.addParam("siteID", siteId);
        type.addParam("userID", userID);
        type.addParam("appFlag", "1");
        type.addParam("pkey", pKey);
        type.addParam("time", nowTime);
        type.addParam("ltime", ltime);
        type.addParam("version", versionName);
        type.addParam("platformSource", platformSource);
        // Returns a copy; userID is removed from the shared map, so the next call resolves it again.
        Map<String, String> params = new LinkedHashMap<>(type.getMap());
        type.getMap().remove("userID");
        return params;
    }

    public String appendParams(String baseUrl, Map<String, String> paramPairs) {
        // A null base URL or null parameter map returns the base unchanged, with no query string.
        if (baseUrl == null || paramPairs == null) {
            return baseUrl;
        }

        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();

        for (Map.Entry<String, String> entry : paramPairs.entrySet()) {
            // Uri.Builder percent-encodes each key and value as it appends them.
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder.toString();
    }
}
