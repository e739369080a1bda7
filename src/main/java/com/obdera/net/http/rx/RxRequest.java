/*
 * Immutable description of one request: base URL, path, an optional file, an optional raw body and
 * params. It turns itself into Retrofit calls through a service that each subclass supplies via
 * createService. observe and observeString choose the HTTP shape by which fields are set, while
 * head and setHeaders add per-call headers. Every public method asks createService for a service
 * before calling it.
 */
package com.obdera.net.http.rx;

import java.io.File;
import java.util.WeakHashMap;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * One request against baseUrl + path, answered as an Observable of the body.
 */
public abstract class RxRequest {
    protected final String baseUrl;
    protected final File file;
    protected final String path;
    protected final RequestBody body;
    protected final WeakHashMap<String, Object> params;

    protected RxRequest(String baseUrl, File file, String path, RequestBody body,
                        WeakHashMap<String, Object> params) {
        this.baseUrl = baseUrl;
        this.file = file;
        this.path = path;
        this.body = body;
        // params is never null after construction, so the service methods always receive a map.
        this.params = params != null ? params : new WeakHashMap<String, Object>();
    }

    /**
     * Called with the stored baseUrl on every public call; the subclass decides what the returned
     * service is bound to.
     */
    protected abstract RxRequestService createService(String baseUrl);

    /**
     * A file goes up as the multipart part "file", a body is posted as is, otherwise a GET carries
     * the params as query.
     */
    public Observable<String> observe() {
        RxRequestService service = createService(baseUrl);
        // Priority is file, then body, then params. Example: with both file and body set, only the
        // file is sent; params are used only when neither is set.
        if (file != null) {
            // The part's media type is multipart/form-data, taken from MultipartBody.FORM.
            RequestBody fileBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
            return service.upload(path, MultipartBody.Part.createFormData("file", file.getName(), fileBody));
        }
        if (body != null) {
            return service.postRaw(path, body);
        }
        return service.get(path, params);
    }

    /**
     * POSTs the params form-encoded, or the body when one is set.
     */
    public Observable<String> observeString() {
        RxRequestService service = createService(baseUrl);
        // Unlike observe, a file is never sent here; without a body, params go form-encoded.
        if (body != null) {
            return service.postRaw(path, body);
        }
        return service.post(path, params);
    }

    /**
     * HEAD with the given headers, e.g. to learn the Content-Length before a download.
     */
    public Call<Void> head(WeakHashMap<String, Object> headers) {
        // params are sent along with the HEAD request as well.
        return createService(baseUrl).head(path, headers, params);
    }

    /**
     * Sends the headers with a streaming GET and emits the unread body.
     */
    public Observable<ResponseBody> setHeaders(WeakHashMap<String, Object> headers) {
        return createService(baseUrl).download(path, headers, params);
    }
}
