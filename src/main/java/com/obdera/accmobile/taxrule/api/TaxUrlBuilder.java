/*
 * Turns a TaxApi constant into a full request URL. buildUrl joins the configured base address with
 * the constant's path, then calls buildParams, which stamps the constant's map with the current
 * time and an MD5 signature, and appends those parameters. Both switches cover all eight
 * constants, so every request gets a path and a signature. Parameters are written straight into
 * the constant's shared map, so values such as time and pkey carry over until the next build
 * replaces them.
 */
package com.obdera.accmobile.taxrule.api;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.taxrule.utils.TimeFormatter;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.Map;

/**
 * 拼接法规接口的url和参数
 */
public class TaxUrlBuilder extends BaseConfig {

    public static String TAG = TaxUrlBuilder.class.getSimpleName() + " ";

    public String buildUrl(RequestParams api) {
        // Throws ClassCastException for any RequestParams that is not a TaxApi.
        TaxApi mapi = (TaxApi) api;
        String url = "";
        // The base address comes from the inherited properties. The first five cases also take
        // their path from properties, while the last three use fixed paths.
        String lawapi = properties.getProperty("lawapi");
        switch (mapi) {
            case TAX_MAIN:// 最新法规
                url = lawapi + properties.getProperty("TAX_MAIN_NEW");
                break;
            case TAX_MORE_NEWS: //显示更多法规
                url = lawapi + properties.getProperty("TAX_MORE_NEWS");
                break;
            case TAX_COLLECT: //收藏法规
                url = lawapi + properties.getProperty("TAX_COLLECT");
                break;
            case TAX_SEARCH:// 法规搜索
                url = lawapi + properties.getProperty("TAX_SEARCH");
                Logger.info("wangxiao", TAG + "getUrl: TAX_SEARCH: " + url);
                break;
            case TAX_GET_FAVOURITE: //获取收藏法规
                url = lawapi + properties.getProperty("TAX_GET_FAVOURITE");
                break;
            case AREA_LIST: //地理位置
                url = lawapi + "/api/law/getAreaList.shtm";
                break;
            case REGULATION: //查询法规分类
                url = lawapi + "/api/law/getCategoryList.shtm";
                break;
            case Issuing_Organization: // 查询颁布单位
                url = lawapi + "/api/law/getPromulgationUnitList.shtm";
                break;
        }

        // Params are rebuilt on every URL build, so each URL carries a fresh time and signature.
        return StringUtil2.appendParams(url, buildParams(api));
    }

    public Map<String, String> buildParams(RequestParams api) {
        TaxApi mapi = (TaxApi) api;
        Map<String, String> map = mapi.getMap();
        // Two time texts are made. REGULATION and Issuing_Organization sign and send timetwo, the
        // others use time, and in each case pkey hashes exactly the text that is sent as time.
        String time = DateUtil.formatDate(new Date());
        String timetwo = TimeFormatter.formatTime(new Date());
        String userid = UserSession.getUid();
        String appKey = properties.getProperty("TAX_PERSONAL_KEY");
        switch (mapi) {
            case TAX_MAIN:
                //最新法规
                String appKey1 = appKey + time;
                map.put("pkey", Md5Util.md5Utf8Hex(appKey1));
                map.put("time", time);
                map.put("count", "1");
                break;
            case TAX_MORE_NEWS:
                //更多最新法规
                String appKey2 = appKey + time;
                map.put("pkey", Md5Util.md5Utf8Hex(appKey2));
                map.put("time", time);
                break;
            case TAX_COLLECT:
                //收藏法规
                String op = map.get("op");
                String newsIds = map.get("newsIds");
                // Uses op and newsIds added earlier through addParam. If either is absent, string
                // concatenation puts the text null into the hashed value.
                String appKey3 = userid + op + newsIds + appKey + time;
                map.put("pkey", Md5Util.md5Utf8Hex(appKey3));
                map.put("time", time);
                map.put("uid", userid);
                break;
            case TAX_SEARCH:
                // start must already be in the map as a decimal number, or parseInt throws. The
                // page spans ten items, so start 11 gives end 20.
                int count = Integer.parseInt(map.get("start"));
                String appKey4 = appKey + time;
                map.put("pkey", Md5Util.md5Utf8Hex(appKey4));
                map.put("start", count + "");
                map.put("end", count + 10 - 1 + "");
                // Only the search request also sends the key itself as appkey.
                map.put("appkey", appKey);
                map.put("time", time);
                break;
            case TAX_GET_FAVOURITE: //获取收藏法规
                String appKey5 = userid + appKey + time;
                map.put("pkey", Md5Util.md5Utf8Hex(appKey5));
                map.put("time", time);
                map.put("uid", userid);
                break;
            case AREA_LIST: //地理位置
                String appKey6 = appKey + time;
                map.put("pkey", Md5Util.md5Utf8Hex(appKey6));
                map.put("time", time);
                break;
            case REGULATION: //查询法规分类
                String appKey7 = appKey + timetwo;
                map.put("pkey", Md5Util.md5Utf8Hex(appKey7));
                map.put("time", timetwo);
                break;
            case Issuing_Organization: // 查询颁布单位
                String appKey8 = appKey + timetwo;
                map.put("pkey", Md5Util.md5Utf8Hex(appKey8));
                map.put("time", timetwo);
                break;
        }
        return map;
    }

}
