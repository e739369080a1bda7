/*
 * Builds the network request for one face-detection call, with the shape chosen by mode. Mode 0
 * sends a GET to a URL built from the inherited baseType. Any other value sends a POST to the face
 * URL, with form parameters built from the same baseType. Replies always go through
 * FaceDetectParser. No database provider or cache request is supplied.
 */
package com.obdera.accmobile.facedetect.net.provider;

import com.obdera.accmobile.facedetect.net.api.FaceDetectApi;
import com.obdera.accmobile.facedetect.net.parser.FaceDetectParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

/**
 * 人脸识别请求：0 为 GET（参数在地址里），其余为 POST 到人脸接口地址
 */
public class FaceDetectProvider<T> extends BaseProvider<T> {
    /**
     * 0 selects GET; every other value, including negatives, selects POST.
     */
    private int mode;

    public FaceDetectProvider(RequestParams request, ResultListener<T> listener, int mode) {
        super(request, listener);
        this.mode = mode;
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        if (mode == 0) {
            // All request data must be in the URL here, because a GET carries no form parameters.
            return new JsonGetRequest(FaceDetectApi.getInstance().buildRequestUrl(baseType));
        }
        return new JsonPostRequest(FaceDetectApi.getInstance().buildFaceUrl(baseType)) {
            @Override
            public Map<String, String> buildParams() {
                // The parameters are built when the request asks for them, not when the provider
                // is created.
                return FaceDetectApi.getInstance().buildParams(FaceDetectProvider.this.baseType);
            }
        };
    }

    @Override
    public DbProvider<T> createDbProvider() {
        // Returns null, so this provider offers no database layer for its results.
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<T> createParser() {
        // A new parser is made for each request.
        return new FaceDetectParser<>();
    }
}
