/*
 * Wires a class-list request into the builder framework: the request parameters and callback go to
 * the base builder, and the provider it creates is a NoticeListRequestFactory given the same
 * request and this builder.
 */
package com.obdera.accmobile.notice.net.factory;

import com.obdera.accmobile.notice.factory.NoticeListRequestFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class ClassListRequest<S> extends BaseBuilder<S> {
    public ClassListRequest(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new NoticeListRequestFactory<>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
