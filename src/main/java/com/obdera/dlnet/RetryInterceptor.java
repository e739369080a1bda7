/*
 * An OkHttp interceptor that adds the common parameters to each call, logs the request and
 * response, and then reacts to the result. A RequestExecutor runs the call once and buffers small
 * textual response bodies so they can be read here and still passed on. A 401 with body code 101
 * starts a token refresh, and a URL containing "doorman" with errorCode -6 or -13 starts a public
 * key or server time fetch; in those cases the response is returned as is. Otherwise, a status
 * above 299 other than 401 is retried against a backup host up to maxRetries times. One shared
 * instance is obtained through getInstance.
 */
package com.obdera.dlnet;

import android.text.TextUtils;

import com.obdera.dlnet.doorman.PublicKeyFetcher;
import com.obdera.dlnet.doorman.ServerTimeFetcher;
import com.obdera.app.AppContext;
import com.obdera.logger.LogUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 重试拦截器 设置重试次数，请求失败时换备用IP重试等
 */
public class RetryInterceptor implements Interceptor {
    private static final String TAG = "b";
    /**
     * Not used for counting; retryOnBackupHost counts its backup-host attempts in a local
     * variable for each call.
     */
    private int retryCount = 0;
    /**
     * Set once when the singleton is built: the AppContext value "RETRY_TIMES" if it is an
     * Integer, otherwise 3. Later changes to that value have no effect on this instance.
     */
    private int maxRetries = 0;

