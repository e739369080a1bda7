/*
 * Links an endpoint and a callback to the request framework. createProvider hands this builder's
 * endpoint and type to ExpertRequest, which performs the request, and createOrder supplies a
 * BuildOrder built with 0.
 */
package com.telnofen.questionlibray.expert.model.builder;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.telnofen.questionlibray.expert.model.request.ExpertRequest;

public class ExpertListRequest<S> extends BaseBuilder<S> {
    public ExpertListRequest(RequestParams request, BuildCallback<S> callback, int type) {
        super(request, callback, type);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new ExpertRequest<>(this.request, this, this.type);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
