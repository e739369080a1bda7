/*
 * Builds request URLs and signed parameter maps for FAQ, course, live-group and mailing endpoints,
 * keyed by FaqRequestType. buildUrl looks up an endpoint path under a property key, prefixes it
 * with the "faqapi" base and appends the map produced by buildParams. buildSimpleUrl returns only
 * the bare endpoint for a second group of types, so callers get those parameters from buildParams
 * themselves. buildParams reads the session user id, token, stored long time, app version and
 * current time, and for most types adds an MD5 digest "pkey" over a type-specific concatenation of
 * those values and a key from properties. Every URL part comes from the properties field inherited
 * from BaseConfig, and one shared instance is reached through getInstance.
 */
package com.obdera.accmobile.faq.net;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FaqRequest2 extends BaseConfig {

    /**
     * The instance is created when SingletonHolder is first initialized, which happens on the
     * first getInstance call, so loading FaqRequest2 alone builds nothing and no locking is
     * written here.
     */
    private static class SingletonHolder {
        private static final FaqRequest2 instance = new FaqRequest2();
    }

    public static FaqRequest2 getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public String buildUrl(RequestParams type) {
        // The cast means any RequestParams that is not a FaqRequestType throws ClassCastException.
        // Property key names do not always match the enum name; for example FAQ_BORAD reads
        // FAQ_COURSE_BOARD_INTERFACE.
        FaqRequestType reType = (FaqRequestType) type;
        String requestURL = null;
        // Properties.getProperty returns null for an absent key, and string concatenation then
        // puts the text "null" into the URL.
        String faqapi = properties.getProperty("faqapi");
        switch (reType) {
            case GET_COURSE_EDU: {
                requestURL = faqapi + properties.getProperty("GET_COURSE_EDU");
                break;
            }
            case GET_TYPE_BY_COURSEEDUID: {
                requestURL = faqapi + properties.getProperty("GET_TYPE_BY_COURSEEDUID");
                break;
            }
            case GET_ZIP_BY_COURSEEDUID: {
                requestURL = faqapi + properties.getProperty("GET_ZIP_BY_COURSEEDUID");
                break;
            }
            case GET_DATUM_ONLINELIST: {
                requestURL = faqapi + properties.getProperty("GET_DATUM_ONLINELIST");
                break;
            }
            case GET_SCHOLAR_SHIP: {
                requestURL = faqapi + properties.getProperty("GET_SCHOLAR_SHIP");
                break;
            }
            case LIVE_GROUP_GET_CLASS_INFO: {
                requestURL = faqapi + properties.getProperty("LIVE_GROUP_GET_CLASS_INFO");
                break;
            }
            case LIVE_GROUP_GET_IS_BIND_WECHAT: {
                requestURL = faqapi + properties.getProperty("LIVE_GROUP_GET_IS_BIND_WECHAT");
                break;
            }
            case LIVE_GROUP_BIND_WECHAT: {
                requestURL = faqapi + properties.getProperty("LIVE_GROUP_BIND_WECHAT");
                break;
            }
            case GET_CHECK_ISREAD: {
                requestURL = faqapi + properties.getProperty("GET_CHECK_ISREAD");
                break;
            }
            case GET_OTHER_QA:
                requestURL = faqapi + properties.getProperty("GET_OTHER_QA");
                break;
            case LIVE_GROUP_GET_SYNTHETICAL:
                requestURL = faqapi + properties.getProperty("LIVE_GROUP_GET_SYNTHETICAL");
                break;
            case FAQ_BORAD:
                requestURL = faqapi + properties.getProperty("FAQ_COURSE_BOARD_INTERFACE");
                break;
            case FAQ_CATEGORY:
                requestURL = faqapi + properties
                        .getProperty("FAQ_COURSE_CATEGORY_LIST_INTERFACE");
                break;
            case FAQ_CAPTER:
                requestURL = faqapi + properties
                        .getProperty("FAQ_COURSE_CATEGORY_CHAPTER_INTERFACE");
                break;
            case FAQ_EXAM_QUESTION:
                requestURL = faqapi + properties.getProperty("FAQ_GET_QUESTION_DETAIL");
                break;
            case FAQ_GETFAQLIST:
                requestURL = faqapi + properties.getProperty("FAQ_GET_QUELIST_BYID_INTERFACE");
                break;
            case FAQ_UPLOAD_IMAGE:
                requestURL = faqapi + properties.getProperty("FAQ_PICTURE_URL_INTERFACE");
                break;
            case FAQ_FREE_COUNT:
                requestURL = faqapi + properties.getProperty("FAQ_FREE_CONUNT");
                break;
            case FAQ_MAIN_URL:
                requestURL = faqapi + properties.getProperty("FAQ_COURSE_QUELIST_INTERFACE");
                break;
            case FAQ_ABOUT_URL:
                requestURL = faqapi + properties.getProperty("FAQ_COURSE_ABOUT_INTERFACE");
                break;
            case FAQ_MY_URL:
                requestURL = faqapi + properties.getProperty("FAQ_COURSE_MY_INTERFACE");
                break;
            case FAQ_QUESTION_INFO_URL:
                requestURL = faqapi + properties.getProperty("FAQ_COURSE_QUESTION_INTERFACE");
                break;
            case FAQ_ESSE:
                requestURL = faqapi + properties.getProperty("FAQ_ESSE");
                break;
            case MAJOR:
                requestURL = faqapi + properties.getProperty("COURSE_MAJOR_INTERFACE");
                break;
            // Types with no case here, such as those handled by buildSimpleUrl, leave requestURL
            // null while the error is logged.
            default:
                LogUtil.error(">>>>>>>>>>>>获取url地址失败");
                break;
        }
        // Because buildParams runs inside each call, every URL gets a fresh time and pkey, and for
        // some types a fresh random value, so two URLs built for the same type differ.
        requestURL = StringUtil2.appendParams(requestURL, buildParams(type));
        LogUtil.info(">>>>>>>>>>>>requestUrl=" + requestURL);
        return requestURL;
    }

    /**
     * Returns the endpoint with no parameters appended, for FAQ_ANSWER_TIME, FAQ_ISVOICE,
     * UPDATE_FAQ_ISREAD, FAQ_SCAN and SEND_MAIL_TO_DATUM; of these, FAQ_SCAN has no case in
     * buildParams and gets only appFlag there.
     */
    public String buildSimpleUrl(RequestParams type) {
        FaqRequestType reType = (FaqRequestType) type;
        String requestURL = null;
        String faqapi = properties.getProperty("faqapi");
        switch (reType) {
            case FAQ_ANSWER_TIME:
                requestURL = faqapi + properties.getProperty("FAQ_GET_AUDITIME");
                break;
            case FAQ_ISVOICE:
                requestURL = faqapi + properties.getProperty("FAQ_IF_SUPPORT_VOICE_INTERFACE");
                break;
            case UPDATE_FAQ_ISREAD:
                requestURL = faqapi + properties.getProperty("UPDATE_FAQ_ISREAD");
                break;
            case FAQ_SCAN:
                requestURL = faqapi + properties.getProperty("FAQ_SCAN");
                break;
            case SEND_MAIL_TO_DATUM:
                // SEND_MAIL_TO_DATUM is the only type in either builder whose base comes from
                // "mobileapi" instead of "faqapi".
                requestURL = properties.getProperty("mobileapi") + properties.getProperty("SEND_MAIL_TO_DATUM");
                break;
            default:
                LogUtil.error(">>>>>>>>>>>>获取url地址失败");
                break;
        }
        LogUtil.info(">>>>>>>>>>>>requestUrl=" + requestURL);
        return requestURL;
    }

    @Override
    public Map<String, String> buildParams(RequestParams type) {
        String pkey = null;
        Map<String, String> params = new HashMap<String, String>();
        FaqRequestType reType = (FaqRequestType) type;
        // The key from property PERSONAL_KEY3 is only ever concatenated into digest inputs and is
        // never put into the map.
        String key = properties.getProperty("PERSONAL_KEY3");
        // A new Random on each call; nextLong can be negative, so the string may start with a
        // minus sign. Several cases send it, but no digest includes it.
        String random = String.valueOf(new Random().nextLong());
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String token = AppPreferences.getInstance2().getToken();
        String longtime = AppPreferences.getInstance2().getLongtime();
        Date date = new Date();
        String time = DateUtil.formatDateTime(date);
        // uid is read once here and used by most user-bound cases, though FAQ_ANSWER_TIME asks
        // UserSession again.
        String uid = UserSession.getUserId();
        params.put("appFlag", "1");
        // Each digest input is plain string concatenation in a case-specific field order, and some
        // cases put key before token, so reordering any part changes the MD5. A null value from
        // getMap() is concatenated as the text "null". Example for GET_TYPE_BY_COURSEEDUID with
        // courseEduId "12", version "3.1" and token "t": the hashed text is "12" + "1" + "3.1" +
        // time + "t" + key.
        switch (reType) {
            case GET_COURSE_EDU:
                pkey = Md5Util.md5Utf8Hex("1" + version + time + token + key);
                break;
            case GET_TYPE_BY_COURSEEDUID:
                params.put("courseEduId", reType.getMap().get("courseEduId"));
                pkey = Md5Util.md5Utf8Hex(reType.getMap().get("courseEduId") + "1" + version + time + token + key);
                break;
            // Same parameters and digest layout as GET_TYPE_BY_COURSEEDUID and
            // GET_DATUM_ONLINELIST; only the URL chosen in buildUrl differs.
            case GET_ZIP_BY_COURSEEDUID:
                params.put("courseEduId", reType.getMap().get("courseEduId"));
                pkey = Md5Util.md5Utf8Hex(reType.getMap().get("courseEduId") + "1" + version + time + token + key);
                break;
            case GET_DATUM_ONLINELIST:
                params.put("courseEduId", reType.getMap().get("courseEduId"));
                pkey = Md5Util.md5Utf8Hex(reType.getMap().get("courseEduId") + "1" + version + time + token + key);
                break;
            case GET_SCHOLAR_SHIP:
                pkey = Md5Util.md5Utf8Hex("1" + version + time + token + key);
                break;
            case LIVE_GROUP_GET_CLASS_INFO:
                // userName is sent but not hashed; the digest covers uid, "1", version, time,
                // token and key.
                String userName = reType.getMap().get("userName");
                pkey = Md5Util.md5Utf8Hex(uid + "1" + version + time + token + key);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid);
                params.put("userName", userName);
                params.put("version", version);
                return params;
            case LIVE_GROUP_GET_IS_BIND_WECHAT:
                // Unlike LIVE_GROUP_GET_CLASS_INFO, version comes before the literal "1" in this
                // digest.
                pkey = Md5Util.md5Utf8Hex(uid + version + "1" + time + token + key);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid);
                params.put("version", version);
                return params;
            case LIVE_GROUP_BIND_WECHAT:
                String wxcode = reType.getMap().get("wxcode");
                // wxcode is hashed between uid and version and is also sent as its own parameter.
                pkey = Md5Util.md5Utf8Hex(uid + wxcode + version + "1" + time + token + key);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid);
                params.put("version", version);
                params.put("wxcode", wxcode);
                return params;
            case GET_CHECK_ISREAD:
                // These keys use a capital ID, unlike the courseEduId key read by earlier cases,
                // and the digest places eduSubjectID before courseEduID.
                String courseEduID = reType.getMap().get("courseEduID");
                String eduSubjectID = reType.getMap().get("eduSubjectID");
                pkey = Md5Util
                        .md5Utf8Hex(uid + eduSubjectID + courseEduID + "1" + version + time + token + key);
                params.put("courseEduID", courseEduID);
                params.put("eduSubjectID", eduSubjectID);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid);
                params.put("version", version);
                return params;
            case GET_OTHER_QA:
                String faqID = reType.getMap().get("faqID");
                // This digest has no token; after the break, the shared block still adds ltime,
                // time, version, platformSource and pkey.
                pkey = Md5Util.md5Utf8Hex(faqID + "1" + version + time + key);
                params.put("faqID", faqID);
                break;
            case LIVE_GROUP_GET_SYNTHETICAL:
                String courseCode = reType.getMap().get("courseCode");
                // weChat, qrCodeFlag and classID are sent but left out of the digest.
                String weChat = reType.getMap().get("weChat");
                String userName1 = reType.getMap().get("userName");
                pkey = Md5Util
                        .md5Utf8Hex(uid + userName1 + courseCode + "1" + version + time + token + key);
                params.put("courseCode", courseCode);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid);
                params.put("userName", userName1);
                params.put("version", version);
                params.put("weChat", weChat);
                params.put("qrCodeFlag", reType.getMap().get("qrCodeFlag"));
                params.put("classID", reType.getMap().get("classID"));
                return params;
            case FAQ_BORAD:
                String subjectID = reType.getMap().get("subjectID");
                pkey = Md5Util.md5Utf8Hex(uid + subjectID + "1" + version + time + token + key);
                params.put("ltime", longtime);
                params.put("platformSource", "1");
                // The user id goes under the name uid rather than userID here, and siteID from
                // SourceIdResolver is sent but not hashed.
                params.put("siteID", SourceIdResolver.getSourceId());
                params.put("subjectID", subjectID);
                params.put("time", time);
                params.put("version", version);
                params.put("pkey", pkey);
                params.put("uid", uid);
                return params;
            case FAQ_CATEGORY:
                String boardID = reType.getMap().get("boardID");
                pkey = Md5Util.md5Utf8Hex(boardID + "1" + version + time + token + key);
                params.put("boardID", boardID);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                params.put("random", random);
                return params;
            case FAQ_CAPTER:
                String categoryID = reType.getMap().get("categoryID");
                // The board id is read from baseBoradID and sent under the name listID; the digest
                // hashes it before categoryID.
                String boradID = reType.getMap().get("baseBoradID");
                pkey = Md5Util.md5Utf8Hex(boradID + categoryID + "1" + version + time + token + key);
                params.put("categoryID", categoryID);
                params.put("listID", boradID);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                params.put("random", random);
                return params;
            case FAQ_EXAM_QUESTION:
                String questionID = reType.getMap().get("questionID");
                // key comes before token here, the reverse of the order most cases use.
                pkey = Md5Util.md5Utf8Hex(questionID + "1" + version + time + key + token);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("questionID", questionID);
                params.put("time", time);
                params.put("version", version);
                return params;
            case FAQ_GETFAQLIST:
                String courseID = reType.getMap().get("siteCourseID");
                String QNo = reType.getMap().get("qNo");
                String topicID = reType.getMap().get("topicID");
                String faqID1 = reType.getMap().get("faqID");
                String userID = reType.getMap().get("userID");
                // A literal "null" string becomes empty before hashing, so the sent QNo and the
                // digest agree. Example: QNo "null" and siteCourseID "5" hash "" + "5" + "1" +
                // version + time + key, and QNo is sent as "".
                if ("null".equals(QNo)) {
                    QNo = "";
                }
                pkey = Md5Util.md5Utf8Hex(QNo + courseID + "1" + version + time + key);
                // The three topic fields are sent together only when topicID is non-empty; none of
                // them enters the digest, and this case sends no ltime.
                if (!StringUtils.isEmpty(topicID)) {
                    params.put("topicID", topicID);
                    params.put("userID", userID);
                    params.put("faqID", faqID1);
                }
                params.put("QNo", QNo);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("siteCourseID", courseID);
                params.put("time", time);
                params.put("version", version);
                params.put("random", random);
                return params;
            case FAQ_UPLOAD_IMAGE:
                // The digest starts with time and holds no request-specific field.
                pkey = Md5Util.md5Utf8Hex(time + "1" + version + key + token);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                return params;
            case FAQ_FREE_COUNT:
                pkey = Md5Util.md5Utf8Hex(uid + time + "1" + version + key + token);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("uid", uid);
                params.put("version", version);
                params.put("random", random);
                return params;
            case UPDATE_FAQ_ISREAD:
                String faqID2 = reType.getMap().get("faqID");
                pkey = Md5Util.md5Utf8Hex(faqID2 + "1" + version + time + token + key);
                params.put("faqID", faqID2);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                return params;
            case FAQ_MAIN_URL:
                // The courseID entry is sent twice, as eduSubjectID and as courseID, while faqID
                // and noAnswerfaqIDs go as empty strings. Only uid and the common values are
                // hashed, without token.
                String boradId = reType.getMap().get("boradId");
                String courseid = reType.getMap().get("courseID");
                String type1 = reType.getMap().get("type");
                pkey = Md5Util.md5Utf8Hex(uid + "1" + version + time + key);
                params.put("boardID", boradId);
                params.put("faqID", "");
                params.put("noAnswerfaqIDs", "");
                params.put("eduSubjectID", courseid);
                params.put("courseID", courseid);
                params.put("type", type1);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid);
                params.put("version", version);
                params.put("random", random);
                return params;
            case FAQ_ABOUT_URL:
            // FAQ_ABOUT_URL and FAQ_MY_URL share this body, so only the URL from buildUrl tells
            // the two requests apart.
            case FAQ_MY_URL:
                String serachID = reType.getMap().get("serachID");
                String type2 = reType.getMap().get("type");
                pkey = Md5Util.md5Utf8Hex(uid + serachID + "1" + version + time + key);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid);
                params.put("version", version);
                params.put("serachID", serachID);
                params.put("type", type2);
                params.put("random", random);
                return params;
            case FAQ_QUESTION_INFO_URL:
                String QNo1 = reType.getMap().get("QNo");
                String courseID1 = reType.getMap().get("siteCourseID");
                // The QNo key here has a capital Q, where FAQ_GETFAQLIST reads qNo, and the value
                // is hashed and sent as given.
                pkey = Md5Util.md5Utf8Hex(QNo1 + courseID1 + "1" + version + time + key);
                params.put("QNo", QNo1);
                params.put("siteCourseID", courseID1);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                params.put("random", random);
                return params;
            case FAQ_ESSE:
                String eduSubjectID1 = reType.getMap().get("subjectID");
                String isFree = reType.getMap().get("isFree");
                // The subjectID entry is sent as eduSubjectID; several fields go as empty strings,
                // and isFree and siteID are sent but not hashed.
                pkey = Md5Util.md5Utf8Hex(eduSubjectID1 + "1" + version + time + key);
                params.put("boardID", "");
                params.put("chapterNum", "");
                params.put("eduSubjectID", eduSubjectID1);
                params.put("faqIDs", "");
                params.put("isFree", isFree);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("questionID", "");
                params.put("siteID", SourceIdResolver.getSourceId());
                params.put("time", time);
                params.put("version", version);
                return params;
            case MAJOR:
                // This digest uses "0" where other cases use "1" and leaves out version; the map
                // has no version or platformSource, uid and seltype go as empty strings, and
                // deviceID is "0".
                pkey = Md5Util.md5Utf8Hex("0" + time + token + key);
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("pkey", pkey);
                params.put("time", time);
                params.put("uid", "");
                params.put("seltype", "");
                params.put("deviceID", "0");
                return params;
            case SEND_MAIL_TO_DATUM:
                params.put("courseEduName", reType.getMap().get("courseEduName"));
                params.put("datumUrl", reType.getMap().get("datumUrl"));
                params.put("emailAddress", reType.getMap().get("emailAddress"));
                params.put("userName", reType.getMap().get("userName"));
                pkey = Md5Util.md5Utf8Hex(reType.getMap().get("userName") + reType.getMap().get("emailAddress") + "1" + version + time + token + key);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                return params;
            case FAQ_USERQUESTION:
                // updateFaqID is added only when present, while a missing boardID or size is still
                // put as a null value; size is sent under the name count.
                String faqUpdateId = reType.getMap().get("updateFaqID");
                String faqBoorId = reType.getMap().get("boardID");
                String countNum = reType.getMap().get("size");
                pkey = Md5Util.md5Utf8Hex(uid + faqBoorId + "1" + version + time + token + key);
                if (faqUpdateId != null) {
                    params.put("updateFaqID", faqUpdateId);
                }
                params.put("boardID", faqBoorId);
                params.put("count", countNum);
                params.put("ltime", longtime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("uid", uid);
                params.put("version", version);
                params.put("random", random);
                return params;
            case FAQ_ANSWER_TIME:
                String boardID1 = reType.getMap().get("boardID");
                // Reads the user id from UserSession again, for both the digest and userID; time
                // comes before "1" and key before token.
                pkey = Md5Util.md5Utf8Hex(UserSession.getUserId() + boardID1 + time + "1" + version + key + token);
                params.put("ltime", longtime);
                params.put("boardID", boardID1);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", UserSession.getUserId());
                params.put("version", version);
                return params;
            case FAQ_ISVOICE:
                String voiceBoardID = reType.getMap().get("boardID");
                // Unlike most cases, ltime is fetched from preferences again here instead of
                // reusing longtime.
                pkey = Md5Util.md5Utf8Hex(voiceBoardID + "1" + version + time + key + token);
                params.put("boardID", voiceBoardID);
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                return params;
            // Types without a case, FAQ_SCAN among them, get only appFlag and no pkey.
            default:
                return params;
        }
        // Shared signing parameters for the cases that break out of the switch
        params.put("ltime", longtime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("version", version);
        return params;
    }
}
