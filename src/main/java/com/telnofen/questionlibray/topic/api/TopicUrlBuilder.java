/*
 * Turns a topic request into either a full GET URL or a signed parameter map. buildParams writes
 * the shared fields (time, version, app key, platform values, login time, session user id) into
 * the request's own map. It then adds per-request fields and an MD5 pkey over a fixed
 * concatenation that also includes the stored token. buildUrl appends that map to the path chosen
 * for the request. Because the map comes from the enum constant's getMap, these values persist on
 * the constant between calls.
 */
package com.telnofen.questionlibray.topic.api;

import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class TopicUrlBuilder extends BaseConfig {

    private static final String TAG = "b";
    private static TopicUrlBuilder instance = null;
    private static Properties properties;


    public TopicUrlBuilder() {
        instance = this;
    }

    /**
     * Lazily creates the shared builder; properties is loaded only on this creation path, not when
     * the public constructor is called directly.
     */
    public static synchronized TopicUrlBuilder getInstance() {
        if (instance == null) {
            instance = new TopicUrlBuilder();
            properties = AssetConfig.getInstance().getProperties();
        }
        return instance;
    }

    public String buildUrl(RequestParams baseType) {
        // Only TopicApi values are accepted; any other RequestParams implementation fails this
        // cast with ClassCastException.
        TopicApi type = (TopicApi) baseType;
        String tempUrl = "";
        switch (type) {
            case GetTopicList: //话题列表
                tempUrl = ApiConfig.manageUrl + "/school/taxFaq/topic/getTopicList";
                break;
            case GetTopicDetail: //获取话题的详情
                tempUrl = ApiConfig.manageUrl + "/school/taxFaq/topic/topicDetail";
                break;
            case GetTopicDetailQuestion: //获取话题详情下面的问题
                tempUrl = ApiConfig.manageUrl + "/school/taxFaq/askReplay/getQuestionInTopic";
                break;
            case FocusOrNot: //关注话题或者取消关注
                tempUrl = ApiConfig.manageUrl + "/school/taxFaq/aboutAnswer/concernTopic";
                break;
        }
        // buildParams runs here, so each URL carries a timestamp and pkey computed at the moment
        // it is built.
        tempUrl = StringUtil2.appendParams(tempUrl, buildParams(type));
        Logger.info(TAG, type.name() + " url = " + tempUrl);
        return tempUrl;
    }

    /**
     * Writes the same shared fields as buildParams into the request's map, but no uid, endNum or
     * pkey, and returns null.
     */
    public String appendCommonParams(RequestParams baseType){
        TopicApi type = (TopicApi) baseType;
        Map<String, String> map = baseType.getMap();
        String time = DateUtil.formatDateTime(new Date());
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String appKey = PhoneUtil.getAppKey(BaseApplication.context);
        String token = AppPreferences.getInstance().getToken();
        String ltime = AppPreferences.getInstance().getLongtime();
        String typeFlag = ApiConfig.platformCode;
        map.put("time", time);
        map.put("ltime", ltime);
        map.put("version", version);
        map.put("platformSource", "1");
        map.put("typeFlag", typeFlag);
        map.put("appkey", appKey);

        switch (type) {
            case GetTopicList: //话题列表
            case GetTopicDetail: //获取话题的详情
            case GetTopicDetailQuestion: //获取话题详情下面的问题
            case FocusOrNot: //关注话题或者取消关注
                break;
        }
        return null;
    }

    public Map<String, String> buildParams(RequestParams baseType) {
        TopicApi type = (TopicApi) baseType;
        Map<String, String> map = baseType.getMap();
        String time = DateUtil.formatDateTime(new Date());
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String appKey = PhoneUtil.getAppKey(BaseApplication.context);
        String token = AppPreferences.getInstance().getToken();
        String ltime = AppPreferences.getInstance().getLongtime();
        String typeFlag = ApiConfig.platformCode;
        map.put("time", time);
        map.put("ltime", ltime);
        map.put("version", version);
        map.put("platformSource", "1");
        map.put("typeFlag", typeFlag);
        map.put("appkey", appKey);

        // A blank session id removes any uid left in the map by an earlier call, since the map
        // persists on the enum constant.
        if (!TextUtils.isEmpty(UserSession.userId)) {
            map.put("uid", UserSession.userId);
        } else {
            map.remove("uid");
        }
        String startNum, endNum, pkey;
        switch (type) {

            case GetTopicList: //话题列表
                startNum = map.get("startNum");
                endNum = String.valueOf(200);
                map.put("endNum", endNum);
                // startNum must come from the caller; if it is absent the hashed text contains
                // "null", because Java string concatenation turns a null reference into "null".
                // The page end is fixed at "200" before hashing.
                pkey = Md5Util.md5Utf8Hex("1" + version + time + typeFlag + startNum + endNum + token + "PKEY_SALT_PLACEHOLDER");
                map.put("pkey", pkey);
                break;

            case GetTopicDetail: //该话题详情
                String topicId = map.get("topicId");
                // Reads the id under the key "topicId"; the hashed order is the literal "1",
                // version, time, topic id, type flag, then token, and reordering changes the hash.
                pkey = Md5Util.md5Utf8Hex("1" + version + time+ topicId + typeFlag + token + "PKEY_SALT_PLACEHOLDER");
                map.put("pkey", pkey);
                break;

            case GetTopicDetailQuestion: //该话题详情下面的问题
                // The page end is fixed at 10 here and, unlike the list request, is not hashed;
                // topicFlag and topicId are hashed on either side of the type flag.
                endNum = String.valueOf(10);
                map.put("endNum", endNum);
                String topicFId = map.get("topicFlag");
                String tId = map.get("topicId");
                pkey = Md5Util.md5Utf8Hex("1" + version + time+ topicFId + typeFlag +tId+ token + "PKEY_SALT_PLACEHOLDER");
                map.put("pkey", pkey);
                break;
            case FocusOrNot: //该关注话题和取关话题
                // Reads the id under "topicID" (capital ID), not "topicId" as the detail requests
                // do; uid is set above only when a session user exists, otherwise the text "null"
                // is hashed.
                String topicID = map.get("topicID");
                String uid = map.get("uid");
                pkey = Md5Util.md5Utf8Hex(topicID + uid + "1" + version + time + token + "PKEY_SALT_PLACEHOLDER");
                map.put("pkey", pkey);
                break;

        }
        return map;
    }
}
