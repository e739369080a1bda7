/*
 * Connects an FAQ ask request to the builder framework: the constructor passes parameters and
 * callback to BaseBuilder, createProvider wraps the inherited request and this builder in a
 * GenericRequest, and createOrder returns a BuildOrder built with 0.
 */
package com.obdera.accmobile.faq.task;

import com.obdera.accmobile.faq.request2.GenericRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class FaqAskTask<S> extends BaseBuilder<S> {

    public FaqAskTask(RequestParams requestParams, BuildCallback<S> buildCallback) {
        super(requestParams, buildCallback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new GenericRequest<>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<S>(0);
    }
}
