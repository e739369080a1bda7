/*
 * Maps each FaqRequestType to its server URL and assembles the signed parameter set sent with it.
 * buildGetUrl picks a GET endpoint and appends the params from buildParams as a query string,
 * while buildPostUrl returns only the bare endpoint. buildParams writes the common fields into the
 * request type's own map. It then computes pkey as the MD5 hex of a per-endpoint concatenation of
 * values ending in the token and a personal key from properties, and stores it last.
 * Endpoint-specific values such as questionId or answerId must be added to the request type before
 * the call, since they are read back from its map.
 */
package com.telnofen.questionlibray.faqcontent.url;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;

import java.util.Date;
import java.util.Map;

/*
 * 类描述：url配置类
 */
public class FaqUrlBuilder extends BaseConfig {

public String buildGetUrl(RequestParams request) {
    // Types without a GET case keep the empty URL, yet still get their params built and appended.
    String url = "";
    switch ((FaqRequestType)request){
        case GET_QUESTION_DETAIL:
            url = ApiConfig.manageUrl + "/school/taxFaq/questionTax/getQuestionDetailList";
            break;
        case GET_ANSWER_DETAIL:
            url = ApiConfig.manageUrl + "/school/taxFaq/questionTax/getQuestionAnswerDetailList";
            break;
        case GET_JUBAO_LIST:
            url = ApiConfig.manageUrl + "/school/taxFaq/askReplay/getReportReasonsList";
            break;
        case PUT_REFUSE:
            url = ApiConfig.manageUrl + "/school/taxFaq/aboutAnswer/refuseQuestion";
            break;
        case SHARE_URL:
            url = ApiConfig.memberUrl + "/mobilewap/wap/school/tax/answerInit.shtm";
            break;
    }
    // buildParams writes into the request's shared map, so the returned query includes every param
    // previously added to this type.
    Map<String,String> map = buildParams(request);
    return StringUtil2.appendParams(url,map);
}

    public String buildPostUrl(RequestParams request) {
        // Only the five POST types have a case; anything else returns an empty string, and no
        // params are appended here.
        String url = "";
        switch ((FaqRequestType)request){
            case APPRECIATE://点赞
                url = ApiConfig.manageUrl + "/school/taxFaq/questionTax/insertAppreciate";
                break;
            case PUT_REPORT:  //举报
                url = ApiConfig.manageUrl + "/school/taxFaq/aboutAnswer/putReport";
                break;
            case PUT_ANSWER:  //提交答案
                url = ApiConfig.manageUrl + "/school/taxFaq/aboutAnswer/putAnswer";
                break;
            case ACCEPT_ANSWER:  //采纳答案
                url = ApiConfig.manageUrl + "/school/taxFaq/askReplay/acceptAnswer";
                break;
            case SUBMIT_PAY:  //支付接口
                url = ApiConfig.manageUrl + "/school/taxFaq/pay/submitPay";
                break;
        }
        return url;
    }

