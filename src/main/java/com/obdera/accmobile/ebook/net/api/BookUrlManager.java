/*
 * Turns an EbookApiType constant, and the inputs a caller stored on it, into a signed request URL.
 * getUrl joins a base host property (courseapi or mobileapi) with a per-endpoint path property. It
 * then passes that address and the map from getParams to StringUtil2.buildUrl. getParams reads the
 * session uid, token, long time, app version and source id fresh on every call. It signs each
 * request with an MD5 hex over a call-specific concatenation that ends in a key property. Callers
 * must addParam their inputs on the constant before calling getUrl, because getParams reads them
 * back through getMap.
 */
package com.obdera.accmobile.ebook.net.api;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @描述: 图书Url计算规则
 */
public class BookUrlManager extends BaseConfig {

    /**
     * Held for the rest of the process once getInstance has created it.
     */
    private static BookUrlManager instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static BookUrlManager getInstance() {
        if (instance == null) {
            instance = new BookUrlManager();
        }
        return instance;
    }

    /**
     * The result is the host property followed by the endpoint path property, with the query from
     * getParams appended by StringUtil2.buildUrl; unsupported types yield an empty string and no
     * parameters are built.
     */
    public String getUrl(RequestParams param) {
        String reqUrl = "";
        String domain = "";
        // The cast throws ClassCastException for any RequestParams that is not an EbookApiType.
        switch ((EbookApiType) param) {
            case GETSHLEFUSERBUYBOOK:
                domain = properties.getProperty("courseapi")
                        + properties.getProperty("GETSHLEFUSERBUYBOOK");
                break;
            case GETTUTORSHIP:
                domain = properties.getProperty("courseapi")
                        + properties.getProperty("GETTUTORSHIP");
                break;
            case GETTUTORSHIPSUBJECT:
                domain = properties.getProperty("courseapi")
                        + properties.getProperty("GETTUTORSHIPSUBJECT");
                break;
            case GETSUBJECTBOOKS:
                domain = properties.getProperty("courseapi")
                        + properties.getProperty("GETSUBJECTBOOKS");
                break;
            // Reuses the GETSUBJECTBOOKS path; the two types differ only in what getParams sends
            // (isEbook, productType and destine here, categoryID there).
            case GETSCREENSUBJECTBOOKS:
                domain = properties.getProperty("courseapi")
                        + properties.getProperty("GETSUBJECTBOOKS");
                break;
            case GETBOOKDETAILS:// 获取图书的详情
                domain = properties.getProperty("courseapi")
                        + properties.getProperty("GETBOOKDETAILS");
                break;
            case GETCITYCLASSIFYSCREEN:// 获取书城分类筛选列表
                domain = properties.getProperty("courseapi")
                        + properties.getProperty("GETCITYCLASSIFYSCREEN");
                break;
            case GETBOOKCATELOG:// 获取电子书目录
                domain = properties.getProperty("courseapi")
                        + properties.getProperty("GETBOOKCATELOG");
                break;
            case GETSHLEFBUYBOOKDOWLOADURL:// 获取书架已购买图书下载地址
                domain = properties.getProperty("courseapi")
                        + properties.getProperty("GETSHLEFBUYBOOKDOWLOADURL");
                break;
            // From here on the host is mobileapi rather than courseapi.
            case GETFREEBOOKCLASSIFY:// 获取免费图书分类
                domain = properties.getProperty("mobileapi")
                        + properties.getProperty("GETFREEBOOKCLASSIFY");
                break;
            case GETCLASSIFYBOOKDETAILS:// 免费图书分类下的列表
                domain = properties.getProperty("mobileapi")
                        + properties.getProperty("GETCLASSIFYBOOKDETAILS");
                break;
            case GETBOOKDETAILSANDCOMMEND:// 获取免费书详情及推荐图书
                domain = properties.getProperty("mobileapi")
                        + properties.getProperty("GETBOOKDETAILSANDCOMMEND");
                break;
            // GETDATA, GETCITY, GETSHELFDATA, GETDETAILS and PUBLISHSPEECHURL land here, so
            // getParams is never called for them.
            default:
                return "";
        }
        // getParams runs only after a path was found, so time and pkey are taken at the moment the
        // URL is built.
        reqUrl = StringUtil2.buildUrl(domain, getParams(param));
        return reqUrl;
    }