    private RetryInterceptor() {
        Object times = AppContext.getValue("RETRY_TIMES");
        if (times != null && times instanceof Integer) {
            maxRetries = (int) times;
        } else {
            maxRetries = 3;
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and exactly once, by
     * JVM class-initialization rules.
     */
    private static final class SingletonHolder {
        private static final RetryInterceptor INSTANCE = new RetryInterceptor();
    }

    public static RetryInterceptor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 重写intercept方法
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        LogUtil.debug(TAG, "printHeaders step1:");
        logHeaders(request.headers());

        if (request == null) {
            return chain.proceed(chain.request());
        }

        // execute both adds the common parameters and performs the call. The rewritten request is
        // read back so that retries reuse the added parameters and headers.
        RequestExecutor executor = new RequestExecutor(chain, request).execute();

        request = executor.getRequest();
        Response response = executor.getResponse();
        String responseBody = executor.getResponseBody();

        // On the refresh paths the caller still receives the failed response. The UserTokenApi
        // request is subscribed on an RxJava IO scheduler, so it does not block this call.
        if (handleUnauthorized(response, responseBody)) return response;

        if (handleDoormanError(request, response, responseBody)) return response;

        return retryOnBackupHost(chain, request, response);
    }

    private void logHeaders(Headers headers) {
        if (headers != null && headers.size() != 0) {
            for (int index = 0; index < headers.size(); index++)
                LogUtil.debug(TAG, "name:" + headers.name(index) + " value:"
                        + headers.value(index));
        } else {
            LogUtil.debug(TAG, "printHeaders: headers empty");
        }
    }

    private Response retryOnBackupHost(Chain chain, Request request, Response response) throws IOException {
        // 响应码大于299且不是401时，换备用地址重试
        int attempts = 0;
        // With maxRetries at 3 and a 502 every time, three extra requests are sent and the last
        // response is returned; a 2xx or a 401 ends the loop at once.
        while (response != null && response.code() > 299 && response.code() != 401 && attempts < maxRetries) {
            // request is never reassigned inside the loop, so every attempt goes to the same
            // backup address derived from the original host.
            String host = request.url().host();
            String backUpHost = resolveBackupHost(host);
            if (TextUtils.isEmpty(backUpHost)) return response;
            // The URL points at the backup address, while the host header keeps the original host
            // name.
            Request retryRequest = request.newBuilder()
                    .url(request.url().toString().replaceFirst(host, backUpHost))
                    .header("host", host)
                    .build();
            response = chain.proceed(retryRequest);
            attempts++;
        }
        // 重置重试次数
        retryCount = 0;
        return response;
    }

    private boolean handleDoormanError(Request request, Response response, String responseBody) {
        try {
            // responseBody is null unless the executor buffered the body (textual and under 1 MB),
            // so other responses skip this check.
            if (response == null || TextUtils.isEmpty(responseBody)) return false;
            HttpUrl httpUrl = request.url();
            if (null == httpUrl) return false;
            String url = httpUrl.toString();
            //如果包含doorman且服务器响应错误码是-6，则重新获取加密key
            if (TextUtils.isEmpty(url) || !url.contains("doorman")) return false;
            // A body that is not a JSON object throws here; the exception is caught and the method
            // reports false.
            JSONObject jsonObject = new JSONObject(responseBody);
            // optInt returns 0 when errorCode is missing or not numeric, so such bodies match
            // neither branch.
            int code = jsonObject.optInt("errorCode");
            if (-6 == code) {
                PublicKeyFetcher mPublicKeyFetcher = new PublicKeyFetcher();
                mPublicKeyFetcher.requestPublicKey();
                return true;
            } else if (-13 == code) {
                ServerTimeFetcher mServerTimeFetcher = new ServerTimeFetcher();
                mServerTimeFetcher.requestServerTime();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean handleUnauthorized(Response response, String responseBody) {
        try {
            if (response != null && response.code() == 401 && !TextUtils.isEmpty(responseBody)) {
                JSONObject jsonObject = new JSONObject(responseBody);
                // Only a 401 whose JSON body has code 101 triggers a refresh; any other code, or a
                // non-JSON body, returns false and the response goes on to the retry loop.
                int code = jsonObject.optInt("code");
                if (101 == code) {
                    UserTokenApi userTokenApi = new UserTokenApi();
                    userTokenApi.requestToken();
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private String resolveBackupHost(String host) {
        // An empty host returns "", which makes retryOnBackupHost stop and return the current
        // response.
        if (TextUtils.isEmpty(host)) return "";
        String backUpHost;
        // A host containing any of these substrings maps to one fixed address, and every other
        // host maps to a second address.
        if (host.contains("sitealpha") || host.contains("sitebeta")
                || host.contains("sitegamma") || host.contains("gateway")
                || host.contains("sitedelta"))
            backUpHost = "203.0.113.5";
        else
            backUpHost = "203.0.113.48";
        return backUpHost;
    }

    private boolean isTextualMediaType(MediaType mediaType) {
        if (mediaType == null) return false;
        // "text/html" matches on the type and "application/json" on the full string, while
        // "image/png" matches neither.
        return mediaType.type().contains("text") || mediaType.toString().contains("json");
    }

    /**
     * Holds the per-call state; a new instance is created on each intercept call and lives only
     * for that call.
     */
    private class RequestExecutor {
        private Chain chain;
        private Request request;
        private Response response;
        private String responseBody;

        RequestExecutor(Chain chain, Request request) {
            this.chain = chain;
            this.request = request;
        }

        Request getRequest() {
            return request;
        }

        Response getResponse() {
            return response;
        }

        String getResponseBody() {
            return responseBody;
        }

        RequestExecutor execute() throws IOException {
            // 拼接公用参数
            String method = request.method().toUpperCase();
            switch (method){
                case "GET":
                    request = CommonRequestHelper.addCommonParamsToUrl(request);
                    break;
                case "POST":
                    request = CommonRequestHelper.addCommonParamsToBody(request);
                    break;
                default:
                    //other method
                    break;
            }

            LogUtil.info("DL", "\n");
            LogUtil.info("DL", "----------Start----------------");
            LogUtil.info("DL", "| " + request.toString());

            if ("POST".equals(method)) {
                StringBuilder builder = new StringBuilder();
                if (request.body() != null) {
                    MediaType mediaType = request.body().contentType();
                    if (request.body() instanceof FormBody) {
                        FormBody formBody = (FormBody) request.body();
                        for (int i = 0; i < formBody.size(); i++) {
                            // Form bodies are logged as encoded name=value pairs joined by commas,
                            // with the trailing comma removed, for example a=1,b=2.
                            builder.append(formBody.encodedName(i)).append("=").append(formBody.encodedValue(i)).append(",");
                        }
                        if (builder.length() > 0) {
                            builder.delete(builder.length() - 1, builder.length());
                        }
                        LogUtil.info("DL", "| RequestParams:{" + builder.toString() + "}");
                    } else if (isTextualMediaType(mediaType)) {
                        LogUtil.info("DL", "| RequestParams:{" + request.body().toString() + "}");
                    }
                }
            }
            // duration covers only chain.proceed, so it includes later interceptors and the
            // network but not the logging above.
            long start = System.currentTimeMillis();
            response = chain.proceed(request);
            long end = System.currentTimeMillis();
            long duration = end - start;
            MediaType mediaType = null;
            ResponseBody body = response.body();
            if (body != null) {
                mediaType = body.contentType();
            }

            LogUtil.info(TAG, "| Response Code:" + response.code() + " mediaType: " + (mediaType != null ? mediaType.toString() : ""));

            // contentLength is -1 when the length is unknown, which passes the 1 MB check, so
            // bodies of unknown length are also read fully.
            if (body != null && isTextualMediaType(mediaType) && body.contentLength() < 1024 * 1024) {
                // bytes() consumes the original body, so the response is rebuilt with a new body
                // made from the same bytes; without that, later readers would get an exhausted
                // stream.
                byte[] bytes = body.bytes();
                // The bytes are decoded with the platform default charset, not the charset named
                // in the media type.
                responseBody = bytes.length > 0 ? new String(bytes) : "";
                LogUtil.info(TAG, "| Response:" + response.toString() + responseBody);
                if (!TextUtils.isEmpty(responseBody)) {
                    response = response.newBuilder()
                            .headers(response.headers())
                            .body(ResponseBody.create(mediaType, bytes))
                            .build();
                } else {
                    // An empty body is replaced with an empty body of the same type, and
                    // responseBody stays "", so the handlers in intercept skip it.
                    response = response.newBuilder()
                            .headers(response.headers())
                            .body(ResponseBody.create(mediaType, ""))
                            .build();
                }
            }
            LogUtil.info("DL", "----------End:" + duration + "毫秒----------");
            return this;
        }
    }
}
