/*
 * Builds Retrofit service proxies per base URL and caches them, in a plain and an RxJava2 flavour,
 * all sharing one OkHttpClient. Both getters check their map first and only build on a miss. The
 * client lives in a nested holder class, so it, its timeout and its interceptors are read from
 * AppContext on first use. The scalars converter means the interface methods work with raw strings
 * or primitives.
 */
package com.obdera.net.http;

import com.obdera.app.AppContext;
import com.obdera.net.http.rx.RxRequestService;
import com.obdera.net.http.usual.RequestService;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceFactory {

    /**
     * Weak keys let an entry be dropped once no caller holds that URL string; the next call then
     * builds a fresh proxy.
     */
    private static final Map<String, RequestService> serviceCache =
            new WeakHashMap<String, RequestService>();

    private static final Map<String, RxRequestService> rxServiceCache =
            new WeakHashMap<String, RxRequestService>();

    public static RequestService getService(String domainUrl) {
        RequestService service = serviceCache.get(domainUrl);
        if (service != null) {
            return service;
        }
        // Retrofit rejects a base URL whose path lacks a trailing '/'. If it throws, nothing is
        // cached.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domainUrl)
                .client(HttpClientConfig.client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        service = retrofit.create(RequestService.class);
        serviceCache.put(domainUrl, service);
        return service;
    }

    public static RxRequestService getRxService(String domainUrl) {
        RxRequestService service = rxServiceCache.get(domainUrl);
        if (service != null) {
            return service;
        }
        // Same as getService, but adds the RxJava2 call adapter so methods can return
        // Observable-style types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domainUrl)
                .client(HttpClientConfig.client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service = retrofit.create(RxRequestService.class);
        rxServiceCache.put(domainUrl, service);
        return service;
    }

    /**
     * The holder's static fields are set up only on the first cache miss, and by then AppContext
     * must hold TIME_OUT_SECONDS, or unboxing the Integer fails.
     */
    private static final class HttpClientConfig {
        private static final int timeoutSeconds
                = (Integer) AppContext.getValue("TIME_OUT_SECONDS");
        private static final OkHttpClient.Builder clientBuilder
                = new OkHttpClient.Builder();
        private static final ArrayList<Interceptor> interceptors
                = (ArrayList<Interceptor>) AppContext.getValue("INTERCEPTOR");
        /**
         * Declared after the fields that configureBuilder reads, because static initialisers run
         * in textual order; only the connect timeout is set.
         */
        private static final OkHttpClient client = configureBuilder().connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();

        private static OkHttpClient.Builder configureBuilder() {
            // A null or empty INTERCEPTOR list leaves the builder without application
            // interceptors.
            if (interceptors != null && !interceptors.isEmpty()) {
                for (Interceptor interceptor : interceptors) {
                    clientBuilder.addInterceptor(interceptor);
                }
            }
            return clientBuilder;
        }
    }
}
