package com.obdera.accmobile.shopping.order.request;

import com.obdera.accmobile.shopping.net.request.RetryRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * Builder for shopping calls. Its provider is RetryRequest, which is also given type.
 */
public class ShoppingRequest<T> extends BaseBuilder<T> {

    @Override
    public BaseProvider createProvider() {
        // Raw RetryRequest, so the provider's result type is not checked against T.
        return new RetryRequest(request, this, type);
    }

    @Override
    public BuildOrder createOrder() {
        // Build order 0, the same as the other request builders.
        return new BuildOrder<T>(0);
    }

    public ShoppingRequest(RequestParams request, BuildCallback callback) {
        super(request, callback);
    }

    /**
     * Passes an explicit type on to BaseBuilder, which stores it in type for RetryRequest.
     */
    public ShoppingRequest(RequestParams request, BuildCallback callback, int type) {
        super(request,callback,type);
    }


    public RequestParams getRequestParams() {
        return getRequest();
    }

    public void sendRequest() {
        start();
    }
}
