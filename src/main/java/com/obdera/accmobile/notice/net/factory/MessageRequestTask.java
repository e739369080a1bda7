/*
 * Builder for notice message requests: the parameters and callback go to the base builder, and
 * createProvider hands the same request and this builder to a NoticeRequestFactory, the one point
 * where it differs from ClassListRequest.
 */
package com.obdera.accmobile.notice.net.factory;

import com.obdera.accmobile.notice.factory.NoticeRequestFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class MessageRequestTask<S> extends BaseBuilder<S> {
    public MessageRequestTask(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new NoticeRequestFactory<>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
