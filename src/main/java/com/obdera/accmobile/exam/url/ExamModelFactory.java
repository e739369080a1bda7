/*
 * Turns an ExamApiAction into a signed request URL. getPostUrl looks up a property key chosen per
 * action and prefixes its value with the examapi base, or the mobileapi base for
 * UPLOAD_COURSE_EDU_ID. buildParams joins action-specific parameters with user id, platform,
 * version, time, a configured key and the token, MD5-hashes the result into pkey, and writes pkey
 * and the common fields into the action's own parameter map. getUrl combines the two into a query
 * string. State is shared through the static userId and through the enum constant's map, which
 * keeps its entries between calls.
 */
package com.obdera.accmobile.exam.url;

import android.net.Uri;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.Map;

/**
 * 获取请求url及对应参数
 */
public class ExamModelFactory extends BaseConfig {

    /**
     * The public constructor also assigns this field, so any new ExamModelFactory replaces the one
     * getInstance returns.
     */
    private static ExamModelFactory instance;


    /**
     * Static and refreshed on every buildParams call, so all instances share the most recent
     * value.
     */
    private static String userId;


    /**
     * Read once at class load from BaseApplication.context, so that context must already be set
     * when this class is first used.
     */
    private static String appVersion = PackageUtil.getPackageInfo(BaseApplication.context).versionName;

    /**
     * Sent as a parameter and mixed into every per-action signature string below.
     */
    private static String platformSource = "1";
    /**
     * Both keys are read once at class load; PERSONAL_KEY1 is used only for UPLOAD_COURSE_EDU_ID
     * and PERSONAL_KEY3 for every other action.
     */
    private static String personalKey3 = AssetConfig.getInstance().getProperty2("PERSONAL_KEY3");
    private static String personalKey1 = AssetConfig.getInstance().getProperty2("PERSONAL_KEY1");

    /**
     * Added to the parameters only for UPLOAD_COURSE_EDU_ID.
     */
    private static String siteId = "1";    //网校id


    public ExamModelFactory() {
        instance = this;
    }


    /**
     * Lazy creation is synchronized so concurrent first calls share one instance.
     */
    public static synchronized ExamModelFactory getInstance() {
        if (null == instance) {
            instance = new ExamModelFactory();
        }
        return instance;
    }

    /**
     * 获取URL
     *
     * @param request 请求参数
     * @return 包含参数的URL
     */
    public String getUrl(RequestParams request) {
        // getPostUrl already calls buildParams for its log line; the second call here computes a
        // new time and pkey and overwrites both in the action's map, so the URL carries a matching
        // pair.
        String uri2 = getPostUrl(request);
        Map<String, String> params2 = buildParams(request);

        String url = appendQueryParams(uri2, params2);
        Logger.log("ModelFactory", "getUrl: " + url);
        return url;
    }

    /**
     * Adds each map entry to the URI as a query parameter, encoded by Uri.Builder; a null uri or
     * null map returns uri unchanged.
     */
    public String appendQueryParams(String uri, Map<String, String> params) {
        if (uri == null || params == null) {
            return uri;
        }

        Uri.Builder builder = Uri.parse(uri).buildUpon();
        // Parameter order follows the map's key set, which for a HashMap has no fixed order; the
        // server cannot rely on it.
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }

