/*
 * Requests a fresh API token and stores it. buildTokenUrl signs the query with an MD5 hex digest
 * of the literal "1", the app version, the current formatted time, a key string and the app key.
 * requestToken sends the query through a DecryptingRequest on the IO scheduler and handles the
 * result on the main thread. A response with code "1" carries an encoded paramValue whose decoded
 * JSON gives the token, longtime and timeout, which are saved to PreferenceStore; failures are
 * passed to onTokenError. RetryInterceptor creates an instance and calls requestToken when it sees
 * a 401 with code 101.
 */
package com.obdera.dlnet;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.obdera.app.AppContext;
import com.obdera.app.host.HostName;
import com.obdera.common.PreferenceStore;
import com.obdera.common.RequestDecoder;
import com.obdera.crypto.Md5Util;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.logger.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接口token
 */
public class UserTokenApi {

    private String buildTokenUrl(Context context){
        // The same time string goes into both the digest and the time parameter.
        String time = DateUtil.formatDate(new Date());
        final PackageInfo packageInfo = PackageUtil.getPackageInfo(context);
        final String version = packageInfo.versionName;
        String desKey = "YOUR_DES_KEY";
        // The parts are joined without separators. With version "2.1", time T, key K and app key
        // A, the digest input is "12.1TKA".
        String encryKey = "1" +version+time+desKey+ PhoneUtil.getAppKey(context);
        String pkey= Md5Util.md5Utf8Hex(encryKey);

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("pkey", pkey);
        queryParams.put("time", time);
        queryParams.put("version", version);
        // platformSource uses the same literal "1" that starts the digest input.
        queryParams.put("platformSource", "1");
        String tokenUrl = StringUtil2
                .buildUrl("/mapi/auth/token/getToken", queryParams);
        return tokenUrl;
    }

    public void onTokenSuccess(String response) {
        LogUtil.info("UserTokenApi", "onTokenSuccess: response="+response);
    }

    public void onTokenError(Throwable e) {
        LogUtil.error("UserTokenApi", "onTokenError: e="+e.toString());
    }

    public void requestToken() {
        String url = buildTokenUrl(AppContext.getContext());
        DecryptingRequest request = DecryptingRequest.newBuilder()
                .setBaseUrl(HostName.getMemberUrl()).setPath(url).build();
        request.observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object t) {
                        // The Observer is raw, so each item is cast to String; a non-string item
                        // throws here.
                        handleResponse((String) t);
                    }
                    public void handleResponse(String response) {
                        LogUtil.debug("UserTokenApi", "onNext: response="+response);
                        // An empty response returns without calling either onTokenSuccess or
                        // onTokenError.
                        if (TextUtils.isEmpty(response)) return;
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String code = jsonObj.optString("code");
                            // Any code other than "1" is silently ignored, and neither success nor
                            // error is reported.
                            if ("1".equals(code)) {
                                String encryptValue = jsonObj.optString("paramValue");
                                String value = RequestDecoder.decode(encryptValue);
                                JSONObject paramValueObj = new JSONObject(value);
                                // optString returns "" for a missing key, so an absent token,
                                // longtime or timeout is saved as an empty string.
                                String token = paramValueObj.optString("token");
                                String longtime = paramValueObj.optString("longtime");
                                String timeout = paramValueObj.optString("timeout");
                                PreferenceStore.getInstance().saveToken(token, longtime, timeout);
                                onTokenSuccess(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse and decode failures go to onTokenError, the same callback that
                            // onError uses for request failures.
                            onTokenError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onTokenError(e);
                    }

                    public void onComplete() {
                    }
                });
    }

}