    /**
     * Builds the signed query parameters for each call. Every pkey is Md5Util.md5Utf8Hex over a
     * fixed concatenation, and the server presumably recomputes it. Reordering the pieces, or
     * changing a value after signing, breaks the signature.
     */
    public Map<String, String> getParams(RequestParams param) {
        // A fresh map on each call, so output entries never carry over between requests; inputs
        // are read from the constant's own map instead.
        Map<String, String> params = new HashMap<>();
        // Read once and used both inside the signed text and as the time parameter, so the two
        // always match within one call.
        String time = DateUtil.formatDateTime(new Date());
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        // Read up front for every type, even types that ignore some of them; token enters several
        // signatures but no branch sends it as a parameter.
        String uid = UserSession.getUid();
        String token = AppPreferences.getInstance2().getToken();
        String longTime = AppPreferences.getInstance2().getLongtime();
        // PERSONAL_KEY3 signs the courseapi calls; the three mobileapi branches read PERSONAL_KEY
        // directly instead.
        String personalKey3 = properties.getProperty("PERSONAL_KEY3");
        String siteID = SourceIdResolver.getSourceId();
        String pkey = "";
        switch ((EbookApiType) param) {
            // This branch and the GETBOOKCATELOG and GETSHLEFBUYBOOKDOWLOADURL branches return
            // early, so they carry no version parameter; every other handled type breaks out and
            // gets version added after the switch.
            case GETSHLEFUSERBUYBOOK:
                time = DateUtil.formatDateTime(new Date());
                // Signed text is only uid, time and key; for example uid "1001" gives "1001" +
                // time + key.
                pkey = Md5Util.md5Utf8Hex(uid + time + personalKey3);
                params.put("uid", uid);
                params.put("phoneType", "1");
                params.put("time", time);
                params.put("pkey", pkey);
                params.put("smallClassIDs", "");
                return params;
            case GETTUTORSHIP:
                // The literal "1" matches the platformSource value sent below; with version "5.2"
                // the signed text starts "5.21", followed by time and token.
                pkey = Md5Util.md5Utf8Hex(version + "1" + time + token + personalKey3);
                params.put("platformSource", "1");// 平台
                params.put("time", time);// 时间
                params.put("pkey", pkey);// 签名
                params.put("ltime", longTime);
                break;
            case GETTUTORSHIPSUBJECT:
                // courseEduID must already be on the constant; if it is absent, get returns null,
                // which concatenates into the signature as "null" and is put into the map as a
                // null value.
                Map<String, String> tutorShipSubjectMap = ((EbookApiType) param).getMap();
                String tutorshipCourseEduID = tutorShipSubjectMap.get("courseEduID");
                pkey = Md5Util.md5Utf8Hex(version + "1" + time + token + tutorshipCourseEduID + personalKey3);
                params.put("platformSource", "1");// 平台
                params.put("time", time);// 时间
                params.put("pkey", pkey);// 签名
                params.put("ltime", longTime);
                params.put("courseEduID", tutorshipCourseEduID);
                break;
            case GETSCREENSUBJECTBOOKS:
                Map<String, String> screenSubjectBooksMap = ((EbookApiType) param).getMap();
                String screenStartIndex = screenSubjectBooksMap.get("startIndex");
                String screenEndIndex = screenSubjectBooksMap.get("endIndex");
                String screenEduSubjectID = screenSubjectBooksMap.get("eduSubjectID");
                String screenCourseEduID = screenSubjectBooksMap.get("courseEduID");
                String screenIsEbook = screenSubjectBooksMap.get("isEbook");

                String screenProductType = screenSubjectBooksMap.get("productType");
                String destine = screenSubjectBooksMap.get("destine");

                // Only the paging bounds enter the signature; with startIndex "0" and endIndex
                // "19" the text is version + "1" + time + token + "019" + key, and the other
                // inputs travel unsigned.
                pkey = Md5Util.md5Utf8Hex(version + "1" + time + token + screenStartIndex + screenEndIndex + personalKey3);
                params.put("platformSource", "1");// 平台
                params.put("time", time);// 时间
                params.put("pkey", pkey);// 签名
                params.put("ltime", longTime);
                params.put("version", version);
                params.put("eduSubjectID", screenEduSubjectID);
                params.put("startIndex", screenStartIndex);// 记录开始索引
                params.put("endIndex", screenEndIndex);// 记录结束索引
                params.put("userID", uid);// 用户id
                params.put("courseEduID", screenCourseEduID);// 科目Id
                params.put("isEbook", screenIsEbook);// 是否是电子书
                params.put("productType", screenProductType);
                params.put("destine", destine);

                break;

            case GETSUBJECTBOOKS:
                Map<String, String> subjectBooksMap = ((EbookApiType) param).getMap();
                String startIndex = subjectBooksMap.get("startIndex");
                String endIndex = subjectBooksMap.get("endIndex");
                String eduSubjectID = subjectBooksMap.get("eduSubjectID");
                String courseEduID = subjectBooksMap.get("courseEduID");
                String categoryID = subjectBooksMap.get("categoryID"); // 分类
                // Same signature shape as the screened list: only startIndex and endIndex are
                // signed, while eduSubjectID, courseEduID and categoryID are sent unsigned.
                pkey = Md5Util.md5Utf8Hex(version + "1" + time + token + startIndex + endIndex + personalKey3);
                params.put("platformSource", "1");// 平台
                params.put("time", time);// 时间
                params.put("pkey", pkey);// 签名
                params.put("ltime", longTime);
                params.put("version", version);// 版本
                params.put("eduSubjectID", eduSubjectID);// 科目
                params.put("startIndex", startIndex);// 记录开始索引
                params.put("endIndex", endIndex);// 记录结束索引
                params.put("userID", uid);// 用户id
                params.put("courseEduID", courseEduID);// 科目Id
                if (!StringUtil2.isEmpty(subjectBooksMap.get("categoryID"))) {
                    params.put("categoryID", subjectBooksMap.get("categoryID"));// 分类
                }
                params.put("categoryID", categoryID);// 分类
                break;
            // 获取图书的详情
            case GETBOOKDETAILS:
                Map<String, String> param5Map = ((EbookApiType) param).getMap();
                // The input is read under the key "prodectId" but sent as productID, so callers
                // must store it under that exact key.
                String productID = param5Map.get("prodectId");
                // The order differs from the tutorship calls: uid, "1", productID, "1", then
                // version, time, token and key; uid "7" with productID "42" starts the text as
                // "71421".
                pkey = Md5Util.md5Utf8Hex(uid + "1" + productID + "1" + version + time + token + personalKey3);
                params.put("platformSource", "1");// 平台
                params.put("time", time);// 时间
                params.put("pkey", pkey);// 签名
                params.put("ltime", longTime);
                params.put("phoneType", "1");// 手机类型
                params.put("userID", uid);// 用户ID
                params.put("productID", productID);// 商品ID
                break;
            // 获取书城分类筛选列表
            case GETCITYCLASSIFYSCREEN:
                Map<String, String> param6Map = ((EbookApiType) param).getMap();
                String courseEduId = param6Map.get("courseEduID");
                // courseEduID leads the signed text, before "1" and version; userID is sent but
                // not signed.
                pkey = Md5Util.md5Utf8Hex(courseEduId + "1" + version + time + token + personalKey3);
                params.put("platformSource", "1");// 平台
                params.put("time", time);// 时间
                params.put("pkey", pkey);// 签名
                params.put("ltime", longTime);
                params.put("userID", "");// 用户ID
                params.put("courseEduID", courseEduId);// 科目ID
                break;
            // 获取电子书目录
            case GETBOOKCATELOG:
                Map<String, String> param7Map = ((EbookApiType) param).getMap();
                // The book id is read from the courseEduID key but sent under the name ebookid.
                String eBookId = param7Map.get("courseEduID");
                // Only the id, time and key are signed, and neither platformSource nor ltime is
                // sent.
                pkey = Md5Util.md5Utf8Hex(eBookId + time + personalKey3);
                params.put("time", time);
                params.put("pkey", pkey);
                params.put("ebookid", eBookId);
                return params;
            // 获取书架已购买图书下载地址
            case GETSHLEFBUYBOOKDOWLOADURL:
                Map<String, String> param8Map = ((EbookApiType) param).getMap();
                String ebookIDs = param8Map.get("ebookIDs");
                // ebookIDs is signed as the single string the caller stored, so the same string
                // must appear in the query.
                pkey = Md5Util.md5Utf8Hex(uid + ebookIDs + time + personalKey3);
                params.put("time", time);
                params.put("pkey", pkey);
                params.put("uid", uid);
                params.put("ebookIDs", ebookIDs);
                return params;
            // 获取免费图书分类
            case GETFREEBOOKCLASSIFY:
                // Signed text begins "1", siteID, "1", then version, time, token and PERSONAL_KEY.
                pkey = Md5Util.md5Utf8Hex("1" + siteID + "1" + version + time + token + properties.getProperty("PERSONAL_KEY"));
                params.put("platformSource", "1");
                params.put("foreignDisplay", "1");
                params.put("siteID", siteID);
                params.put("time", time);
                params.put("ltime", longTime);
                params.put("pkey", pkey);
                break;
            // 获取分类下的免费图书
            case GETCLASSIFYBOOKDETAILS:
                Map<String, String> param9Map = ((EbookApiType) param).getMap();
                String typeId = param9Map.get("typeID");
                String categoryIDClassify = param9Map.get("categoryID");
                // categoryID precedes typeID in the signed text; the order of the put calls below
                // has no effect on the signature.
                pkey = Md5Util.md5Utf8Hex(categoryIDClassify + typeId + "1" + version + time + token + properties.getProperty("PERSONAL_KEY"));
                params.put("platformSource", "1");
                params.put("siteID", siteID);
                params.put("time", time);
                params.put("ltime", longTime);
                params.put("pkey", pkey);
                params.put("version", version);
                params.put("categoryID", categoryIDClassify);
                params.put("typeID", typeId);
                break;
            case GETBOOKDETAILSANDCOMMEND:
                Map<String, String> param10Map = ((EbookApiType) param).getMap();
                String typeId2 = param10Map.get("typeID");
                String productIDClassify = param10Map.get("productID");
                // The string "3" followed by the int 1 concatenates to "31"; with productID "88"
                // and typeID "2" the text starts "88231" before version, and the "3" matches
                // otherBookNum below.
                pkey = Md5Util.md5Utf8Hex(productIDClassify + typeId2 + "3" + 1 + version + time + token + properties.getProperty("PERSONAL_KEY"));
                params.put("platformSource", "1");
                params.put("siteID", siteID);
                params.put("time", time);
                params.put("ltime", longTime);
                params.put("pkey", pkey);
                params.put("version", version);
                params.put("typeID", typeId2);
                params.put("productID", productIDClassify);
                params.put("otherBookNum", "3");
                break;
            // Reached only by direct calls for unlisted types, which get an empty map and no
            // version.
            default:
                return params;
        }
        // Runs for each branch that used break; for the two subject-book branches it overwrites
        // version with the same value.
        params.put("version", version);// 版本
        return params;
    }
}
