/*
 * Builder that plugs live requests into the framework's build pipeline. createProvider hands the
 * inherited request and this builder to LiveDataFactory, and createOrder supplies a BuildOrder
 * built with 0.
 */
package com.obdera.accmobile.newliving.request.builder;

import com.obdera.accmobile.newliving.factory.LiveDataFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 说明：直播网络请求
 *
 */

public class LiveRequest<S> extends BaseBuilder<S> {

    /**
     * The parameters and callback go straight to BaseBuilder.
     */
    public LiveRequest(RequestParams requestParams, BuildCallback<S> buildCallback) {
        super(requestParams, buildCallback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new LiveDataFactory<>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
