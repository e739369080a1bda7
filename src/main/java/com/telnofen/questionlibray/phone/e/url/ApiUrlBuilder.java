/*
 * Turns an ApiRequestType into a request URL under ApiConfig.manageUrl with signed query
 * parameters. getUrl picks the endpoint path by constant, then buildParams adds shared fields
 * (time, version, app key, user id and others) to the request's own map and, per constant,
 * computes pkey as the MD5 hex of a fixed concatenation of fields and the stored token. One
 * instance is held in a static field, set both by getInstance and by every constructor call.
 */
package com.telnofen.questionlibray.phone.e.url;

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
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;

import java.util.Date;
import java.util.Map;

public class ApiUrlBuilder extends BaseConfig {

    private static ApiUrlBuilder instance;
    private static final String TAG = "";

    /**
     * Any construction overwrites the shared instance, so the latest builder made is the one
     * getInstance returns.
     */
    public ApiUrlBuilder() {
        instance = this;
    }

    public static synchronized ApiUrlBuilder getInstance() {
        if (instance == null) {
            instance = new ApiUrlBuilder();
        }
        return instance;
    }

    public String getUrl(RequestParams request) {
        // The cast means only ApiRequestType values are accepted; another RequestParams
        // implementation throws ClassCastException.
        ApiRequestType requestType = (ApiRequestType) request;
        String url = "";
        switch (requestType) {
            case GetSearchContent:
                url = ApiConfig.manageUrl + "/school/taxFaq/askReplay/searchContent";//检索
                break;
            case GetWaitQuestionList:
                url = ApiConfig.manageUrl + "/school/taxFaq/askReplay/getNoReplyQueList";//待回答列表
                break;
            case AttentionExpert:
                url = ApiConfig.manageUrl + "/school/taxFaq/person/attention";//关注专家
                break;
            case GetMainBanner:
                url = ApiConfig.manageUrl + "/school/school/rotatePicture/getPicture";//首页轮播图列表
                break;
            case GetMainHeader:
                url = ApiConfig.manageUrl + "/school/taxFaq/askReplay/homePageBanner";//首页头部
                break;
            case GetMainQuestionList:
                url = ApiConfig.manageUrl + "/school/taxFaq/askReplay/homePageQueList";//首页话题列表
                break;
            case GetNewQuestionAndExpert:
                url = ApiConfig.manageUrl + "/school/taxFaq/askReplay/getNewTopicAndExpert";//获取最新话题（7天内）
                break;
            // A constant without a case keeps url as the empty string, and only the parameters are
            // appended.
            default:
                break;
        }
        // Parameters are built, and pkey signed, on each call, so the time field reflects when the
        // URL was made.
        String realUrl = StringUtil2.buildUrl(url, buildParams(request));
        Logger.info(TAG, requestType.name() + " url = " + realUrl);
        return realUrl;
    }

    /**
     * Returns the same attention path, without parameters, for AttentionExpert, and null for every
     * other type.
     */
    public String getFallbackUrl(RequestParams request) {
        ApiRequestType requestType = (ApiRequestType) request;
        String url = null;
        switch (requestType) {
            case AttentionExpert:
                url = ApiConfig.manageUrl + "/school/taxFaq/person/attention";
                break;
            default:
                break;
        }
        return url;
    }

    public Map<String, String> buildParams(RequestParams request) {
        ApiRequestType requestType = (ApiRequestType) request;
        // Reads caller-supplied fields (startNum, sortFlag, attedUid) from the request's map and
        // writes the added fields into that same map, which is returned.
        Map<String, String> params = request.getMap();
        String typeFlagCom = ApiConfig.platformCode;
        String nowTime = DateUtil.formatDateTime(new Date());
        String token = AppPreferences.getInstance().getToken();
        String lTime = AppPreferences.getInstance().getLongtime();
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String appKey = PhoneUtil.getAppKey(BaseApplication.context);
        params.put("time", nowTime);
        params.put("ltime", lTime);
        params.put("version", version);
        params.put("typeFlag", typeFlagCom);
        params.put("platformSource", "1");
        params.put("appkey", appKey);
        // Drops any uid left in the shared map when nobody is logged in, so a previous user's id
        // is not sent.
        if (!TextUtils.isEmpty(UserSession.userId)) {
            params.put("uid", UserSession.userId);
        } else {
            params.remove("uid");
        }
        // Each case fixes endNum where needed and signs; the concatenation order determines pkey,
        // so moving a field changes the digest. For GetMainHeader with version 2.1, time t,
        // typeFlag f and token k, the hashed string is "12.1" + t + "f" + "k".
        switch (requestType) {
            case GetSearchContent:
                // If the caller never added startNum, get returns null and the text "null" enters
                // the key while no startNum is sent.
                String searchContentStartNum = params.get("startNum");
                // Page size is fixed at 10 regardless of any endNum the caller set, since put
                // replaces it.
                String searchContentEndNum = String.valueOf(10);
                params.put("endNum", searchContentEndNum);
                String keyStr100 = "1" + version + nowTime + typeFlagCom + searchContentStartNum + searchContentEndNum + token + "";
                String pkey100 = Md5Util.md5Utf8Hex(keyStr100);
                params.put("pkey", pkey100);
                break;
            case GetWaitQuestionList:
                String startNum = params.get("startNum");
                String endNum = String.valueOf(10);
                params.put("endNum", endNum);
                String keyStr = "1" + version + nowTime + typeFlagCom + startNum + endNum + params.get("sortFlag") + token + "";
                String pkey = Md5Util.md5Utf8Hex(keyStr);
                params.put("pkey", pkey);
                break;
            case AttentionExpert:
                String attedUid = params.get("attedUid");//关注的老师的Id
                // Unlike the list cases, this key uses the current user id and the followed
                // teacher's id instead of typeFlag.
                String keyStr15 = "1" + version + nowTime + UserSession.userId + attedUid + token + "";
                String pkey15 = Md5Util.md5Utf8Hex(keyStr15);
                params.put("pkey", pkey15);
                break;
            case GetMainBanner:
                // The banner case adds siteID and categoryID as parameters and, alone among the
                // cases, starts its key with categoryID.
                String siteID = SourceIdResolver.getSourceId();
                String categoryID = "24";
                params.put("siteID", siteID);
                params.put("categoryID", categoryID);
                String keyStr24 = categoryID + "1" + version + nowTime + token + siteID + "";
                String pkey24 = Md5Util.md5Utf8Hex(keyStr24);
                params.put("pkey", pkey24);
                break;
            case GetMainHeader:
                String keyStr1 = "1" + version + nowTime + typeFlagCom + token + "";
                String pkey1 = Md5Util.md5Utf8Hex(keyStr1);
                params.put("pkey", pkey1);
                break;
            case GetMainQuestionList:
                String startNum1 = params.get("startNum");
                String endNum1 = String.valueOf(10);
                params.put("endNum", endNum1);
                String keyStr4 = "1" + version + nowTime + typeFlagCom + startNum1 + endNum1 + token + "";
                String pkey4 = Md5Util.md5Utf8Hex(keyStr4);
                params.put("pkey", pkey4);
                break;
            case GetNewQuestionAndExpert:
                String keyStr6 = "1" + version + nowTime + token + "";
                String pkey6 = Md5Util.md5Utf8Hex(keyStr6);
                params.put("pkey", pkey6);
                break;
        }
        return params;
    }
}
