/*
 * Request builder whose provider is a ConfigurableRequest given the params, this builder and the
 * inherited type field; it uses a BuildOrder created with 0.
 */
package com.obdera.accmobile.shopping.order.request;

import com.obdera.accmobile.shopping.net.request.ConfigurableRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * Builder for paged order calls. The response type type goes to ConfigurableRequest, which does
 * the sending.
 */
public class PagedOrderRequest<T> extends BaseBuilder<T> {
    @Override
    public BaseProvider createProvider() {
        // Unlike ShoppingRequest, this class has no constructor that takes type.
        return new ConfigurableRequest<>(request, this, type);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<T>(0);
    }

    /**
     * The callback is raw here, so T is not tied to its result type.
     */
    public PagedOrderRequest(RequestParams request, BuildCallback callback) {
        super(request, callback);
    }

}
