/*
 * Holds one configured HTTP request, built by HttpRequestBuilder, and sends it asynchronously
 * through the service that ServiceFactory supplies for the base URL. post picks a method key, and
 * execute maps that key to a service call, enqueues it and wraps it in a RequestCall for the
 * caller. The outcome reaches the caller's callbacks through a ResponseCallback made from this
 * request's listener and callbacks. Every field is fixed at construction, so calling post again
 * sends a new call with the same settings.
 */
package com.obdera.net.http.usual;

import java.io.File;
import java.util.WeakHashMap;

import com.obdera.net.http.ServiceFactory;
import com.obdera.net.http.callback.CompleteCallback;
import com.obdera.net.http.callback.ErrorCallback;
import com.obdera.net.http.callback.RequestListener;
import com.obdera.net.http.callback.SuccessCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class HttpRequest {

    /**
     * The builder's own map object, stored without copying.
     */
    private final WeakHashMap<String, Object> params;
    private final SuccessCallback successCallback;
    private final ErrorCallback errorCallback;
    private final String url;
    private final String tag;
    private final String cacheKey;
    private final RequestListener listener;
    private final CompleteCallback completeCallback;
    private final File file;
    private final String name;
    private final RequestBody body;
    private final String baseUrl;

    public HttpRequest(String url, File file, String name, ErrorCallback errorCallback,
                       String baseUrl, String tag, RequestListener listener,
                       SuccessCallback successCallback, CompleteCallback completeCallback,
                       RequestBody body, String cacheKey, WeakHashMap<String, Object> params) {
        this.url = url;
        this.file = file;
        this.name = name;
        this.params = params;
        this.errorCallback = errorCallback;
        this.baseUrl = baseUrl;
        this.listener = listener;
        this.successCallback = successCallback;
        this.completeCallback = completeCallback;
        this.body = body;
        this.tag = tag;
        this.cacheKey = cacheKey;

    }

    public static HttpRequestBuilder builder() {
        return new HttpRequestBuilder();
    }

    /**
     * Resolves the service for baseUrl and fires listener.onStart before the call is even created.
     * It then builds the Retrofit call for the method key and enqueues it with a fresh
     * ResponseCallback. Enqueue returns at once; results arrive later on the callbacks.
     */
    private RequestCall execute(String method) {
        RequestService service = ServiceFactory.getService(baseUrl);

        if (null != listener) {
            listener.onStart();
        }

        Call<String> call = null;

        // Form keys send params as query or form fields, the _RAW keys send the JSON body from the
        // builder instead, and UPLOAD sends file as a multipart form.
        switch (method) {
            case "GET":
                call = service.get(url, params);
                break;
            case "POST":
                call = service.post(url, params);
                break;
            case "PUT":
                call = service.put(url, params);
                break;
            case "DELETE":
                call = service.delete(url, params);
                break;
            // file must be set: a null file throws NullPointerException here, after onStart has
            // already fired. The part is named "file" and keeps the file's own name, so photo.jpg
            // goes up with filename photo.jpg.
            case "UPLOAD": {
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);

                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                call = service.upload(url, body);
                break;
            }
            case "POST_RAW":
                call = service.postRaw(url, body);
                break;
            case "PUT_RAW":
                call = service.putRaw(url, body);
                break;
            // An unknown key leaves call null: nothing is sent and no callback fires apart from
            // onStart.
            default:
                break;
        }

        if (call != null) {
            call.enqueue(createCallback());
        }

        // Returned even when call is null, so the RequestCall may wrap null.
        return new RequestCall<>(call);
    }

    /**
     * A new ResponseCallback for each call, carrying this request's listener and callbacks.
     */
    private Callback<String> createCallback() {
        return new ResponseCallback(listener, successCallback, completeCallback, errorCallback);
    }

    /**
     * post请求
     */
    public final RequestCall post() {

        // Without a raw body this is a form-encoded POST of params; for example, params {id=3} is
        // sent as the body id=3.
        if (body == null) {
            return execute("POST");
        } else {
            // A raw body and form params cannot be combined, so any entry in params rejects the
            // request before onStart fires; params must be non-null on this path.
            if (!params.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            return execute("POST_RAW");
        }
    }

}
