/*
 * Plugs question requests into the framework's builder: the provider factory returns a
 * QuestionRequestLoader given the request params, this builder and the type, and the order factory
 * returns a BuildOrder made with 0.
 */
package com.telnofen.questionlibray.phone.e.request;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.telnofen.questionlibray.phone.request.QuestionRequestLoader;

public class PagedRequest<T> extends BaseBuilder<T> {

    public PagedRequest(RequestParams request, BuildCallback<T> callback, int type) {
        super(request, callback, type);
    }

    @Override
    public BaseProvider<T> createProvider() {
        return new QuestionRequestLoader<T>(request, this, type);
    }

    @Override
    public BuildOrder<T> createOrder() {
        return new BuildOrder<T>(0);
    }
}
