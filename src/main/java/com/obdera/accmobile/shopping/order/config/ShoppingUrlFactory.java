/*
 * Turns a ShoppingUrlKey into a full request URL. getBaseUrl joins the courseapi root from the
 * AssetConfig properties with the property named after the constant; getParams writes
 * request-specific signing data and common fields onto the constant's own map; buildUrl appends
 * that map as query parameters. Any RequestParams that is not a ShoppingUrlKey makes the casts
 * throw ClassCastException.
 */
package com.obdera.accmobile.shopping.order.config;

import android.net.Uri;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;

import java.util.Date;
import java.util.Map;

/**
 * 购物模块URL, 参数
 */

public class ShoppingUrlFactory extends BaseConfig {
    private static ShoppingUrlFactory instance;

    public synchronized static ShoppingUrlFactory getInstance() {
        if (instance == null) {
            instance = new ShoppingUrlFactory();
        }

        return instance;
    }

    /**
     * Each construction replaces the shared instance, so getInstance returns the most recently
     * built object.
     */
    public ShoppingUrlFactory() {
        instance = this;
    }

    /**
     * 获取URL
     */
    public String getUrl(RequestParams key) {
        String url = buildUrl(getBaseUrl(key), getParams(key));

        Logger.log("ShoppingCommonFactory", "getUrl: " + url);
        return url;
    }

    public String buildUrl(String url, Map<String, String> map) {
        if (url == null || map == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }

    public String getBaseUrl(RequestParams key) {
        ShoppingUrlKey urlKey = (ShoppingUrlKey) key;
        String coursePromotRoot = AssetConfig.getInstance().getProperties()
                .getProperty("courseapi");
        String keyName = urlKey.name();
        String url = (coursePromotRoot + AssetConfig.getInstance().getProperties()
                .getProperty(keyName));
        return url;
    }

    /**
     * 获取参数
     */
    public Map<String, String> getParams(RequestParams key) {
        ShoppingUrlKey requestKey = (ShoppingUrlKey) key;
        String pkey = "";
        // The same time string goes into both the pkey hash and the time parameter.
        String time = DateUtil.formatDateTime(new Date());
        String token = AppPreferences.getInstance().getToken();
        String ltime = AppPreferences.getInstance().getLongtime();

        String siteID = SourceIdResolver.getSourceId();
        String appkey = PhoneUtil.getAppKey(BaseApplication.context);
        String mid = UserSession.getUid();

        // Each case hashes a different parameter read from the constant's map (selectCourse,
        // courseids, courseIDs or mobile), so callers must add it before getUrl, and the field
        // order differs by case; a missing parameter is concatenated as null.
        switch (requestKey) {
            case SHOPPING_GET_MOBILE_CART://添加、获取购物车
            case SHOPPING_GET_RECOMMEND_COURSE://获取推荐课程
            case SHOPPING_GET_ORDER_INIT://生成订单
                pkey = Md5Util
                        .md5Utf8Hex(mid + requestKey.getMap().get("selectCourse") + platformSource + appVersion
                                + personalKey + token + time);
                // uid is added only in these three cases, after the hash, so it never feeds into
                // pkey.
                requestKey.addParam("uid", mid);
                break;
            case SHOPPING_DELETE_SELECT_COURSE:
                pkey = Md5Util
                        .md5Utf8Hex(mid + requestKey.getMap().get("courseids") + platformSource + appVersion
                                + personalKey + token + time);
                break;
            case GET_COURSE_PROMOT_URL://获取结算提示
                pkey = Md5Util.md5Utf8Hex(requestKey.getMap().get("courseIDs") + platformSource + appVersion
                        + time + personalKey + token);
                break;
            case SAVE_CURSTERMER_PICKUP://保存自提信息
                pkey = Md5Util.md5Utf8Hex(mid + requestKey.getMap().get("mobile") + platformSource + appVersion
                        + time + token + personalKey);
                break;
        }

        // Common fields are written after the switch and replace any earlier values under the same
        // keys.
        requestKey.addParam("siteID", siteID);
        requestKey.addParam("userID", mid);
        requestKey.addParam("appFlag", "1");

        requestKey.addParam("pkey", pkey);

        requestKey.addParam("appkey", appkey);
        requestKey.addParam("time", time);
        requestKey.addParam("ltime", ltime);
        requestKey.addParam("version", appVersion);

        requestKey.addParam("platformSource", platformSource);
        // Returns the constant's live map, so these values remain for the next request that uses
        // the same constant.
        return requestKey.getMap();
    }

    /**
     * These statics run at class load, so BaseApplication.context and AssetConfig must already be
     * ready then.
     */
    private static String appVersion = PackageUtil.getPackageInfo(BaseApplication.context).versionName;
    private static String platformSource = "1";
    private static String personalKey = AssetConfig.getInstance().getProperty2("PERSONAL_KEY3");
}
