/*
 * Builds request URLs and signed parameter maps for ApiAction requests through one lazily created
 * shared instance. buildGetUrl picks a path per action and appends the map from buildParams as
 * query parameters, while buildPostUrl returns only the URL. buildParams writes common fields such
 * as time, version, site ID and a random number into the action's own map. It then adds an MD5
 * signature over an action-specific concatenation of those fields, the stored token and a
 * configured key. Paging values live in instance fields that persist between calls.
 */
package com.telnofen.questionlibray.mine.model.api;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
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
import java.util.Random;

/**
 * 开放接口Url构造类和类参数构造类
 */

public class ApiRequestBuilder extends BaseConfig {

    private static final String TAG = "b";
    private static ApiRequestBuilder instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ApiRequestBuilder getInstance() {
        if (instance == null) {
            instance = new ApiRequestBuilder();
        }
        return instance;
    }

    /**
     * The request must be an ApiAction or the cast throws ClassCastException. An action with no
     * case here, such as a POST action, leaves the URL empty and is logged, yet its parameters are
     * still appended.
     */
    public String buildGetUrl(RequestParams request) {
        String serverUrl = ApiConfig.manageUrl;
        String url = "";
        switch ((ApiAction) request) {
            case GET_PERSON_MESSAGE://获取个人信息
                url = serverUrl + "/school/taxFaq/person/getPersonMessage";
                break;
            case GET_PERSON_DETAIL://获取个人主页
                url = serverUrl + "/school/taxFaq/person/getPersonDetail";
                break;
            case SYN_USER_DICTION://同步用户信息-点击财税开始需要调用
                url = serverUrl + "/school/taxFaq/person/synUserDiction";
                break;
            case GET_PERSON_DYNAMIC://获取个人的最新动态
                url = serverUrl + "/school/taxFaq/person/getPersonDynamic";
                break;
            case GET_TAX_COURSE://获取开放平台的课程
                url = serverUrl + "/school/taxFaq/question/getTaxCourse";
                break;
            case GET_CONCERN_TOPIC_LIST://获取某人关注的话题
                url = serverUrl + "/school/taxFaq/questionTax/getConcernTopicList";
                break;
            case GET_ATTENTION_FUN://获取关注ta/ta关注的人
                url = serverUrl + "/school/taxFaq/question/getAttentionFun";
                break;

            case GET_OTHER_ANSWER_QUESTION://获取ta回答的问题
                url = serverUrl + "/school/taxFaq/question/getOtherAnswerQuestion";
                break;
            case GET_OTHER_ASK_QUESTION://获取ta提问的问题
                url = serverUrl + "/school/taxFaq/question/getOtherAskQuestion";
                break;

            case GET_ADOPT_QUESTION://获取受邀回答的问题
                url = serverUrl + "/school/taxFaq/question/getAdoptQuestion";
                break;
            case GET_BROWSE_QUESTION://获取看过的问题
                url = serverUrl + "/school/taxFaq/question/getBrowseQuestion";
                break;
            case GET_MY_ASK_QUESTION://获取我提问过的问题
                url = serverUrl + "/school/taxFaq/question/getMyAskQuestion";
                break;
            case GET_MY_ANSWER_QUESTION://获取我回答过的问题
                url = serverUrl + "/school/taxFaq/question/getMyAnswerQuestion";
                break;
            // No path is set for this action, so the parameters are appended to an empty base.
            case GET_TEMPLE_LIST:
                break;
            default:
                Logger.error("faq", TAG + ((ApiAction) request).getTempUrl() + "getUrl: 失败");
                break;
        }
        // buildParams runs on every call, so each GET URL carries a fresh time, random value and
        // signature.
        return StringUtil2.appendParams(url, buildParams(request));
    }

    /**
     * Returns the URL without parameters, and an action with no case here yields an empty string.
     */
    public String buildPostUrl(RequestParams request) {
        String serverUrl = ApiConfig.manageUrl;
        String url = "";
        switch ((ApiAction) request) {
            case SUBMIT_DATA:
                // The path for this action is read from the inherited properties under the
                // constant's name, SUBMIT_DATA.
                url = serverUrl + properties.getProperty(ApiAction.SUBMIT_DATA.toString());
                break;
            case SYN_CSWD_USER_DETAIL://修改个人信息
                url = serverUrl + "/school/taxFaq/person/synCswdUserDetail";
                break;
            case SYN_PAY_MOBEY://修改提问价格
                url = serverUrl + "/school/taxFaq/person/synPayMobey";
                break;
            case ATTENTION://添加、取消关注普通人接口
                url = serverUrl + "/school/taxFaq/person/attention";
        }
        return url;
    }