    public Map<String, String> buildParams(RequestParams request) {
        FaqRequestType faqType = (FaqRequestType) request;
        //公共参数
        String ltime = AppPreferences.getInstance().getLongtime();
        // Fixed platform source, also part of every signature string below.
        String platformSource = "1";//平台来源
        String version = PhoneUtil.getVersionName(BaseVolleyApplication.context);
        String typeFlag = ApiConfig.platformCode;
        // Formatted once so the same time value is both sent and hashed; a second call could
        // differ.
        String time = DateUtil.formatDateTime(new Date());
        String token = AppPreferences.getInstance().getToken();
        String personalKey = properties.getProperty("PERSONAL_KEY3");
        String pkey = "";
        // Common params are written before the switch so they are in the map when pkey and the
        // final map are read.
        faqType.addParam("platformSource", platformSource);
        faqType.addParam("ltime", ltime);
        faqType.addParam("time", time);
        faqType.addParam("typeFlag", typeFlag);
        faqType.addParam("version", version);
        //区分接口
        switch ((FaqRequestType)request){
            case APPRECIATE://点赞踩-- uid+typeFlag+answerId+operatType+platformSource+version+time+token+personalKey
                // uid is added from the session here, while answerId and operatType must already
                // be in the map.
                faqType.addParam("uid", UserSession.userId);
                String answerId = faqType.getMap().get("answerId");
                String operatType = faqType.getMap().get("operatType");
                // Concatenation follows the order in the case comment; e.g. uid 5, typeFlag 2,
                // answerId 7, operatType 1 and platformSource 1 give a hash input starting 52711,
                // followed by version, time, token and key.
                pkey = Md5Util.md5Utf8Hex(UserSession.userId + typeFlag + answerId + operatType + platformSource + version + time + token + personalKey);
                break;
            case PUT_REPORT://举报-- id+reportType+platformSource+version+time+token+personalKey
                String id = faqType.getMap().get("id");
                String reportType = faqType.getMap().get("reportType");
                pkey = Md5Util.md5Utf8Hex(id + reportType + platformSource + version + time + token + personalKey);
                break;
            case PUT_ANSWER://提交答案-- questionId+uid+typeFlag+platformSource+version+time+token+personalKey
                String questionId = faqType.getMap().get("questionId");
                String uid = faqType.getMap().get("uid");
                pkey = Md5Util.md5Utf8Hex(questionId + uid + typeFlag + platformSource + version + time + token + personalKey);
                break;
            case PUT_REFUSE://拒绝-- questionId+uid+platformSource+version+time+token+personalKey
                String qid = faqType.getMap().get("questionId");
                String uid1 = faqType.getMap().get("uid");
                pkey = Md5Util.md5Utf8Hex(qid + uid1 + platformSource + version + time + token + personalKey);
                break;
            case GET_QUESTION_DETAIL://问题详情  -- typeFlag+questionId+platformSource+version+time+token+personalKey
                String queId = faqType.getMap().get("questionId");
                // uid is sent only for a logged-in user and is not part of this signature.
                if(UserSession.isLoggedIn()){
                    faqType.addParam("uid", UserSession.userId);
                }
                pkey = Md5Util.md5Utf8Hex(typeFlag + queId + platformSource + version + time + token + personalKey);
                break;
            case GET_ANSWER_DETAIL://答案详情  -- typeFlag+questionId+startNum+endNum+platformSource+version+time+token+personalKey
                String startNum = faqType.getMap().get("startNum");
                String endNum = faqType.getMap().get("endNum");
                String queId1 = faqType.getMap().get("questionId");
                pkey = Md5Util.md5Utf8Hex(typeFlag + queId1 + startNum + endNum + platformSource + version  + time + token + personalKey);
                break;

            case GET_JUBAO_LIST://获取举报列表 -- platformSource+version+time+typeFlag+token+personalKey
                pkey = Md5Util.md5Utf8Hex(platformSource + version + time + typeFlag + token + personalKey);
                break;
            case SHARE_URL://分享-- userID+typeFlag+questionID+platformSource+version+time+token+personalKey
                // Reads the questionID and userID keys with these capitalisations, unlike the
                // questionId key used by other cases.
                String questionID = faqType.getMap().get("questionID");
                String userId = faqType.getMap().get("userID");
                pkey = Md5Util.md5Utf8Hex(userId + typeFlag + questionID + platformSource + version + time + token + personalKey);
                break;
            case ACCEPT_ANSWER://采纳答案-- platformSource+version+time+typeFlag+questionId+answerId+uid+token+personalKey
                String acceptAnswerId = faqType.getMap().get("answerId");
                String acceptUid = faqType.getMap().get("uid");
                String acceptQid = faqType.getMap().get("questionId");
                pkey = Md5Util.md5Utf8Hex(platformSource + version + time + typeFlag + acceptQid + acceptAnswerId + acceptUid + token + personalKey);
                break;
            case SUBMIT_PAY://支付接口-- platformSource+version+time+operType+typeFlag+payMode+questionId+uid+token+personalKey
                String operType = faqType.getMap().get("operateType");
                String qId = faqType.getMap().get("questionId");
                String uid2 = faqType.getMap().get("uid");
                // payMode is always 1, and the literal 1 is hashed in the payMode position so the
                // sent value and the signature agree.
                faqType.addParam("payMode", "1");
                pkey = Md5Util.md5Utf8Hex(platformSource + version + time + operType + typeFlag + "1" + qId + uid2 + token + personalKey);
                break;

        }
        // Written after hashing, so pkey is never part of its own input; a repeat call replaces
        // the old pkey.
        faqType.addParam("pkey", pkey);
        return faqType.getMap();

    }
}
