/*
 * Builds request URLs and signed query parameters for the FAQ endpoints, chosen by the
 * FaqRequestType passed in. getUrl joins the "faqapi" base property with a per-type path property
 * and adds the map from getParams through StringUtil2.buildUrl. getEndpointUrl returns only the
 * base plus path, with no query. getParams reads each request's inputs from the enum constant, so
 * callers store them with addParam first. It combines those inputs with session values, the app
 * version and this builder's timestamp, and signs the result as an MD5 "pkey". Every case signs
 * with the same time field that it also sends as "time", so digest and parameter agree within one
 * builder.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Extends BaseConfig for its properties object, which supplies the base URL, each endpoint path
 * and the key folded into every pkey digest.
 */
public class FaqRequestBuilder2 extends BaseConfig {

    /**
     * Formatted once when the builder is constructed and never refreshed, so every request built
     * by one instance carries the same time in both its parameters and its digest.
     */
    private String time = DateUtil.formatDateTime(new Date());

    /**
     * Exposes the exact timestamp that went into this builder's digests.
     */
    public String getTime() {
        return this.time;
    }

    /**
     * The cast means a RequestParams that is not a FaqRequestType throws ClassCastException, and a
     * null type throws NullPointerException at the switch. Types with no case, such as FAQ_SCAN or
     * FAQ_USERQUESTION, leave url empty before the query from getParams is attached.
     */
    public String getUrl(RequestParams type) {
        String url = "";
        String baseUrl = this.properties.getProperty("faqapi");
        switch ((FaqRequestType) type) {
            case MAJOR:/*所有辅导*/
                url = baseUrl + this.properties.getProperty("COURSE_MAJOR_INTERFACE");
                break;
            case FAQ_ESSE:/*精华*/
                url = baseUrl + this.properties.getProperty("FAQ_ESSE");
                break;
            case FAQ_QUESTION_INFO_URL:/*题目答疑*/
                url = baseUrl + this.properties.getProperty("FAQ_COURSE_QUESTION_INTERFACE");
                break;
            case FAQ_MY_URL:/*我的答疑*/
                url = baseUrl + this.properties.getProperty("FAQ_COURSE_MY_INTERFACE");
                break;
            case FAQ_ABOUT_URL:/*相关答疑*/
                url = baseUrl + this.properties.getProperty("FAQ_COURSE_ABOUT_INTERFACE");
                break;
            case FAQ_MAIN_URL:/*答疑主界面*/
                url = baseUrl + this.properties.getProperty("FAQ_COURSE_QUELIST_INTERFACE");
                break;
            case FAQ_FREE_COUNT:/*免费答疑次数*/
                url = baseUrl + this.properties.getProperty("FAQ_FREE_CONUNT");
                break;
            case FAQ_UPLOAD_IMAGE:/*图片上传*/
                url = baseUrl + this.properties.getProperty("FAQ_PICTURE_URL_INTERFACE");
                break;
            case FAQ_GETFAQLIST:/*答疑详情*/
                url = baseUrl + this.properties.getProperty("FAQ_GET_QUELIST_BYID_INTERFACE");
                break;
            case FAQ_EXAM_QUESTION:/*查看原题*/
                url = baseUrl + this.properties.getProperty("FAQ_GET_QUESTION_DETAIL");
                break;
            case FAQ_CAPTER:/*章节选择*/
                url = baseUrl + this.properties.getProperty("FAQ_COURSE_CATEGORY_CHAPTER_INTERFACE");
                break;
            case FAQ_CATEGORY:/*提问类别*/
                url = baseUrl + this.properties.getProperty("FAQ_COURSE_CATEGORY_LIST_INTERFACE");
                break;
            case FAQ_BORAD:/*答疑板列表*/
                url = baseUrl + this.properties.getProperty("FAQ_COURSE_BOARD_INTERFACE");
                break;
            default:
        }
        LogUtil.debug(">>>>>>>>>>>>>>>>>"+StringUtil2.buildUrl(url, getParams(type)));
        return StringUtil2.buildUrl(url, getParams(type));
    }

