/*
 * Builds the request URL for the countdown message: reads the stored ltime and token, stamps the
 * current time and app version, and adds an MD5 hex digest named pkey computed over those values
 * and a configured property.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取倒计时信息的请求地址
 *
 */
public class CountdownMessageApi {

    public static String getCountdownMessage(Context context, String majorID) {
        Map<String, String> mMap = new HashMap<String, String>();
        String ltime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        String time = DateUtil.formatDate(new Date());
        String version = PhoneUtil.getVersionName(context);
        String platformSource = "1";
        // Any change to this order or to one of these values changes pkey; token enters the digest
        // but is not sent as a parameter, and a null value joins as the text null.
        String pKeyStr = majorID + version + platformSource + time + token
                + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String pkey = Md5Util.md5Utf8Hex(pKeyStr);
        mMap.put("majorID", majorID);
        // Must stay equal to platformSource above, which went into the digest.
        mMap.put("platformSource", "1");
        mMap.put("ltime", ltime);
        mMap.put("time", time);
        mMap.put("version", version);
        mMap.put("pkey", pkey);
        return StringUtil2.buildUrl(
                AssetConfig.getInstance().getProperties().getProperty("courseapi")
                        + AssetConfig.getInstance().getProperties().getProperty("GET_COUNTDOWNMESSAGE_INFO"),
                mMap);

    }

}