    /**
     * Returns the action's own map, not a copy, so the values written here stay on the enum
     * constant after the call.
     */
    public Map<String, String> buildParams(RequestParams request) {
        String pkey = "";
        ApiAction action = (ApiAction) request;
        //获取当前时间
        String time = DateUtil.formatDateTime(new Date());
        //随机数
        String random = String.valueOf(new Random().nextLong());
        String versionName = PhoneUtil.getVersionName(BaseVolleyApplication.appContext);

        // These addParam calls run before getMap, so the action's map already exists and the puts
        // below go into the map kept on the constant.
        action.addParam("platformSource", "1");
        action.addParam("time", time);
        action.addParam("version", versionName);
        action.addParam("siteID", SourceIdResolver.getSourceId());
        //long time
        String ltime = AppPreferences.getInstance().getLongtime();
        String token = AppPreferences.getInstance().getToken();
        String personalKey3 = properties.getProperty("PERSONAL_KEY3");

        String appkey = PhoneUtil.getAppKey(BaseApplication.context);
        Map<String, String> map = action.getMap();
        // The random value and the long time go only through map.put. The platformSource, version
        // and time values are written a second time with the same values.
        map.put("random", random);
        map.put("platformSource", "1");
        map.put("ltime", ltime);
        map.put("version", versionName);
        map.put("time", time);

        // A present startNum must parse as an int, or parseInt throws NumberFormatException. The
        // page size is then fixed at 10 and sent as endNum. Without startNum, the fields keep the
        // values from the previous call on this shared instance, or 0 before any call has set
        // them.
        if (map.get("startNum") != null) {
            startNum = Integer.parseInt(map.get("startNum"));
            endNum = 10;
            map.put("endNum", String.valueOf(endNum));
        }

        // Each signature is the MD5 hex digest of a concatenation whose part order differs between
        // actions, and reordering any part changes the digest. A missing map entry concatenates as
        // the text null.
        switch (action) {
            // This action, and any action without a case, signs with an empty pkey.
            case GET_TEMPLE_LIST:
                break;
            case GET_PERSON_MESSAGE://获取个人信息
                pkey = Md5Util.md5Utf8Hex(map.get("userID") + "1" + versionName + time + token + personalKey3);
                break;
            case GET_PERSON_DETAIL://获取个人主页
                pkey = Md5Util.md5Utf8Hex(map.get("userID") + "1" + versionName + time + token + personalKey3);
                break;
            case SYN_USER_DICTION://同步用户信息-点击财税开始需要调用
                // Unlike the neighbouring cases, the user ID here comes from the session rather
                // than from the map.
                pkey = Md5Util.md5Utf8Hex(UserSession.userId + "1" + versionName + time + token + personalKey3);
                break;
            case GET_PERSON_DYNAMIC://获取个人的最新动态
                pkey = Md5Util.md5Utf8Hex(map.get("userID") + "1" + versionName + time + token + personalKey3);
                break;
            case GET_TAX_COURSE://获取开放平台的课程
                // The leading empty string forces string concatenation. With startNum 0 and endNum
                // 10 the prefix becomes 010, whereas without it the ints would add to 10.
                pkey = Md5Util.md5Utf8Hex("" + startNum + endNum + map.get("userID") + ApiConfig.platformCode + "1" + versionName + time + token + personalKey3);
                break;
            case GET_CONCERN_TOPIC_LIST://获取某人关注的话题
                pkey = Md5Util.md5Utf8Hex("" + startNum + endNum + ApiConfig.platformCode + "1" + versionName + time + token + personalKey3);
                break;
            case GET_ATTENTION_FUN://获取关注ta/ta关注的人
                pkey = Md5Util.md5Utf8Hex("" + startNum + endNum + ApiConfig.platformCode + map.get("attentionType") + "1" + versionName + time + token + personalKey3);
                break;

            case GET_OTHER_ANSWER_QUESTION://获取ta回答的问题
                pkey = Md5Util.md5Utf8Hex("" + startNum + endNum + map.get("otherUserID") + ApiConfig.platformCode + "1" + versionName + time + token + personalKey3);
                break;
            case GET_OTHER_ASK_QUESTION://获取ta提问的问题
                pkey = Md5Util.md5Utf8Hex("" + startNum + endNum + ApiConfig.platformCode + map.get("otherUserID") + "1" + versionName + time + token + personalKey3);
                break;

            case GET_ADOPT_QUESTION://获取受邀回答的问题
                pkey = Md5Util.md5Utf8Hex("" + startNum + endNum + map.get("userID") + ApiConfig.platformCode + "1" + versionName + time + token + personalKey3);
                break;
            case GET_BROWSE_QUESTION://获取看过的问题
                pkey = Md5Util.md5Utf8Hex("" + startNum + endNum + ApiConfig.platformCode + "1" + versionName + time + token + personalKey3);
                break;
            case GET_MY_ASK_QUESTION://获取我提问过的问题
                pkey = Md5Util.md5Utf8Hex("" + startNum + endNum + map.get("userID") + ApiConfig.platformCode + "1" + versionName + time + token + personalKey3);
                break;
            case GET_MY_ANSWER_QUESTION://获取我回答过的问题
                pkey = Md5Util.md5Utf8Hex("" + startNum + endNum + map.get("userID") + ApiConfig.platformCode + "1" + versionName + time + token + personalKey3);
                break;

            case SYN_CSWD_USER_DETAIL://修改个人信息
                pkey = Md5Util.md5Utf8Hex(map.get("userID") + "1" + versionName + time + token + personalKey3);
                break;
            case SYN_PAY_MOBEY://修改提问价格
                pkey = Md5Util.md5Utf8Hex(map.get("payDecimal") + map.get("userID") + "1" + versionName + time + token + personalKey3);
                break;
            case ATTENTION://添加、取消关注普通人接口
                // Here the two user IDs sit between the time and the token, so the order differs
                // from every other case.
                pkey = Md5Util.md5Utf8Hex("1" + versionName + time + map.get("uid") + map.get("attedUid") + token + personalKey3);
                break;
            default:
                break;
        }

        // Added after the signature is computed, and appkey never enters any concatenation.
        map.put("typeFlag", ApiConfig.platformCode);

        map.put("pkey", pkey);
        map.put("appkey", appkey);
        return map;
    }

    /**
     * Paging bounds kept on the shared instance between buildParams calls and read by the list
     * signature cases.
     */
    private int startNum, endNum;
}