    /**
     * Maps FAQ_SCAN, FAQ_ISVOICE and FAQ_ANSWER_TIME to their paths. Any other type gets only the
     * faqapi base. No query is attached here, so the parameters for FAQ_ISVOICE and
     * FAQ_ANSWER_TIME come from a separate getParams call.
     */
    public String getEndpointUrl(RequestParams type) {
        String endpointUrl = "";
        String baseUrl = this.properties.getProperty("faqapi");
        switch ((FaqRequestType) type) {
            case FAQ_SCAN:
                endpointUrl = this.properties.getProperty("FAQ_SCAN");
                break;
            case FAQ_ISVOICE:
                endpointUrl = this.properties.getProperty("FAQ_IF_SUPPORT_VOICE_INTERFACE");
                break;
            case FAQ_ANSWER_TIME:
                endpointUrl = this.properties.getProperty("FAQ_GET_AUDITIME");
                break;
            default:
        }
        LogUtil.debug(">>>>>>>>>>>>>>>>>"+ baseUrl + endpointUrl);
        return baseUrl + endpointUrl;
    }

    /**
     * Returns a new map on each call. Per-request inputs come from type.getMap(). A missing key
     * reads as null, which string concatenation writes as the text "null" into the digest input,
     * and which is stored as a null value in params. Each pkey is the MD5 hex of a case-specific
     * concatenation. The order of the pieces differs from case to case and changes the digest, so
     * keep each order exactly as written.
     */
    public Map<String, String> getParams(RequestParams type) {
        Map<String, String> params = new HashMap();
        // PERSONAL_KEY3 is only hashed into pkey and is never sent as a parameter.
        String personKey = this.properties.getProperty("PERSONAL_KEY3");
        // Drawn fresh on every call and sent as "random" in some cases, but never part of a
        // digest, so it varies the query without changing pkey.
        long l = new Random().nextLong();
        String appVersion = PhoneUtil.getVersionName(BaseApplication.context);
        // Token, longtime and user id come from the stored session; each case chooses which of
        // them are signed and which are only sent.
        String token = AppPreferences.getInstance2().getToken();
        String longtime = AppPreferences.getInstance2().getLongtime();
        String userId = UserSession.getUserId();
        String mkey = "";
        switch ((FaqRequestType) type) {
            case MAJOR:/*所有辅导*/
                // MAJOR signs a fixed device id "0" with time, token and key, giving the input
                // "0"+T+K+P for time T, token K and key P. Here uid and seltype are sent empty,
                // and ltime is sent unsigned.
                String deviceID = "0";
                String p = deviceID + this.time + token + personKey;
                mkey = Md5Util.md5Utf8Hex(p);
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("pkey", mkey);
                params.put("time", this.time);
                params.put("uid", "");
                params.put("seltype", "");
                params.put("deviceID", deviceID);
                break;
            case FAQ_ESSE:/*精华*/
                String subjectIDE = type.getMap().get("subjectID");
                String isFree = type.getMap().get("isFree");
                // The literal "1" matches the platformSource value sent alongside. For example,
                // subjectID "5", version "3.2" and time T give the input "513.2"+T+key. isFree is
                // sent but not signed.
                String pessene = subjectIDE + "1" + appVersion + time + personKey;
                mkey = Md5Util.md5Utf8Hex(pessene);
                params.put("boardID", "");
                params.put("chapterNum", "");
                params.put("eduSubjectID", subjectIDE);
                params.put("faqIDs", "");
                params.put("isFree", isFree);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("questionID", "");
                // siteID is taken from SourceIdResolver and is not part of the digest.
                params.put("siteID", SourceIdResolver.getSourceId());
                params.put("time", this.time);
                params.put("version", appVersion);
                break;
            case FAQ_QUESTION_INFO_URL:/*题目答疑*/
                String QNo = type.getMap().get("QNo");
                String siteCourseID = type.getMap().get("siteCourseID");
                // Signs the question number and site course, with no user id or token involved.
                String paths = QNo + siteCourseID + "1" + appVersion + time + personKey;
                mkey = Md5Util.md5Utf8Hex(paths);
                params.put("QNo", QNo);
                params.put("siteCourseID", siteCourseID);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", appVersion);
                params.put("random", String.valueOf(l));
                break;
            case FAQ_MY_URL:/*我的答疑*/
                String serachID = type.getMap().get("serachID");
                String mytype = type.getMap().get("type");
                // FAQ_MY_URL and FAQ_ABOUT_URL build identical parameters and digests. They reach
                // different endpoints only through the path getUrl picks.
                String paths2 = userId + serachID + "1" + appVersion + time + personKey;
                mkey = Md5Util.md5Utf8Hex(paths2);
                params.put("serachID", serachID);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", userId);
                params.put("version", appVersion);
                params.put("type", mytype);
                params.put("random", String.valueOf(l));
                break;
            case FAQ_ABOUT_URL:/*相关答疑*/
                String serachId = type.getMap().get("serachID");
                String typee = type.getMap().get("type");
                String paths3 = userId + serachId + "1" + appVersion + time + personKey;
                mkey = Md5Util.md5Utf8Hex(paths3);
                params.put("serachID", serachId);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", userId);
                params.put("version", appVersion);
                params.put("type", typee);
                params.put("random", String.valueOf(l));
                break;
            case FAQ_MAIN_URL:/*答疑主界面*/
                String boradId = type.getMap().get("boradId");
                String courseID = type.getMap().get("courseID");
                String eduSubjectID = type.getMap().get("eduSubjectID");
                String types = type.getMap().get("type");
                // Only the user id and the fixed pieces are signed; the board, course and type
                // values are sent unsigned.
                String path = userId + "1" + appVersion + time + personKey;
                mkey = Md5Util.md5Utf8Hex(path);
                params.put("boardID", boradId);
                params.put("faqID", "");
                params.put("noAnswerfaqIDs", "");
                params.put("eduSubjectID", courseID);
                params.put("courseID", courseID);
                params.put("type", types);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", userId);
                params.put("version", appVersion);
                params.put("random", String.valueOf(l));
                break;
            case FAQ_FREE_COUNT:/*免费答疑次数*/
                // Here time comes before "1" and the token is appended last. For user "7", time T
                // and version V the input is "7"+T+"1"+V+key+token.
                String path2 = userId + time + "1" + appVersion + personKey + token;
                mkey = Md5Util.md5Utf8Hex(path2);
                params.put("ltime", longtime);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("uid", userId);
                params.put("version", appVersion);
                params.put("random", String.valueOf(l));
                break;
            case FAQ_UPLOAD_IMAGE:/*图片上传*/
                // Carries no user id in either digest or parameters; the request is tied to the
                // session only through the token in the digest and the ltime parameter.
                String paths4 = time + "1" + appVersion + personKey + token;
                mkey = Md5Util.md5Utf8Hex(paths4);
                params.put("ltime", longtime);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", appVersion);
                break;
            case FAQ_GETFAQLIST:/*答疑详情*/
                String siteCourse = type.getMap().get("siteCourseID");
                String qId = type.getMap().get("qNo");
                String topicID = type.getMap().get("topicID");
                String faqID = type.getMap().get("faqID");
                String user = type.getMap().get("userID");
                // A qNo stored as the four-character text "null" is cleared, so both the digest
                // and QNo use an empty string instead.
                if ("null".equals(qId)) {
                    qId = "";
                }
                String ERT = qId + siteCourse + "1" + appVersion + time + personKey;
                mkey = Md5Util.md5Utf8Hex(ERT);
                // topicID, userID and faqID are added only together, and only when
                // StringUtils.isEmpty reports topicID as non-empty. This userID comes from the map
                // rather than the session, and none of the three is signed.
                if (!StringUtils.isEmpty(topicID)) {
                    params.put("topicID", topicID);
                    params.put("userID", user);
                    params.put("faqID", faqID);
                }
                params.put("QNo", qId);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("siteCourseID", siteCourse);
                params.put("time", time);
                params.put("version", appVersion);
                params.put("random", String.valueOf(l));
                break;
            case FAQ_EXAM_QUESTION:/*查看原题*/
                String questionID = type.getMap().get("questionID");
                // Token is last here, after the key, unlike FAQ_CAPTER and FAQ_CATEGORY where it
                // precedes the key.
                String paths5 = questionID + "1" + appVersion + time + personKey + token;
                mkey = Md5Util.md5Utf8Hex(paths5);
                params.put("ltime", longtime);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("questionID", questionID);
                params.put("time", time);
                params.put("version", appVersion);
                break;
            case FAQ_CAPTER:/*章节选择*/
                // The value stored under "baseBoradID" is sent as "listID" and signed ahead of the
                // category.
                String base = type.getMap().get("baseBoradID");
                String category = type.getMap().get("categoryID");
                String paths6 = base + category + "1" + appVersion + time + token + personKey;
                mkey = Md5Util.md5Utf8Hex(paths6);
                params.put("categoryID", category);
                params.put("listID", base);
                params.put("ltime", longtime);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", appVersion);
                params.put("random", String.valueOf(l));
                break;
            case FAQ_CATEGORY:/*提问类别*/
                String boardID = type.getMap().get("boardID");
                // The local categoryID is the digest input, built from boardID.
                String categoryID = boardID + "1" + appVersion + time + token + personKey;
                mkey = Md5Util.md5Utf8Hex(categoryID);
                params.put("boardID", boardID);
                params.put("ltime", longtime);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", appVersion);
                params.put("random", String.valueOf(l));
                break;
            case FAQ_BORAD:/*答疑板列表*/
                String subjectID = type.getMap().get("subjectID");
                // Signs user and subject with the token before the key; unlike most cases, no
                // random parameter is sent.
                String paths7 = userId + subjectID + "1" + appVersion + time + token + personKey;
                mkey = Md5Util.md5Utf8Hex(paths7);
                params.put("ltime", longtime);
                params.put("platformSource", "1");
                params.put("siteID", SourceIdResolver.getSourceId());
                params.put("subjectID", subjectID);
                params.put("time", time);
                params.put("version", appVersion);
                params.put("uid", userId);
                params.put("pkey", mkey);
                break;
            case FAQ_ISVOICE:/*是否支持语音*/
                String bordId = type.getMap().get("boardID");
                String paths8 = bordId + "1" + appVersion + time + personKey + token;
                mkey = Md5Util.md5Utf8Hex(paths8);
                params.put("boardID", bordId);
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", appVersion);
                break;
            case FAQ_ANSWER_TIME:/*回复时间*/
                String boradId2 = type.getMap().get("boardID");
                // The user id is read from UserSession again, the same source as userId. The order
                // user, board, time, "1" differs from FAQ_ISVOICE even though both send boardID.
                String paths9 = UserSession.getUserId() + boradId2 + time + "1" + appVersion + personKey + token;
                mkey = Md5Util.md5Utf8Hex(paths9);
                params.put("ltime", longtime);
                params.put("boardID", boradId2);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", UserSession.getUserId());
                params.put("version", appVersion);
                break;
            case FAQ_USERQUESTION:/*用户答疑信息*/
                // updateFaqID and size are sent but not signed. updateFaqID is omitted when
                // absent, while size is put as "count" even when null.
                String updateFaqID = type.getMap().get("updateFaqID");
                String boardId = type.getMap().get("boardID");
                String size = type.getMap().get("size");
                String paths10 = userId + boardId + "1" + appVersion + time + token + personKey;
                mkey = Md5Util.md5Utf8Hex(paths10);
                if (updateFaqID != null) {
                    params.put("updateFaqID", updateFaqID);
                }
                params.put("boardID", boardId);
                params.put("count", size);
                params.put("ltime", longtime);
                params.put("pkey", mkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("uid", userId);
                params.put("version", appVersion);
                params.put("random", String.valueOf(l));
                break;
            default:
                break;
        }

        // Added after the switch, so every type gets appFlag; for a type with no case it is the
        // only entry.
        params.put("appFlag", "1");

        return params;
    }
}
