/*
 * Builds the endpoint URLs and signed parameter maps for FAQ requests, reading paths and keys from
 * the inherited properties. Every method casts its RequestParams to the FaqUploadType enum, whose
 * constant picks the branch and whose faqAskInfo supplies the payload. getUrl handles image
 * lookups: it joins the "mobileapi" base with the interface path and appends the map from
 * getParams. getUploadUrl picks a save interface for the three upload kinds and returns the bare
 * URL. getParams fills the shared and per-kind fields and an MD5 pkey over a fixed concatenation
 * that includes PERSONAL_KEY3 and the user token.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.faq.ask.FaqPointRule;
import com.obdera.accmobile.faq.entity.FaqAskChapter;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqExam;
import com.obdera.accmobile.faq.entity.FaqJy;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FaqRequestBuilder extends BaseConfig {

    //把字符串空变成字符串空""
    private String nullToEmpty(String str) {
        // Both a real null and the literal text "null" become "", so a value that was stringified
        // from null is not sent as the word "null"; any other string, including "", is returned
        // unchanged.
        if (str == null || "null".equals(str))
            return "";
        return str;
    }

    public String getUrl(RequestParams requestParams) {
        // The cast means only FaqUploadType constants are accepted; any other RequestParams
        // implementation throws ClassCastException here.
        FaqUploadType faqUploadType = (FaqUploadType) requestParams;
        String baseURl = properties.getProperty("mobileapi");

        String requrl = "";
        // Only IMAGE_URL sets a path, so for any other constant requrl stays empty and the URL is
        // the base alone.
        switch (faqUploadType) {
            case IMAGE_URL://获取图片
                requrl = properties.getProperty("FAQ_PICTURE_REQUEST_INTERFACE");
                LogUtil.debug(">>>>>>>>>>>>>>>>>>>" + requrl);
                break;
        }
        String url = baseURl + requrl;
        // The query parameters come from getParams, whose IMAGE_URL branch supplies appFlag, pkey,
        // platformSource, time, siteID and version.
        String builder = StringUtil2.buildUrl(url, getParams(requestParams));
        return builder;
    }

    //获取上传问题的Url
    public String getUploadUrl(RequestParams requestParams) {

        FaqUploadType faqUploadType = (FaqUploadType) requestParams;
        String baseURl = properties.getProperty("");

        String requrl = "";
        // Each upload kind maps to its own save-interface property; a constant without a case
        // leaves requrl empty.
        switch (faqUploadType) {
            case UPLOAD_FAQ://上传问题
                requrl = properties.getProperty("FAQ_SAVE_FAQ_INTERFACE");
                break;
            case UPLOAD_FAQ_EXAM://上传习题的问题
                requrl = properties.getProperty("FAQ_SAVE_QUESTION_FAQ_INTERFACE");
                break;
            case UPLOAD_FAQ_VEDIO://上传视频的问题
                requrl = properties.getProperty("FAQ_SAVE_FAQ_LECTURE_INTERFACE");
                break;
        }
        // Unlike getUrl, no parameters are appended here.
        String url = baseURl + requrl;
        return url;
    }

    //获取参数
    public Map<String, String> getParams(RequestParams requestParams) {
        FaqUploadType uploadType = (FaqUploadType) requestParams;
        Map<String, String> map = new HashMap<String, String>();
        String personl_key = properties.getProperty("PERSONAL_KEY3");
        // date is computed once and feeds both the pkey hash and the "time" field, so the two
        // always agree; recomputing it for one of them could land on a different second and break
        // the match.
        String date = DateUtil.formatDateTime(new Date());
        // A fresh random long per call, which may be negative, for example "-4512".
        String random = String.valueOf(new Random().nextLong());
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String userToken = AppPreferences.getInstance2().getToken();
        String longTime = AppPreferences.getInstance2().getLongtime();
        String userId = UserSession.getUserId();


        FaqAskInfo faqAskInfo = uploadType.faqAskInfo;
        FaqExam faqExam = null;
        //章节信息，用来放进map的
        FaqAskChapter faqChapter = null;
        FaqJy faqJy = null;
        // The sub-objects are read only when faqAskInfo is set; the upload branches below
        // dereference faqAskInfo directly, UPLOAD_FAQ_EXAM also needs faqExam and UPLOAD_FAQ_VEDIO
        // also needs faqJy to be non-null.
        if (faqAskInfo != null) {
            faqExam = faqAskInfo.getFaqExam();
            faqChapter = faqAskInfo.getFaqChapter();
            faqJy = faqAskInfo.getFaqJy();
        }

        String appFlag = "1";

        //公有的数据
        map.put("appFlag", appFlag);
        switch (uploadType) {
            //上传问题
            case UPLOAD_FAQ:
                //pkey=MD5(uid + appFlag + version + time + PERSONAL_KEY3 + token)
                String uid = userId;
                String boardID = faqAskInfo.getBoardID();
                String categoryID = faqAskInfo.getCategoryID();
                String majorID = faqAskInfo.getMajorID();
                //章节
                String allowVoice = faqAskInfo.getIsVioce();
                HashMap<String, String> chapterMap = null;
                if (faqChapter != null) {
                    chapterMap = faqChapter.getChapterMap();
                }
                String content = faqAskInfo.getContent();
                String userName = faqAskInfo.getUserName();
                String title = faqAskInfo.getAskTitle();
                // The order of concatenation fixes the hash input: with uid "7", appFlag "1" and
                // version "2.0", the string hashed is "712.0" followed by date, the personal key
                // and the token.
                String pkey = Md5Util.md5Utf8Hex(uid + appFlag + version + date + personl_key + userToken);
                String platformSource = "1";
                long askType = faqAskInfo.getAskType();
                String topicID = faqAskInfo.getTopicID();
                map.put("allowVoice", nullToEmpty(allowVoice));
                map.put("boardID", nullToEmpty(boardID));
                map.put("categoryID", nullToEmpty(categoryID));
                //遍历章节map
                if (chapterMap != null) {
                    // Chapter entries are copied under their own keys without nullToEmpty; they
                    // overwrite allowVoice, boardID or categoryID if keys collide, and any later
                    // put with the same key overwrites them.
                    for (Map.Entry<String, String> stringStringEntry : chapterMap.entrySet()) {
                        String key = stringStringEntry.getKey();
                        String val = stringStringEntry.getValue();
                        LogUtil.debug(">>>>key " + key);
                        LogUtil.debug(">>>>val " + val);
                        map.put(key, val);
                    }
                }
                map.put("content", nullToEmpty(content));
                // ltime and uid are put without nullToEmpty, so a null there stays a null value in
                // the HashMap.
                map.put("ltime", longTime);
                map.put("majorID", nullToEmpty(majorID));
                map.put("platformSource", platformSource);
                map.put("pkey", pkey);
                map.put("time", date);
                map.put("uid", uid);
                //askType为0且有话题id时才传topicID
                if (askType == 0 && topicID != null) {
                    map.put("topicID", nullToEmpty(topicID));
                }
                map.put("userName", nullToEmpty(userName));
                map.put("title", nullToEmpty(title));
                map.put("random", random);
                map.put("version", version);
                break;
            //上传习题的问题
            case UPLOAD_FAQ_EXAM:
                //pkey=MD5(uid + boardID + qNo + appFlag + version + time + PERSONAL_KEY3 + token)
                String siteCourseID = faqExam.getSiteCourseID();
                String qNo = faqExam.getQNo();
                String isVoice = faqAskInfo.getIsVioce();
                // chapterNum is declared in the switch block, so the UPLOAD_FAQ_VEDIO case below
                // reuses this variable.
                String chapterNum = "";
                if (faqChapter != null) {
                    chapterNum = faqChapter.getChapterNum();
                }
                // This hash places boardID and qNo right after the user id, yet boardID itself is
                // not sent as a field in this branch.
                String pkey_2 = Md5Util.md5Utf8Hex(userId + faqAskInfo.getBoardID() + qNo + appFlag + version + date + personl_key + userToken);
                map.put("", nullToEmpty(qNo));
                map.put("categoryID", nullToEmpty(faqAskInfo.getCategoryID()));
                map.put("chapterNum", nullToEmpty(chapterNum));
                map.put("content", nullToEmpty(faqAskInfo.getContent()));
                map.put("isVoice", nullToEmpty(isVoice));
                map.put("ltime", longTime);
                map.put("pkey", pkey_2);
                map.put("platformSource", "1");
                map.put("siteCourseID", nullToEmpty(siteCourseID));
                map.put("time", date);
                map.put("title", nullToEmpty(faqAskInfo.getAskTitle()));
                map.put("uid", userId);
                map.put("userName", nullToEmpty(faqAskInfo.getUserName()));
                map.put("version", version);
                map.put("random", random);
                break;
            //上传视频的问题
            case UPLOAD_FAQ_VEDIO:
                String content1 = faqAskInfo.getContent();
                String lecFromStr = faqJy.getLecFromStr();//课程来源名称
                String jy_No = faqJy.getJy_No();
                String cwID = faqJy.getCwId();

                // The video pkey uses the lecture's siteCourseID and Jy_No where the exam pkey
                // used boardID and qNo.
                String pkey_3 = Md5Util.md5Utf8Hex(userId + faqJy.getSiteCourseID()
                        + faqJy.getJy_No() + appFlag + version + date + personl_key + userToken);
                map.put("", jy_No);
                // categoryID here is the number from FaqPointRule.getPointCost turned into text,
                // not the category of the ask info.
                map.put("categoryID", nullToEmpty(String.valueOf(FaqPointRule.getPointCost(""))));
                if (faqChapter != null) {
                    chapterNum = faqChapter.getChapterNum();
                    map.put("chapterNum", nullToEmpty(chapterNum));
                } else {
                    map.put("chapterNum", "");
                }
                map.put("content", nullToEmpty(content1));
                map.put("lecFromStr", nullToEmpty(lecFromStr));
                map.put("ltime", longTime);
                map.put("pkey", pkey_3);
                map.put("platformSource", "1");

                map.put("siteCourseID", nullToEmpty(faqJy.getSiteCourseID()));
                map.put("time", date);
                map.put("userName", nullToEmpty(faqAskInfo.getUserName()));
                map.put("title", nullToEmpty(faqAskInfo.getAskTitle()));
                map.put("uid", userId);
                map.put("Jy_url", nullToEmpty(faqJy.getJy_url()));
                map.put("version", version);
                map.put("random", random);
                //空键最后换成课件id
                map.put("", nullToEmpty(cwID));
                break;
            //获取图片
            case IMAGE_URL:
                // This pkey hashes only appFlag, version and date, with no personal key or token,
                // because no user fields are sent for image lookups.
                map.put("pkey", Md5Util.md5Utf8Hex(appFlag + version + date + ""));
                map.put("platformSource", "1");
                map.put("time", date);
                // siteID is sent only for image lookups.
                map.put("siteID", SourceIdResolver.getSourceId());
                map.put("version", version);
                break;
        }
        // A new map is built on each call, so callers may change it without touching other
        // requests.
        return map;
    }
}