        return builder.toString();
    }


    /**
     * 提交参数的请求地址
     *
     * @param request 参数请求
     * @return url
     */
    public String getPostUrl(RequestParams request) {
        // Throws ClassCastException for any RequestParams that is not an ExamApiAction.
        ExamApiAction action = (ExamApiAction) request;
        String postUrl = "";
        //获取请求地址的前缀
        String home = AssetConfig.getInstance().getProperties().getProperty("examapi");
        // Both bases are read on every call, so they reflect the current AssetConfig properties.
        String mobileHome=AssetConfig.getInstance().getProperties().getProperty("mobileapi");
        String interfaceUrl = "";
        // Maps each action to the name of a property that holds its path, not to the path itself;
        // several names differ from the constant name, for example PAPER_SUBMIT uses
        // USER_PAPER_SUBMITCNT, so the key cannot be derived from name(). Every current constant
        // has a case; a new one without a case leaves interfaceUrl empty.
        switch (action) {
            case SAVE_FAV_QUESTIONS://"收藏";
                interfaceUrl = "EXAM_QZ_SAVE_FAV_QUESTIONS";
                break;
            case SAVE_BATCH_FAVQUESTIONS:
                interfaceUrl = "EXAM_SAVE_BATCH_FAVQUESTIONS";
                break;
            case SAVE_ERROR_QUESTIONS:// "保存错题";
                interfaceUrl = "EXAM_QZ_SAVE_ERROR_QUESTIONS";
                break;
            case UPDATE_ERROR_QUESTION:// "设为已解决"
                interfaceUrl = "EXAM_QZ_UPDATE_ERROR_QUESTION";
                break;
            case SAVE_POINTTEXT_QZ_RESULT:// "保存题目-知识点";
                interfaceUrl = "EXAM_SAVE_POINTTEXT_QZ_RESULT";
                break;
            case DELETE_FAV_QUESTIONS://"删除收藏";
                interfaceUrl = "EXAM_QZ_DELETE_FAV_QUESTIONS";
                break;
            case GET_QUESTION_BY_POINTID://"获取收藏题-知识点";
                interfaceUrl = "EXAM_QZ_GET_QUESTION_BY_POINTID";
                break;
            case GET_QUESTION_BY_SITECOURSEID://"收藏-我的";
                interfaceUrl = "EXAM_QZ_GET_QUESTION_BY_SITECOURSEID";
                break;
            case GET_MYERRORQUES_BY_SITECOURSE:// "获取错题-我的";
                interfaceUrl = "EXAM_QZ_GET_MYERRORQUES_BY_SITECOURSE";
                break;
            case GET_MYERRORQUES_BY_POINT:// "获取错题-知识点";
                interfaceUrl = "EXAM_QZ_GET_MYERRORQUES_BY_POINT";
                break;
            case GET_QUESTION_BY_EDUSUBJECTID://获取错题或者收藏-课程
                interfaceUrl = "EXAM_GET_QUESTION_BY_EDUSUBJECTID";
                break;
            case REMOVE_ERROR_QUESTIONS:
                interfaceUrl = "EXAM_REMOVE_ERROR_QUESTIONS";// "移除错题";
                break;
            case GET_PAPER_PARTS://"题型ID-试卷";
                interfaceUrl = "EXAM_GET_PAPER_PARTS";
                break;
            case GET_USER_PAPER_QUESTION_INFOS:
                interfaceUrl = "EXAM_GET_USER_PAPER_QUESTION_INFOS";// "记录详情";
                break;
            case GET_USER_PAPER_QUESTION_INFO:
                interfaceUrl = "EXAM_GET_USER_PAPER_QUESTION_INFO";// "记录摘要";
                break;
            case GET_USER_PAPER_SCORE:
                interfaceUrl = "EXAM_GET_USER_PAPER_SCORE";// "记录列表";
                break;
            case CENTER:
                interfaceUrl = "EXAM_QZ_CENTER_INTERFACE";// "考试中心";
                break;
            case PAPERPART:
                interfaceUrl = "EXAM_QZ_PAPERPART_INTERFACE";// "题型ID-考试中心";
                break;
            case PAPER:
                interfaceUrl = "EXAM_QZ_PAPER_INTERFACE";// "试卷";
                break;
            case PAPERQUESTIONALLINFOS:
                interfaceUrl = "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE";// "题目";
                break;
            case UPLOAD_COURSE_EDU_ID:
                interfaceUrl = "UPLOAD_COURSE_EDU_ID";// "上传选择的辅导Id";
                break;
            case SYNPAPERSCOREBATCH:
                interfaceUrl = "EXAM_QZ_SYNPAPERSCOREBATCH_INTERFACE";// "同步记录";
                break;
            case GET_QUESTION_BY_POINTTESTID:
                interfaceUrl = "EXAM_GET_QUESTION_BY_POINTTESTID";// "题目-知识点";
                break;
            case PAPER_SUBMIT:
                interfaceUrl = "USER_PAPER_SUBMITCNT";// "获取试卷已做次数";
                break;
            case EXAM_GET_QUES_RELATE_POINT_VIDEO://获取单个题目对应的知识点列表和视频列表
                interfaceUrl = "EXAM_GET_QUES_RELATE_POINT_VIDEO";// "获取单个题目对应的知识点列表和视频列表";
                break;
            case EXAM_GET_RELATE_VIDEO_URL://获取视频播放地址
                interfaceUrl = "EXAM_GET_RELATE_VIDEO_URL";// "获取视频播放地址";
                break;
            case EXAM_GET_USER_EDUSUBJECTID://获取我的收藏和我的错题科目列表
                interfaceUrl = "EXAM_GET_USER_EDUSUBJECTID";// "获取我的收藏和我的错题科目列表";
                break;
            case EXAM_GET_MY_ERROR_QUES_BY_EDUSUBJECTID://获得当前科目下或全部错题
                interfaceUrl = "EXAM_GET_MY_ERROR_QUES_BY_EDUSUBJECTID";// "获得当前科目下或全部错题";
                break;
            case EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID://获得当前科目下或全部收藏题
                interfaceUrl = "EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID";// "获得当前科目下或全部收藏题";
                break;
            case EXAM_GET_MY_FAVORITES_POINTS://获得我的收藏知识点
                interfaceUrl = "EXAM_GET_MY_FAVORITES_POINTS";// "获得我的收藏知识点";
                break;
            case EXAM_GET_MY_ERROR_POINTS://获得错题知识点
                interfaceUrl = "EXAM_GET_MY_ERROR_POINTS";// "获得错题知识点";
                break;
            default:
                break;
        }

        // Only the upload action uses the mobile base; if either the base or the path property is
        // missing, string concatenation puts the text null into the URL instead of failing.
        if(action==ExamApiAction.UPLOAD_COURSE_EDU_ID){
            postUrl = mobileHome + AssetConfig.getInstance().getProperties().getProperty(interfaceUrl);
        }else {
            postUrl = home + AssetConfig.getInstance().getProperties().getProperty(interfaceUrl);
        }

        // Calling buildParams here has side effects: it writes userID, pkey, time and the other
        // common fields into the action's map even when the caller only wants the URL.
        Logger.log("ModelFactory", "getPostUrl: " + StringUtil2.appendParams(postUrl, buildParams(request)));
        return postUrl;
    }


    /**
     * 生成参数
     *
     * @param request 请求
     * @return params
     */
    public Map<String, String> buildParams(RequestParams request) {
        // Same cast as in getPostUrl, with the same exception for other RequestParams types.
        ExamApiAction action = (ExamApiAction) request;
        // This same string goes into the signature and into the time parameter, so the server can
        // rebuild the hash from what it receives.
        String time = DateUtil.formatDateTime(new Date());
        // The token is hashed into pkey for most actions but is not added to the map here; ltime
        // is only sent as a parameter.
        String token = AppPreferences.getInstance2().getToken();
        String ltime = AppPreferences.getInstance2().getLongtime();

        // Used only by UPLOAD_COURSE_EDU_ID, both in its signature and as the appkey parameter.
        String appKey = PhoneUtil.getAppKey(BaseApplication.context);
        userId = UserSession.getUserId();
        // Falls back to the cached id from AppPreferences; if that is also empty it is only
        // logged, and the empty or null value is still used in the signature and the userID
        // parameter.
        if (TextUtils.isEmpty(userId)) {
            //从AppPreferences读缓存的userid
            userId = AppPreferences.getInstance2().getUusid();
            if (TextUtils.isEmpty(userId)) {
                Logger.log("ModelFactory", "ModelFactory" + ": userID is null");
            }
        }

        String pkey = "";


        String pkeyString = "";
        // Builds the text to hash; the field set and order differ per action and must match what
        // the server hashes. For SAVE_FAV_QUESTIONS with userId u1 and questionID q9 the string is
        // u1 + q9 + 1 + appVersion + time + PERSONAL_KEY3 + token.
        switch (action) {
            case SAVE_FAV_QUESTIONS://"收藏";
                pkeyString = userId + action.getMap().get("questionID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case SAVE_BATCH_FAVQUESTIONS:
                // No request-specific field is signed here, only user, platform, version, time,
                // key and token; SYNPAPERSCOREBATCH below follows the same pattern.
                pkeyString = userId + platformSource + appVersion + time + personalKey3 + token;
                break;
            case SAVE_ERROR_QUESTIONS:// "保存错题";
                pkeyString = userId + action.getMap().get("errorQuestions") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case UPDATE_ERROR_QUESTION:// "设为已解决";
                // Unlike most actions, the question id comes before userId.
                pkeyString = action.getMap().get("questionID") + userId + platformSource + appVersion + time + personalKey3 + token;
                break;
            case SAVE_POINTTEXT_QZ_RESULT:// "保存题目-知识点";
                pkeyString = userId + action.getMap().get("testID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case DELETE_FAV_QUESTIONS://"删除收藏";
                pkeyString = userId + action.getMap().get("questionID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_QUESTION_BY_POINTID://"获取收藏题-知识点";
                pkeyString = userId + action.getMap().get("pointID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_QUESTION_BY_SITECOURSEID://"收藏-我的";
                pkeyString = userId + action.getMap().get("siteCourseID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_MYERRORQUES_BY_SITECOURSE:// "获取错题-我的";
                pkeyString = userId + action.getMap().get("siteCourseID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_MYERRORQUES_BY_POINT:// "获取错题-知识点";
                pkeyString = userId + action.getMap().get("pointID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_QUESTION_BY_EDUSUBJECTID://"获取错题或者收藏-课程";
                pkeyString = userId + action.getMap().get("eduSubjectID") + action.getMap().get("type") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case REMOVE_ERROR_QUESTIONS:// "移除错题";
                pkeyString = userId + action.getMap().get("questionIDS") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_PAPER_PARTS://"题型ID-试卷";
                // userId is not part of this signature, but the userID parameter is still added
                // below.
                pkeyString = action.getMap().get("paperID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_USER_PAPER_QUESTION_INFOS:// "记录详情";
                // Two ids from the map come first, then userId.
                pkeyString = action.getMap().get("paperViewID") + action.getMap().get("paperScoreID") + userId + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_USER_PAPER_QUESTION_INFO:// "记录摘要";
                pkeyString = userId + action.getMap().get("paperScoreID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_USER_PAPER_SCORE:// "记录列表";
                pkeyString = userId + action.getMap().get("eduSubjectID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case CENTER:// "考试中心";
                // When logged out, userID is set to empty and userId is left out of the hash; this
                // clears any userID left on the shared constant by an earlier logged-in call, and
                // the check at the end keeps it from being replaced.
                if (!UserSession.isLoggedIn()) {
                    action.addParam("userID", "");
                    pkeyString = action.getMap().get("eduSubjectID") + platformSource + appVersion + time  + personalKey3+token;
                } else {
                    pkeyString = action.getMap().get("eduSubjectID")+ userId + platformSource + appVersion + time +  personalKey3 +token;
                }
                break;
            case PAPERPART:// "题型ID-考试中心";
                // PAPERPART and PAPER use the same signature, built from centerID alone plus the
                // common fields.
                pkeyString = action.getMap().get("centerID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case PAPER:// "试卷";
                pkeyString = action.getMap().get("centerID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case PAPERQUESTIONALLINFOS:// "题目";
                pkeyString = userId + action.getMap().get("paperViewID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case UPLOAD_COURSE_EDU_ID:// "上传选择的辅导Id";
                // The only signature that starts with appKey, places appVersion before
                // platformSource, uses PERSONAL_KEY1 and has no token.
                pkeyString = appKey + userId + appVersion + platformSource + time + personalKey1;
                //courseEduID 已添加
                break;
            case SYNPAPERSCOREBATCH:// "同步记录";
                pkeyString = userId + platformSource + appVersion + time + personalKey3 + token;
                break;
            case GET_QUESTION_BY_POINTTESTID:// "题目-知识点";
                pkeyString = action.getMap().get("testID") + action.getMap().get("pointOpenType") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case PAPER_SUBMIT:// "获取试卷已做次数";
                pkeyString = userId + action.getMap().get("paperViewID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            case EXAM_GET_QUES_RELATE_POINT_VIDEO://获取单个题目对应的知识点列表和视频列表
                // A missing entry gives null, which is concatenated as "null".
                String questionIdNew = action.getMap().get("questionID");
                // Here and in the next three signed cases the token comes before PERSONAL_KEY3,
                // the reverse of most other actions.
                pkeyString = questionIdNew + userId + platformSource + appVersion + time + token + personalKey3;
                break;
            case EXAM_GET_RELATE_VIDEO_URL://获取视频播放地址
                String videoID = action.getMap().get("videoID");
                String innerCwareID = action.getMap().get("innerCwareID");
                // This signature has no appVersion and no token.
                pkeyString = videoID + innerCwareID + userId + platformSource + time + personalKey3;
                break;
            case EXAM_GET_USER_EDUSUBJECTID://获取我的收藏和我的错题科目列表
                pkeyString = userId + platformSource + appVersion + time + token + personalKey3;
                break;
            case EXAM_GET_MY_ERROR_QUES_BY_EDUSUBJECTID://获得当前科目下或全部错题
            // Both subject-based question lists share one signature built from userId and
            // eduSubjectID.
            case EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID://获得当前科目下或全部收藏题
                String eduSubjectID = action.getMap().get("eduSubjectID");
                pkeyString = userId + eduSubjectID + platformSource + appVersion + time + token + personalKey3;
                break;
            case EXAM_GET_MY_FAVORITES_POINTS://获得我的收藏知识点
            // Both point lists share one signature, with PERSONAL_KEY3 before the token.
            case EXAM_GET_MY_ERROR_POINTS://获得错题知识点
                pkeyString = userId + action.getMap().get("eduSubjectID") + platformSource + appVersion + time + personalKey3 + token;
                break;
            default:
                break;
        }
        // The hex MD5 digest of the UTF-8 text becomes the pkey parameter.
        pkey = Md5Util.md5Utf8Hex(pkeyString);


        // Every action gets userID except CENTER while logged out, which keeps the empty value set
        // above.
        if (action != ExamApiAction.CENTER || UserSession.isLoggedIn()) {
            action.addParam("userID", userId);
        }
        // Only the upload action sends appkey and siteID.
        if (action == ExamApiAction.UPLOAD_COURSE_EDU_ID) {
            action.addParam("appkey", appKey);
            action.addParam("siteID", siteId);
            String courseEduId= action.getMap().get("courseEduID");
            action.addParam("courseEduID",courseEduId);
        }
        // The common fields are written last, replacing values with the same keys left from
        // earlier calls on this constant.
        action.addParam("appFlag", "1");
        action.addParam("pkey", pkey);
        action.addParam("time", time);
        action.addParam("ltime", ltime);
        action.addParam("version", appVersion);
        action.addParam("platformSource", platformSource);
        // Returns the constant's stored map itself, so keys added for earlier requests stay in it
        // and are sent again unless overwritten.
        return action.getMap();
    }

}
