/*
 * Turns a QuestionApi constant into a request URL and a signed parameter map. buildParams adds the
 * shared parameters, then computes pkey as an MD5 hex of a string whose parts and order depend on
 * the constant, and finally adds typeFlag, pkey and appkey. buildUrl serves the get-style
 * constants and appends these parameters to the URL. buildPostUrl serves the post constants and
 * returns only the base URL. The timestamp is fixed when the builder is created, so every request
 * from one builder carries and signs the same time.
 */
package com.telnofen.questionlibray.ask.provider.api;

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

public class QuestionUrlBuilder extends BaseConfig {
    private String timestamp;

    public QuestionUrlBuilder(){
        // Set once here and reused in both the time parameter and every signature.
        timestamp = DateUtil.formatDateTime(new Date());
    }

    @Override
    public String buildUrl(RequestParams requestParams) {
        QuestionApi params = (QuestionApi) requestParams;
        String url = null;
        // POST_QUESTION and ADD_NEWCONTENT reach default, so url stays null for them before the
        // parameters are appended.
        switch (params){
            case ASK_UPLOAD_IMAGE:
                url = ApiConfig.manageUrl + "/analysisApi/activity/getUploadParam.shtm";
                break;
            case POST_AUDIO:
                // This base address comes from the inherited properties, while the others use
                // ApiConfig.manageUrl.
                url = properties.getProperty("faqapi") + "/mapi/versionm/classroom/faq/getPictureUrl";
                break;
            case GET_TOPIC:
                url = ApiConfig.manageUrl + "/school/taxFaq/topic/getTopicList";
                break;
            case TEACER_LIST:
                url = ApiConfig.manageUrl + "/school/taxFaq/questionTax/getExpertList";
                break;
            default:
                break;
        }
        return StringUtil2.appendParams(url,buildParams(requestParams));
    }

    @Override
    public String buildPostUrl(RequestParams request) {
        QuestionApi params = (QuestionApi) request;
        String url= null;
        // Only the two post constants are mapped; for any other constant url stays null. No
        // parameters are appended here.
        switch (params) {
            case POST_QUESTION:
                url = ApiConfig.manageUrl + "/school/taxFaq/aboutAnswer/putQuestion";
                break;
            case ADD_NEWCONTENT:
                url = ApiConfig.manageUrl + "/school/taxFaq/askReplay/addNewContent";
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> buildParams(RequestParams params) {

        QuestionApi instance = (QuestionApi) params;

        String tempUrl;
        String pkey = "";
        String version = PhoneUtil.getVersionName(BaseVolleyApplication.context);
        // These four shared parameters are added before the switch. Since addParam replaces keys,
        // calling buildParams again just refreshes them on the same constant's map.
        instance.addParam("platformSource", "1");
        instance.addParam("time", timestamp);
        instance.addParam("version", version);
        instance.addParam("siteID", SourceIdResolver.getSourceId());
        String appKey = PhoneUtil.getAppKey(BaseApplication.appContext);
        String longtime = AppPreferences.getInstance().getLongtime();
        String token = AppPreferences.getInstance().getToken();
        String pkey3 = properties.getProperty("PERSONAL_KEY3");
        // The parts of each signature string must stay in this exact order, because the MD5 hex
        // changes with any reordering. Values read from the map must already be set by the caller;
        // if one is missing, Java concatenation inserts the text null into the signature.
        switch (instance){
            case ADD_NEWCONTENT:
                String uid = instance.getMap().get("uid");
                String answerID = instance.getMap().get("id");
                instance.addParam("ltime", longtime);
                // Signed from the caller-supplied uid and id plus token and pkey3; ltime is sent
                // as a parameter but is not part of the signature.
                String string = "1" + version + timestamp + uid + ApiConfig.platformCode + answerID + token + pkey3;
                pkey = Md5Util.md5Utf8Hex(string);
                break;
            case ASK_UPLOAD_IMAGE:
                // Unlike the other cases, this signature uses neither token nor pkey3 and ends in
                // a fixed literal, and no ltime parameter is added.
                pkey = Md5Util.md5Utf8Hex("1" + version + timestamp + "YOUR_UPLOAD_SECRET");
                break;
            case POST_AUDIO:
                // The timestamp comes first here, while the other signatures put it after the
                // version.
                tempUrl = timestamp + "1" + version + pkey3 + token;
                pkey = Md5Util.md5Utf8Hex(tempUrl);
                instance.addParam("ltime", longtime);
                break;
            case POST_QUESTION:
                String askedUserID = instance.getMap().get("askedUserID");
                String id = instance.getMap().get("uid");

                // Signed with askedUserID and uid from the map, which must be set before the URL
                // is built. The log line shows the signature parts without token and pkey3.
                tempUrl = askedUserID+id+"1"+version+timestamp+token+pkey3;
                pkey = Md5Util.md5Utf8Hex(tempUrl);
                Logger.log("pkey",askedUserID+id+"1"+version+timestamp);
                instance.addParam("ltime", longtime);
                break;
            case TEACER_LIST:
                String startNum = instance.getMap().get("startNum");
                String endNum = instance.getMap().get("endNum");
                // startNum and endNum from the caller go into the signature; uid does not, so
                // adding or removing it below leaves pkey unchanged.
                String s = ApiConfig.platformCode + startNum + endNum + "1" + version + timestamp + token + pkey3;
                pkey = Md5Util.md5Utf8Hex(s);

                if (UserSession.isLoggedIn()) {
                    instance.addParam("uid", UserSession.userId);
                }else {
                    // Removes any uid left on the shared map by an earlier logged-in request.
                    instance.getMap().remove("uid");
                }
                instance.addParam("ltime", longtime);
                break;
            case GET_TOPIC:

                // Paging is fixed here: the same 0 and 200 are signed and then sent as startNum
                // and endNum, so the signature and the parameters always match.
                String streamNumber = "200";
                String startStreamNumber = "0";
                //注意拼接的顺序
                String md5 = "1" + version + timestamp + ApiConfig.platformCode + startStreamNumber + streamNumber + token + pkey3;
                pkey = Md5Util.md5Utf8Hex(md5);
                instance.addParam("startNum", startStreamNumber);
                instance.addParam("endNum", streamNumber);
                instance.addParam("ltime", longtime);
                //用户已登录时带上uid
                if (UserSession.isLoggedIn()) {
                    instance.addParam("uid", UserSession.userId);
                }else {
                    instance.getMap().remove("uid");
                }
                break;
        }

        // These three are added last so that pkey is already computed. The returned map is the
        // constant's own map, not a copy.
        instance.addParam("typeFlag", ApiConfig.platformCode);
        instance.addParam("pkey", pkey);
        instance.addParam("appkey", appKey);
        return instance.getMap();
    }
}
