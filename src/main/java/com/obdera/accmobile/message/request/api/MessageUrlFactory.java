/*
 * Builds the full request URL for a MessageApi constant: a base address plus a per-request path,
 * both read from bundled asset properties, followed by a query string. The query holds the
 * caller's parameters, common fields and a pkey signature. pkey is the MD5 hex digest of
 * request-specific fields concatenated with the platform source, app version, current time, login
 * token and one of two keys loaded from the assets. getUrl runs buildBaseUrl, buildParams and
 * appendParams in that order. buildParams also writes the common fields back into the constant's
 * shared map.
 */
package com.obdera.accmobile.message.request.api;

import android.net.Uri;
import android.text.TextUtils;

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
import com.obdera.framework.util.PackageUtil;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @描述 消息请求的参数类
 */
public class MessageUrlFactory extends BaseConfig {


    /**
     * Holds whichever object was made last: getInstance fills it when empty, and the public
     * constructor overwrites it on every direct construction.
     */
    private static MessageUrlFactory instance = null;

    public MessageUrlFactory() {
        instance = this;
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls share
     * one object.
     */
    public synchronized static MessageUrlFactory getInstance() {
        if (instance == null) {
            instance = new MessageUrlFactory();
        }
        return instance;
    }

    /**
     * 获取地址
     *
     * @return
     */
    public String getUrl(RequestParams requestParams) {
        // The path comes from the constant alone. buildParams then signs and collects the
        // parameters, and appendParams encodes them onto that path.
        String url = buildBaseUrl(requestParams);
        Map<String, String> params = buildParams(requestParams);
        url = appendParams(url, params);
        Logger.log("ModelFactory", "getUrl: " + url);
        return url;
    }


    public String appendParams(String url, Map<String, String> params) {
        // A null url or null map returns url untouched, with no query added.
        if (url != null && params != null) {
            // Uri.Builder percent-encodes each key and value and keeps any query already in url.
            // Entries follow the map's iteration order, for example base x/y with siteID=5 and
            // userID=7 becomes x/y?siteID=5&userID=7.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.toString();
        }
        return url;
    }

    public String buildBaseUrl(RequestParams requestParams) {
        // The cast assumes a MessageApi; any other RequestParams throws ClassCastException here.
        MessageApi messageApi = (MessageApi) requestParams;
        String key;
        // Every branch of the switch that assigns baseUrl sets it to this same mobileapi value, so
        // for now the switch affects the result only through key.
        String baseUrl = AssetConfig.getInstance().getProperties().getProperty("mobileapi");

        // The asset property named after the constant, such as MESSAGE_ADD_GOOD, supplies the
        // request path.
        key = messageApi.name();

        switch (messageApi) {
            case MESSAGE_SUBSCRIBE_TOPIC://订阅服务号主题
            case MESSAGE_CANCEL_SUBCREIBE_TOPIC://取消订阅消息主题
            case MESSAGE_GET_SN_TOPIC_LIST://获取服务号
            case MESSAGE_GET_SN_MESSAGE_LIST:
            case MESSAGE_IMPORT_MEMBER://接口向腾讯云通信导入用户信息
            case MESSAGE_IM_GET_TLSSIG://获取腾讯云通信账号集成签名
            case MESSAGE_GET_FRIEND_NEWS://获取朋友圈动态
            case MESSAGE_MESSAGE_IGNORE://忽略消息
            case MESSAGE_NO_SEE://不再关注
            case MESSAGE_GET_COLLECTION_NEWS://获取收藏的资讯
                baseUrl = AssetConfig.getInstance().getProperties().getProperty("mobileapi");
                break;
            // Fans and follow lists resolve to the same path, so any difference between the two
            // requests lies in their parameters.
            case MESSAGE_GET_FANS_LIST:
                key = "MESSAGE_GET_FOLLOW_LIST";
                break;
        }
        String url = AssetConfig.getInstance().getProperties().getProperty(key);
        // Plain string concatenation: a property missing from the assets is appended as the text
        // null.
        baseUrl = baseUrl + url;
        return baseUrl;

    }


    /**
     * 构建所有参数
     *
     * @param mRequestParams
     * @return
     */
    public Map<String, String> buildParams(RequestParams mRequestParams) {
        // Every current constant has a case below that assigns this. A constant added without one
        // would be sent with an empty pkey.
        String pKey = "";
        String userID;
        MessageApi messageApi = (MessageApi) mRequestParams;
        Date date = new Date();
        // One formatted string feeds both the digest and the time parameter, so they always match.
        // Formatting twice could let them differ across a second boundary.
        String time = DateUtil.formatDateTime(date);
        // The login token and ltime come from the app preferences on every build, so a changed
        // token takes effect on the next request.
        String token = AppPreferences.getInstance2().getToken();
        String ltime = AppPreferences.getInstance2().getLongtime();
        // Default value of the siteID parameter. At the end it replaces any siteID the caller put
        // in the map, except for MESSAGE_ADD_FOLLOW, where this variable is first reassigned from
        // the map.
        String siteId = SourceIdResolver.getSourceId();

        // The map lives on the enum constant; a userID found here was put by the current caller,
        // since the one written below is removed from it after each build.
        if (TextUtils.isEmpty(messageApi.getMap().get("userID"))) {
            // Falls back to the logged-in user when the caller supplied no userID or an empty one.
            userID = UserSession.getUserId();
        } else {
            userID = messageApi.getMap().get("userID");
        }

        // Each case decides which map fields enter the digest, in what order, and whether
        // personalKey or personalKey3 ends it. Reordering fields or swapping the key changes pkey.
        // Map values are read before the common fields are written below.
        switch (messageApi) {
            case MESSAGE_ADD_FOLLOW://关注或取消关注
                // 关注接口使用传入的站点ID，并作为siteID参数提交
                siteId = messageApi.getMap().get("siteID");
                String addUserId = messageApi.getMap().get("addUserID");
                String addFlag = messageApi.getMap().get("addFlag");
                pKey = Md5Util.md5Utf8Hex(siteId + UserSession.getUserId() + addUserId + addFlag + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_GET_FRIEND_NEWS://获取朋友圈动态
            case MESSAGE_GET_MY_NEW_LIST://获取我的消息列表
            case MESSAGE_GET_GOOD_LIST: //获取我的点赞或评论消息
                // Fields are joined with no separator, and a key the caller never added
                // contributes the text null. For example, siteID 3, userID 7, pageNumStart 1 and
                // pageNumEnd 20 start the input as 37120, followed by 1, the version, time, token
                // and personalKey.
                pKey = Md5Util.md5Utf8Hex(messageApi.getMap().get("siteID") + userID + messageApi.getMap().get("pageNumStart") + messageApi.getMap().get("pageNumEnd") + platformSource + appVersion + time + token + personalKey);
                break;
            case MESSAGE_GET_SN_TOPIC_LIST: //服务号首页
                // Signs only the user and common fields.
                pKey = Md5Util.md5Utf8Hex(userID + platformSource + appVersion + time + token + personalKey);
                // Date reads the session operator time as milliseconds since the epoch; the result
                // is formatted like time.
                Date date1 = new Date(UserSession.getOperatorTime());
                String operatorTime = DateUtil.formatDateTime(date1);
                // Added after the digest is computed, so operatorTime is sent but not signed. Like
                // other addParam values, it stays in the constant's map.
                messageApi.addParam("operatorTime", operatorTime);
                break;
            case MESSAGE_GET_SN_MESSAGE_LIST: //实时获取服务号聊天消息
                // Signs the topic and the fromNum and toNum range instead of the user.
                // operatorTime is again added afterwards, outside the digest.
                pKey = Md5Util.md5Utf8Hex(messageApi.getMap().get("topicID") + messageApi.getMap().get("fromNum") + messageApi.getMap().get("toNum") + platformSource + appVersion + time + token + personalKey);
                Date date2 = new Date(UserSession.getOperatorTime());
                String operatorTime1 = DateUtil.formatDateTime(date2);
                messageApi.addParam("operatorTime", operatorTime1);
                break;
            case MESSAGE_GET_FANS_LIST://获取我的粉丝
            case MESSAGE_GET_FOLLOW_LIST://获取我关注的人
                String siteID = messageApi.getMap().get("siteID");
                String userId = messageApi.getMap().get("addFlag");
                // The local named userId holds the caller's addFlag value, which goes in the third
                // slot after siteID and the resolved userID.
                pKey = Md5Util.md5Utf8Hex(siteID + userID + userId + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_GET_COLLECTION_NEWS://获取收藏消息
                // Uses the default siteId from SourceIdResolver, the same value sent as siteID
                // below.
                pKey = Md5Util.md5Utf8Hex(userID + siteId + platformSource + appVersion + time + token + personalKey);
                break;

            case MESSAGE_NO_SEE://不再关注
                // Signs user, followed user and the caller's siteID, ending with personalKey.
                pKey = Md5Util.md5Utf8Hex(userID + messageApi.getMap().get("followUid") +
                        messageApi.getMap().get("siteID") + platformSource + appVersion + time + token + personalKey);
                break;
            case MESSAGE_GET_RECOMMAND_MEMBER://获取推荐会员
                pKey = Md5Util.md5Utf8Hex(UserSession.getUserId() + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_SEARCH_CONTACTS: //搜索联系人
                // Signs the search text and paging fields without any user ID.
                pKey = Md5Util.md5Utf8Hex(messageApi.getMap().get("userName") + messageApi.getMap().get("pageNumStart") + messageApi.getMap().get("pageNumEnd") + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_MODIFY_REMARK: //修改用户备注
                pKey = Md5Util.md5Utf8Hex(UserSession.getUserId() + messageApi.getMap().get("flag") + messageApi.getMap().get("followUid") + messageApi.getMap().get("remark") + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_GET_REPLAY_LIST://获取我的评论列表详情
            case MESSAGE_GET_GOOD_LIST_BY_MSID://获取我的点赞列表详情
                // Comment details and like details share one signature over messageID and the
                // paging range.
                pKey = Md5Util.md5Utf8Hex(messageApi.getMap().get("messageID") + messageApi.getMap().get("pageNumStart") + messageApi.getMap().get("pageNumEnd") + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_GET_NEWS_BY_QUESTION://获取题目的评论列表
                pKey = Md5Util.md5Utf8Hex(messageApi.getMap().get("siteID") + messageApi.getMap().get("questionID") + messageApi.getMap().get("pageNumStart") + messageApi.getMap().get("pageNumEnd") + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_UPDATE_READ://更新已读点赞数或评论书
                pKey = Md5Util.md5Utf8Hex(userID + messageApi.getMap().get("execFlag") + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_SAVE_MASSAGE_BY_MSID://消息保存接口
                pKey = Md5Util.md5Utf8Hex(userID + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_IMPORT_MEMBER://接口向腾讯云通信导入用户信息
                pKey = Md5Util.md5Utf8Hex(UserSession.getUserId() + platformSource + appVersion + time + token + personalKey);
                break;
            case MESSAGE_SAVE_REPLY_MASSAGE_BYMSID://回复保存消息接口
                pKey = Md5Util.md5Utf8Hex(userID + messageApi.getMap().get("beUid") + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_DEL_GOOD: //取消点赞
            case MESSAGE_ADD_GOOD://添加点赞
                // Adding and removing a like sign the same fields, user then messageID, with
                // personalKey3.
                pKey = Md5Util.md5Utf8Hex(userID + messageApi.getMap().get("messageID") + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_CHECK_IS_FOLLOW://获取用户是否被关注
                pKey = Md5Util.md5Utf8Hex(UserSession.getUserId() + messageApi.getMap().get("followUid") +
                        messageApi.getMap().get("siteID") + platformSource + appVersion + time + token + personalKey3);
                break;
            case MESSAGE_GET_NEW_BY_ID://获取单个评论
                pKey = Md5Util.md5Utf8Hex(messageApi.getMap().get("messageID") + platformSource + appVersion + time + token + personalKey3);
                break;

            case MESSAGE_GET_IS_READ_CNT://获取用户未读的评论数和好评数
                pKey = Md5Util.md5Utf8Hex(userID + platformSource + appVersion + time + token + personalKey3);
                break;

            case MESSAGE_MESSAGE_IGNORE://忽略消息
                pKey = Md5Util.md5Utf8Hex(userID + messageApi.getMap().get("messageID") + platformSource + appVersion + time + token + personalKey);
                break;
            case MESSAGE_IM_GET_TLSSIG:
                // Signs the caller's loginAccount in place of a user ID.
                pKey = Md5Util.md5Utf8Hex(messageApi.getMap().get("loginAccount") + platformSource + appVersion + time + token + personalKey);
                break;
            case MESSAGE_SUBSCRIBE_TOPIC://订阅主题
            case MESSAGE_CANCEL_SUBCREIBE_TOPIC://取消订阅主题
                // Subscribing and cancelling share one signature over user and topicID with
                // personalKey.
                pKey = Md5Util.md5Utf8Hex(userID + messageApi.getMap().get("topicID") + platformSource + appVersion + time + token + personalKey);
                break;
        }

        // Written after the switch so the digest above saw the caller's own values. These calls
        // overwrite same-named caller entries and stay in the enum's map for later requests of
        // this type.
        messageApi.addParam("siteID", siteId);
        messageApi.addParam("userID", userID);
        // appFlag is sent as the fixed string 1 and is not part of any digest.
        messageApi.addParam("appFlag", "1");
        // Sent under the lower-case key pkey.
        messageApi.addParam("pkey", pKey);
        messageApi.addParam("time", time);
        messageApi.addParam("ltime", ltime);
        messageApi.addParam("version", appVersion);
        messageApi.addParam("platformSource", platformSource);
        // Returns a copy of the enum's map; the map keeps these entries for the next request of
        // the same type, except userID, which is resolved again on every build.
        Map<String, String> params = new LinkedHashMap<>(messageApi.getMap());
        messageApi.getMap().remove("userID");
        return params;

    }


    /**
     * Static fields initialize when the class is first used. BaseApplication.appContext must
     * already be set by then, and the version name is read only once.
     */
    private static String appVersion = PackageUtil.getPackageInfo(BaseApplication.appContext).versionName;
    /**
     * Fixed at 1; it is sent as platformSource and appears in every digest.
     */
    private static String platformSource = "1";
    /**
     * personalKey3 ends the follow, contact, remark, comment, like, read-count and save digests,
     * and personalKey ends the rest. Neither key is sent as a parameter; both are only mixed into
     * pkey.
     */
    private static String personalKey3 = AssetConfig.getInstance().getProperty2("PERSONAL_KEY3");
    private static String personalKey = AssetConfig.getInstance().getProperty2("PERSONAL_KEY");

}
