/*
 * Builds the common parameter map for exam requests from stored token, key, user id and app
 * version. It signs the map with an MD5 pkey over those values and the current time.
 */
package com.obdera.accmobile.newexam.utils;

import android.content.Context;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.PackageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 构建请求要用的参数，如：pkey等
 *
 */
public class RequestParamsBuilder {
    private Context context;

    public RequestParamsBuilder(Context context) {
        this.context = context;

    }

    /**
     * A new map and timestamp are made on every call, so each result carries a fresh time and
     * pkey.
     */
    public Map<String, String> buildParams(String bizCode, String eduSubjectId) {
        Map<String, String> params = new HashMap<String, String>();
        SimpleDateFormat sdt = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String tk = AppPreferences.getInstance().getToken();
        // The same time string goes into both the hash and the "time" parameter.
        String time = sdt.format(new Date());
        String privateKey = AppPreferences.getInstance2()
                .getPreferencePrivateKey();
        String userId = UserSession.getUserId();
        String versionName = PackageUtil.getPackageInfo(context).versionName;
        String ltime = AppPreferences.getInstance().getLongtime();
        // Concatenation order is bizCode, userId, eduSubjectId, version, the literal "1", time,
        // token, private key; token and key appear only inside the hash, and ltime is sent but not
        // hashed.
        String pkey = Md5Util.md5Utf8Hex(bizCode + userId + eduSubjectId
                + versionName + "1" + time + tk + privateKey);


        params.put("bizCode", bizCode);
        params.put("eduSubjectID", eduSubjectId);
        params.put("pkey", pkey);
        params.put("userID", userId);
        params.put("time", time);
        // Fixed at "1", the same literal used inside the pkey input.
        params.put("typeID", "1");
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("platformSource","1");
        params.put("version", versionName);
        params.put("ltime", ltime);


        return params;
    }


}
