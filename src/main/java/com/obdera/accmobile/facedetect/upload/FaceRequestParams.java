/*
 * Builds the URL and query parameters for requesting picture-upload parameters. The base address
 * and path come from the inherited properties. The parameter map carries a time stamp, the app
 * version and an MD5 key computed over them. getUrl appends the map from buildParams to the URL,
 * so each call gets one fresh time value shared by the key and the time field.
 */
package com.obdera.accmobile.facedetect.upload;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FaceRequestParams extends BaseConfig {

    public String getUrl(RequestParams requestParams) {
        // The cast requires a FaceUrlType, and passing any other RequestParams throws
        // ClassCastException.
        FaceUrlType params = (FaceUrlType) requestParams;
        String url = properties.getProperty("mobileapi");
        String path;
        switch (params) {
            case IMAGE_URL:
                path = properties.getProperty("FAQ_PICTURE_REQUEST_INTERFACE");
                LogUtil.info(">>>>>>>>>>>>>>>>>>>" + path);
                break;

            default:
                path = "";
                break;
        }


        // buildParams runs here, so every URL built carries the time stamp and key of this moment.
        return StringUtil2.appendParams(url + path, buildParams(requestParams));
    }

    public Map<String, String> buildParams(RequestParams requestParams) {
        FaceUrlType params = (FaceUrlType) requestParams;
        Map<String, String> map = new HashMap<String, String>();
        // One time string feeds both the key hash and the time field, so both must come from this
        // single call.
        String time = DateUtil.formatDateTime(new Date());
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        map.put("appFlag", "1");
        map.put("type", "1");
        switch (params) {
            case IMAGE_URL:
                // The key is the MD5 hex of "1", the version and the time concatenated with a
                // fixed suffix, in that order. Changing any part or the order changes the key.
                map.put("pkey", Md5Util.md5Utf8Hex("1" + version + time + "PKEY_SECRET_PLACEHOLDER"));
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("siteID", SourceIdResolver.getSourceId());
                map.put("version",version);
                break;

            default:
                break;
        }

        return map;
    }
}
