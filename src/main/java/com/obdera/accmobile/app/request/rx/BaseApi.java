/*
 * Wraps a callback-based POST made through DoormanClient in RxJava Observables. Both postRaw
 * variants build the same request from the current host name, a fixed base URL and path, the
 * ApiRequest's service, and the parameters returned by buildParams. The request starts only when
 * the Observable is subscribed, so each subscription sends its own POST. The reply is read as a
 * JSON envelope whose success flag decides between emitting data and failing with an ApiException
 * built from errorMsg and errorCode, and transport errors or failures also end as ApiException.
 * The first variant emits the whole response text, and the second parses the result field into a
 * given class.
 */
package com.obdera.accmobile.app.request.rx;

import com.obdera.app.host.HostName;
import com.obdera.common.GsonHelper;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.dlnet.doorman.DoormanClient;
import com.obdera.net.http.callback.ErrorCallback;
import com.obdera.net.http.callback.FailureCallback;
import com.obdera.net.http.callback.SuccessCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class BaseApi {
    /**
     * Log tag shared by every debug and error line in both variants.
     */
    private static final String TAG = "a";

    /**
     * RXJAVA 基础请求（原始请求结果）
     */
    public <T> Observable postRaw(final ApiRequest request) {
        // Work placed inside subscribe runs once per subscriber, so a second subscription triggers
        // a second network call.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                DoormanClient.getInstance()
                        .hostName(HostName.getHostName())
                        .baseUrl("http://gateway.service.example")
                        .service(request.getService())
                        .path("/doorman/op")
                        .params(buildParams(request))
                        .post()
                        .success(new SuccessCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // A reply that arrives after the subscriber disposed is ignored.
                                if (emitter.isDisposed())
                                    return;
                                try {
                                    if (StringUtils.isEmpty(response)) {
                                        emitter.onError(new ApiException("返回response为空", -1004));
                                    } else {
                                        // A body that is not valid JSON throws here and reaches
                                        // the subscriber through the catch below.
                                        JSONObject jsonObject = new JSONObject(response);
                                        LogUtil.debug(TAG, "postRaw_success:" + request.getService() + "~" + response);
                                        // optBoolean returns false when the key is missing or not
                                        // a boolean, so an envelope without success counts as a
                                        // failure. The error message and code then fall back to ""
                                        // and 0.
                                        if (jsonObject.optBoolean("success")) {
                                            try {
                                                emitter.onNext(response);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                emitter.onError(e);
                                            }
                                        } else {
                                            emitter.onError(new ApiException(jsonObject.optString("errorMsg"),
                                                    jsonObject.optInt("errorCode")));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onError(e);
                                }
                                // Reached on every path through onSuccess. After an onError,
                                // RxJava's emitter ignores this call, so the subscriber sees
                                // either the response followed by completion or a single error.
                                emitter.onComplete();
                            }
                        })
                        .error(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                LogUtil.error(TAG, "onError" + request.getService());
                                LogUtil.error(TAG, "onError" + code);
                                if (!emitter.isDisposed()) {
                                    // The transport's own code and message are passed through
                                    // unchanged.
                                    emitter.onError(new ApiException(msg, code));
                                    emitter.onComplete();
                                }
                            }
                        })
                        .failure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                LogUtil.error(TAG, "onFailure" + request.getService());
                                if (!emitter.isDisposed()) {
                                    // A failure carries no detail, so a fixed message with code
                                    // -1004 is used.
                                    emitter.onError(new ApiException("接口调用错误", -1004));
                                    emitter.onComplete();
                                }
                            }
                        })
                        .build()
                        .request();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * RXJAVA 基础请求（结果解析为指定类型）
     */
    public <T> Observable postRaw(final ApiRequest request, final Class<T> tClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                DoormanClient.getInstance()
                        .hostName(HostName.getHostName())
                        .baseUrl("http://gateway.service.example")
                        .service(request.getService())
                        .path("/doorman/op")
                        .params(buildParams(request))
                        .post()
                        .success(new SuccessCallback() {
                            @Override
                            public void onSuccess(String response) {
                                if (emitter.isDisposed())
                                    return;
                                try {
                                    if (StringUtils.isEmpty(response)) {
                                        emitter.onError(new ApiException("解析失败,服务端数据返回异常", -1005));
                                    } else {
                                        JSONObject jsonObject = new JSONObject(response);
                                        LogUtil.debug(TAG, "postRaw_success:" + request.getService() + "~" + response);
                                        if (jsonObject.optBoolean("success")) {
                                            // optString turns a nested JSON object or array into
                                            // its text form, which is what Gson then parses. A
                                            // missing result gives "".
                                            String optResult = jsonObject.optString("result");
                                            LogUtil.debug(TAG, "postRaw_success_result:" + request.getService() + "~" + optResult);
                                            T t = GsonHelper.getInstance().fromJson(tClass, optResult);
                                            // A null parse result becomes error -1005. Completion
                                            // is signalled only after a successful onNext.
                                            if (t == null) {
                                                emitter.onError(new ApiException("解析失败,服务端数据返回异常", -1005));
                                            } else {
                                                emitter.onNext(t);
                                                emitter.onComplete();
                                            }
                                        } else {
                                            emitter.onError(new ApiException(jsonObject.optString("errorMsg"),
                                                    jsonObject.optInt("errorCode")));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onError(e);
                                }
                            }
                        })
                        .error(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                LogUtil.error(TAG, "onError" + request.getService());
                                if (!emitter.isDisposed()) {
                                    // Unlike the raw variant, no onComplete follows; the error
                                    // alone ends the stream.
                                    emitter.onError(new ApiException(msg, code));
                                }
                            }
                        })
                        .failure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                LogUtil.error(TAG, "onFailure" + request.getService());
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new ApiException("接口调用错误", -1004));
                                }
                            }
                        })
                        .build()
                        .request();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 参数构建
     */
    protected WeakHashMap buildParams(ApiRequest request) {
        return request.getParams();
    }

}
