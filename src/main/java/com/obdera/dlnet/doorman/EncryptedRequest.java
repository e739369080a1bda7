/*
 * Builds an HTTP request whose parameters travel AES-encrypted with a key made per instance, while
 * that key itself travels RSA-encrypted with a server public key cached in PreferenceStore.
 * Callers fill the inherited params map through putEncryptedParams and addCommonParams, then call
 * buildRequestBody to turn that map into the JSON body. setBody instead encrypts a ready-made JSON
 * string. Both the public key and the server time come from PreferenceStore. When either is
 * missing, the request falls back and starts a PublicKeyFetcher or ServerTimeFetcher call so that
 * later requests find it.
 */
package com.obdera.dlnet.doorman;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.common.GsonHelper;
import com.obdera.common.PreferenceStore;
import com.obdera.app.AppContext;
import com.obdera.logger.LogUtil;
import com.obdera.common.AppKeyResolver;
import com.obdera.framework.util.PackageUtil;
import com.obdera.net.http.usual.HttpRequestBuilder;
import com.google.gson.Gson;

import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 加密的请求
 */

public class EncryptedRequest extends HttpRequestBuilder {
    private static final String TAG = "c";
    /**
     * Generated once per instance. The same key encrypts "params" and is RSA-wrapped into "aesKey"
     * by addCommonParams, so both calls must run on the same builder for the receiver to match
     * them.
     */
    String aesKey = AesCrypto.generateKey();
    private String domain;

    /**
     * These three overrides reroute the generic builder setters to this class's versions, so a
     * caller using plain HttpRequestBuilder methods still gets an encrypted body and the host and
     * path fields.
     */
    @Override
    public HttpRequestBuilder setBody(String body) {
        return setEncryptedBody(body);
    }

    @Override
    public HttpRequestBuilder setUrl(String url) {
        return setPath(url);
    }

    @Override
    public HttpRequestBuilder setBaseUrl(String baseUrl) {
        return setHost(baseUrl);
    }

    public EncryptedRequest setHost(String host) {
        this.baseUrl = host;
        return this;
    }

    public EncryptedRequest setPath(String path) {
        this.url = path;
        return this;
    }

    /**
     * 加密 Params 或者是 Body
     */
    public EncryptedRequest putEncryptedParams(WeakHashMap<String, Object> param) {
        // A null or empty map is left alone, and nothing is added to it, not even the time field.
        if (param != null && param.size() > 0) {
            String time = PreferenceStore.getInstance().getString("SERVICE_TIME", "");
            if (!TextUtils.isEmpty(time)) {
                // Age of the cached server time, measured from the device clock value saved when
                // it arrived. A missing point parses as 0, so the age equals the whole current
                // epoch value and always counts as stale.
                long oldTime = System.currentTimeMillis() - Long.parseLong(PreferenceStore.getInstance().getString("SERVICE_TIME_POINT", "0"));
                // Example: a server time stored 10 hours ago is sent unchanged, not advanced by
                // those 10 hours. At 82,800,000 ms or more, the device clock is sent instead and a
                // refresh is started.
                if (oldTime > 82800000L) {//超过 23小时
                    param.put("time", String.valueOf(System.currentTimeMillis()));
                    new ServerTimeFetcher().requestServerTime();
                } else {
                    param.put("time", time);
                }
            } else {
                param.put("time", String.valueOf(System.currentTimeMillis()));//为空时先取当前时间
                new ServerTimeFetcher().requestServerTime();
            }
            //加入共同参数
            Object object = AppContext.getValue("COMMON_PARAMS");
            // Common parameters are merged after "time", so a common entry with the same key,
            // including "time", replaces the caller's value.
            if (object != null && object instanceof WeakHashMap) {
                param.putAll((Map<String, Object>) object);
            }
            String paramDecrypt = GsonHelper.getInstance().getGson().toJson(param);

            // 首先判断有无public_key
            String publicKeyStr = PreferenceStore.getInstance().getString("public_key_sp", "");
            // Without a cached public key, no "params" entry is added at all, so this request goes
            // out without the payload; the fetch only helps later requests.
            if (!TextUtils.isEmpty(publicKeyStr)) {
                LogUtil.info(TAG, "params: decrypt == " + paramDecrypt);
                String paramEncrypt = AesCrypto.encryptText(paramDecrypt, aesKey);
                params.put("params", paramEncrypt);
            } else {
                LogUtil.error(TAG, "publicKeyStr is null");
                //取public_key
                new PublicKeyFetcher().requestPublicKey();
            }

        }
        return this;
    }

