/*
 * An RxRequest whose responses pass through a step that decodes chosen top-level JSON fields
 * before subscribers receive them. Instances are created by DecryptingRequestBuilder, which
 * supplies the field list. observe and observeString both send each emitted string through the
 * same mapper. When no fields are set or the body cannot be processed, the original string is
 * emitted unchanged.
 */
package com.obdera.dlnet;

import com.obdera.common.GsonHelper;
import com.obdera.common.RequestDecoder;
import com.obdera.net.http.ServiceFactory;
import com.obdera.net.http.rx.RxRequest;
import com.obdera.net.http.rx.RxRequestService;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

public class DecryptingRequest extends RxRequest {

    /**
     * Names of the top-level JSON keys whose string values are decoded; null or an empty array
     * turns decoding off.
     */
    private String[] decryptFields;

    DecryptingRequest(String baseUrl, File file, String path, RequestBody body,
                     WeakHashMap<String, Object> params, String[] decryptFields) {
        super(baseUrl, file, path, body, params);
        this.decryptFields = decryptFields;
    }

    public static DecryptingRequestBuilder newBuilder() {
        return new DecryptingRequestBuilder();
    }

    @Override
    protected RxRequestService createService(String baseUrl) {
        return ServiceFactory.getRxService(baseUrl);
    }

    @Override
    public Observable observe() {
        // Items from super.observe() are fed to a String function, so they must be strings. Each
        // item yields exactly one output through Observable.just, so the number of emissions stays
        // the same.
        return super.observe().flatMap(createDecryptMapper());
    }

    @Override
    public final Observable observeString() {
        return super.observeString().flatMap(createDecryptMapper());
    }

    private Function<String, Observable<String>> createDecryptMapper() {
        return new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String s) throws Exception {
                return decryptBody(s);
            }

            public Observable<String> decryptBody(String s) throws Exception {
                try {
                    if (decryptFields != null && decryptFields.length > 0) {
                        //解密一种json格式
                        Map<String, Object> params = GsonHelper.getInstance().getGson().fromJson(s, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        for (String field : decryptFields) {
                            if (params.containsKey(field)) {
                                // A listed field whose value is not a string raises
                                // ClassCastException, which is caught below, and the whole body is
                                // then emitted undecoded.
                                params.put(field, RequestDecoder.decode((String) params.get(field)));
                            }
                        }
                        s = GsonHelper.getInstance().getGson().toJson(params);
                    }
                } catch (Exception ex) {
                    // Any failure, such as a non-JSON body or a decode error, falls back to
                    // emitting the raw string.
                    ex.printStackTrace();
                }

                return Observable.just(s);
            }
        };
    }
}
