/*
 * Builder that connects a MessageType request and its callback to the framework. createProvider
 * creates a NoticePresenter from the builder's request and type fields, and createOrder returns a
 * BuildOrder constructed with 0.
 */
package com.telnofen.questionlibray.message.network.request;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.telnofen.questionlibray.message.request.NoticePresenter;

public class NoticeRequest<S> extends BaseBuilder<S> {

    public NoticeRequest(RequestParams requestParams, BuildCallback<S> callback) {
        super(requestParams, callback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new NoticePresenter<>(request, this, type);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