    public EncryptedRequest setDomain(String domain) {
        this.domain = domain;
        return this;
    }


    /**
     * 加入通用参数
     */
    public EncryptedRequest addCommonParams(String resourcePath) {
        Context context = AppContext.getContext();

        String publicKeyStr = PreferenceStore.getInstance().getString("public_key_sp", "");


        params.put("appType", "mobile");
        params.put("domain", domain);
        params.put("publicKey", publicKeyStr);
        // parsePublicKey returns null for an empty or unparsable key, and encryptToBase64 returns
        // null for a null key, so "aesKey" stays null until a public key has been cached.
        params.put("aesKey", RsaUtils.encryptToBase64(aesKey, RsaUtils.parsePublicKey(publicKeyStr)));
        params.put("resourcePath", resourcePath);

        // Only resource paths containing "~" carry the stored session id, and only when one is
        // stored.
        if (!TextUtils.isEmpty(resourcePath) && resourcePath.contains("~")) {
            String sid = PreferenceStore.getInstance().getString("sid", "");
            if (!TextUtils.isEmpty(sid)) {
                params.put("sid", sid);
            }
        }


        String appKey = AppKeyResolver.getAppKey();
        String appVersion = "";
        if (context != null) {
            appVersion = PackageUtil.getPackageInfo(context).versionName;
        }

        if (TextUtils.isEmpty(appKey)) {
            LogUtil.error(TAG, "appKey is null");
            appKey = "";
        }

        params.put("appKey", appKey);
        params.put("platform", "1");
        params.put("appVersion", appVersion); //apk版本号
        String af = (String) AppContext.getValue("APP_FLAG");
        if (!TextUtils.isEmpty(af)) {
            params.put("af", af);
        } else {
            params.put("af", "1");
        }

        params.put("fs", "101");
        params.put("ve", appVersion);

        // Unlike putEncryptedParams, "lt" takes the cached server time without checking how old it
        // is.
        String time = PreferenceStore.getInstance().getString("SERVICE_TIME", "");
        if (!TextUtils.isEmpty(time))
            params.put("lt", time);
        else {//没有服务器时间时，先取当前手机时间
            LogUtil.error(TAG, "serviceTime is null");
            params.put("lt", String.valueOf(System.currentTimeMillis()));
            new ServerTimeFetcher().requestServerTime();
        }
        params.put("ap", appKey);

        return this;
    }

    /**
     * 设置加密包体
     */
    public EncryptedRequest setEncryptedBody(String bodyJson) {
        String publicKeyStr = PreferenceStore.getInstance().getString("public_key_sp", "");
        // Encryption happens only when both a public key and a non-empty body exist; otherwise the
        // body string is sent as given.
        if (!TextUtils.isEmpty(publicKeyStr) && !TextUtils.isEmpty(bodyJson)) {
            String paramEncrypt = AesCrypto.encryptText(bodyJson, aesKey);
            bodyJson = paramEncrypt;
            // The ciphertext also lands in params, so a later buildRequestBody replaces this raw
            // body with the JSON of the whole params map.
            params.put("params", paramEncrypt);
        }
        body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), bodyJson);
        return this;
    }


    /**
     * 构建请求的Body
     */
    public EncryptedRequest buildRequestBody() throws Exception {
        String bodyJson = null;
        if (this.params != null) {
            Gson gson = new Gson();
            // Serializes every collected entry (encrypted "params", "aesKey", the common fields)
            // into one JSON object, then empties the map. A second call without new params
            // therefore sends an empty object.
            bodyJson = gson.toJson(this.params);
            this.params.clear();
        }
        body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), bodyJson);
        return this;
    }
}
