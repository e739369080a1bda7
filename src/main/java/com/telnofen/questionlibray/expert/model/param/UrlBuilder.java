/*
 * Builds the request URL for each ApiEndpoint: buildUrl picks the path under ApiConfig.manageUrl
 * and appends the query parameters from buildParams. buildParams adds the common parameters to the
 * endpoint's own map and sets the page size. It then signs the request with an MD5 pkey over an
 * endpoint-specific concatenation that includes the stored token and a key read from properties.
 * The shared singleton keeps startNum and endNum between calls.
 */
package com.telnofen.questionlibray.expert.model.param;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.config.ApiConfig;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class UrlBuilder extends BaseConfig {
    private static final String TAG = "b";
    private static UrlBuilder instance;
    private int startNum,endNum;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UrlBuilder getInstance() {
        if (instance == null) {
            instance = new UrlBuilder();
        }
        return instance;
    }

    @Override
    public String buildUrl(RequestParams tag) {
        String bath = ApiConfig.manageUrl;
        String url = "";
        ApiEndpoint p = (ApiEndpoint) tag;
        switch (p) {
            case GET_EXPERT_LIST:
                //获取首页专家列表
                url = bath + "/school/taxFaq/questionTax/getExpertList";
                break;
            case GTE_ANSWER_LIST:
                //回答者列表
                url = bath + "/school/taxFaq/question/getAnswerList";
                break;
            default:
                break;
        }
        return StringUtil2.appendParams(url, buildParams(tag));
    }

    @Override
    public String getTempleUrl(RequestParams tag) {
        String bath = properties.getProperty("templeApi");
        ApiEndpoint p = (ApiEndpoint) tag;
        switch (p) {
            default:
                break;
        }
        return "";
    }

    @Override
    public Map<String, String> buildParams(RequestParams tag) {
        ApiEndpoint p = (ApiEndpoint) tag;
        // time is read once because the same value goes into both the parameters and the
        // signature, so the signed time equals the sent time.
        String time = DateUtil.formatDateTime(new Date());
        String rand = String.valueOf(new Random().nextLong());
        String version = PhoneUtil.getVersionName(BaseVolleyApplication.context);

        // These addParam calls also create the endpoint's map if it is absent, so the getMap call
        // below returns the stored map and the puts reach it.
        p.addParam("platformSource", "1");
        p.addParam("time", time);
        p.addParam("version", version);
        p.addParam("siteID", SourceIdResolver.getSourceId());

        //上次请求返回的时间
        String ltime = AppPreferences.getInstance().getLongtime();
        String token = AppPreferences.getInstance().getToken();
        //网站的密匙,用于md5加密用
        String uuKey = properties.getProperty("PERSONAL_KEY3");
        //取公共参数map
        Map<String, String> map = p.getMap();
        //添加公共参数
        map.put("random", rand);
        map.put("platformSource", "1");
        map.put("ltime", ltime);
        map.put("version", version);
        map.put("time", time);
        map.put("typeFlag", ApiConfig.platformCode);

        // A page request always asks for 10 rows. A non-numeric startNum makes parseInt throw.
        if (map.get("startNum") != null) {
            startNum = Integer.parseInt(map.get("startNum"));
            endNum = 10;
            map.put("endNum", String.valueOf(endNum));
        }
        String key = "";
        // The order of concatenation is part of the signature. For the expert list with startNum
        // "0", the text after the platform code begins "0101": startNum 0, endNum 10, then the
        // literal platform source 1.
        switch (p) {
            case GET_EXPERT_LIST:
                //获取首页专家列表
                key = Md5Util.md5Utf8Hex(ApiConfig.platformCode + startNum + endNum + "1" + version + time + token + uuKey);
                break;
            case GTE_ANSWER_LIST:
                //回答者列表
                String userId = tag.getMap().get("userID");
                String questionId = tag.getMap().get("questionID");
                // Here startNum is used as the raw string and placed first, before endNum and the
                // platform code; startNum "3" gives a text beginning "310".
                key = Md5Util.md5Utf8Hex(tag.getMap().get("startNum") + endNum +
                        ApiConfig.platformCode + userId + questionId + "1" + version + time + token + uuKey);
                break;
            default:
                break;
        }
        map.put("pkey", key);
        return map;
    }
}
