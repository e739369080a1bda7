/*
 * Adds the app-wide common parameters, an authorization header and a User-Agent header to outgoing
 * OkHttp requests. RetryInterceptor uses the URL variant for GET and the body variant for POST.
 * Both methods read the parameter map stored under "COMMON_PARAMS" in AppContext on every call,
 * and they return the request unchanged when that value is missing or is not a Map.
 */
package com.obdera.dlnet;

import android.net.Uri;

import com.obdera.app.AppContext;
import com.obdera.framework.util.PhoneUtil;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;

/**客户端基本信息封装
 *
 */
public class CommonRequestHelper {
    /**
     * Both header values are computed once, when the class is initialized, and reused for every
     * request.
     */
    private static String userAgent = PhoneUtil.getUserAgent();
    private static String authToken = PhoneUtil.getAppKeyAndVersion();

    /**
     * 拼接url的公用参数
     */
    public static Request addCommonParamsToUrl(Request request) {
        String url = request.url().toString();
        Object extras = AppContext.getValue("COMMON_PARAMS");
        if (extras != null && extras instanceof Map) {
            Map head = (Map) extras;
            if (url != null) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                // Entries are appended, not replaced, so a key already in the query appears twice;
                // for example, ?a=1 with the map {a:2} becomes ?a=1&a=2.
                for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) head.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                url = builder.toString();
                // addHeader adds a value rather than replacing one, so a request that already
                // carries either header ends up with two values for it.
                Request newRequest = request.newBuilder().addHeader("authorization", authToken)
                        .addHeader("User-Agent", userAgent).url(url).build();
                return newRequest;
            }
        }
        return request;
    }

    /**
     * 拼接请求体的公用参数
     */
    public static Request addCommonParamsToBody(Request request) {
        Object extras = AppContext.getValue("COMMON_PARAMS");
        if (extras != null && extras instanceof Map) {
            // Only form bodies are rebuilt. Any other body, such as JSON, multipart or no body at
            // all, keeps its content and only gets the two headers.
            if (request.body() instanceof FormBody) {
                FormBody.Builder builder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();
                //把原来的表单参数添加进去
                for (int i = 0; i < formBody.size(); i++) {
                    // The original pairs are copied with addEncoded so they are not encoded a
                    // second time; the common entries below use add, so they are encoded here.
                    builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                //添加公共参数
                Map head = (Map) extras;
                // When the map is empty, the rebuilt form is dropped and execution falls through
                // to the final return, which hands back the original request without the headers.
                if (head.size() > 0) {
                    for (Map.Entry entry : (Set<Map.Entry>) head.entrySet()) {
                        builder.add(entry.getKey().toString(), entry.getValue().toString());
                    }
                    formBody = builder.build();
                    return request.newBuilder()
                            .addHeader("authorization", authToken)
                            .addHeader("User-Agent", userAgent)
                            .post(formBody)
                            .build();
                }
            } else {
                return request.newBuilder()
                        .addHeader("authorization", authToken)
                        .addHeader("User-Agent", userAgent)
                        .build();
            }
        }
        return request;
    }
}
