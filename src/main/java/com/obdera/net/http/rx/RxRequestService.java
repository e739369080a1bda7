/*
 * Declares Retrofit endpoints whose URL is supplied per call through @Url. Each call can therefore
 * target any path relative to the service's base URL, or an absolute URL. Parameter maps become
 * query strings for GET, DELETE, HEAD and download, and form fields for the form-encoded POST and
 * PUT. The raw variants send a prepared RequestBody as is. Results come back as RxJava
 * Observables, carrying either a String or an unconverted ResponseBody for downloads.
 */
package com.obdera.net.http.rx;

import io.reactivex.Observable;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service whose methods return an Observable instead of Call, except head, which returns
 * Call<Void>.
 */
public interface RxRequestService {

    @GET
    Observable<String> get(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    /**
     * HEAD responses have no body, so only the status and headers are of use; the headers map adds
     * request headers.
     */
    @HEAD
    Call<Void> head(@Url String url, @HeaderMap WeakHashMap<String, Object> headers,
                    @QueryMap WeakHashMap<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    @FormUrlEncoded
    @PUT
    Observable<String> put(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    @DELETE
    Observable<String> delete(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    @POST
    Observable<String> postRaw(@Url String url, @Body RequestBody body);

    @PUT
    Observable<String> putRaw(@Url String url, @Body RequestBody body);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url, @QueryMap WeakHashMap<String, Object> params);


    /**
     * Same streaming GET, with request headers taken from the headers map, for example to send a
     * range or an auth header.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url,
                             @HeaderMap WeakHashMap<String, Object> headers, @QueryMap WeakHashMap<String, Object> params);

    @Multipart
    @POST
    Observable<String> upload(@Url String url, @Part MultipartBody.Part file);

}
