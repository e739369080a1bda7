/*
 * Builds the network request for a face-detect call on the framework's provider base. The mode
 * given at construction picks either a GET to the request URL or a form POST to the face URL.
 * FaceDetectApi builds both URLs from the inherited baseType. Responses go through
 * FaceDetectParser, and no database or cache provider is supplied.
 */
package com.obdera.accmobile.facedetect.request;

import com.android.volley.DefaultRetryPolicy;
import com.obdera.accmobile.facedetect.net.api.FaceDetectApi;
import com.obdera.accmobile.facedetect.net.parser.FaceDetectParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

public class FaceDetectRequest<T> extends BaseProvider<T> {

    /**
     * Fixed at construction and read each time createNetRequest runs.
     */
    private int mode;

    public FaceDetectRequest(RequestParams params, ResultListener<T> listener, int mode) {
        super(params, listener);

        this.mode = mode;
    }

    @Override
    public VolleyStringRequest createNetRequest() {

        VolleyStringRequest volleyStringRequest;
        if (mode == 0) {//mode为0时发GET请求，否则发带参数的POST请求
            volleyStringRequest= new JsonGetRequest(FaceDetectApi.getInstance().buildRequestUrl(baseType));
        } else {
            // The form fields come from FaceDetectApi.buildParams for the same baseType that
            // builds this URL.
            JsonPostRequest jsonPostRequest = new JsonPostRequest(FaceDetectApi.getInstance().buildFaceUrl(baseType)) {
                @Override
                public Map<String, String> buildParams() {
                    return FaceDetectApi.getInstance().buildParams(baseType);
                }
            };
            // A 15 000 ms timeout with zero retries means a slow POST fails once instead of being
            // resent. The GET branch keeps its default policy.
            jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(15*1000,0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            volleyStringRequest = jsonPostRequest;
        }
        return volleyStringRequest;
    }

    @Override
    public ResponseParser<T> createParser() {
        return new FaceDetectParser<>();
    }

    /**
     * No database provider is given, and the cache request below is likewise null.
     */
    @Override
    public com.obdera.framework.request.provider.db.DbProvider<T> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }
}
