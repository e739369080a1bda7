/*
 * Request builder that plugs FaceDetectProvider into the framework's BaseBuilder flow, passing it
 * the request, this builder and the inherited type field.
 */
package com.obdera.accmobile.facedetect.net.builder;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class FaceDetectRequest<T> extends BaseBuilder<T> {

    public FaceDetectRequest(RequestParams request, BuildCallback<T> callback, int mode) {
        super(request, callback, mode);
    }

    @Override
    public BaseProvider<T> createProvider() {
        return new com.obdera.accmobile.facedetect.net.provider.FaceDetectProvider<>(request, this, type);
    }

    @Override
    public BuildOrder<T> createOrder() {
        return new BuildOrder<>(0);
    }

}
