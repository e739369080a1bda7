/*
 * Request builder for deleting an order: its provider is a MapParamRequest built from the
 * inherited request and this builder, and it uses a BuildOrder created with 0.
 */
package com.obdera.accmobile.shopping.order.request;

import com.obdera.accmobile.shopping.net.request.MapParamRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 删除订单
 */

public class DeleteOrderRequest<T> extends BaseBuilder<T> {
    @Override
    public BaseProvider<T> createProvider() {
        return new MapParamRequest<>(request, this);
    }

    @Override
    public BuildOrder<T> createOrder() {
        return new BuildOrder<T>(0);
    }

    /**
     * T is the result type of the callback.
     */
    public DeleteOrderRequest(RequestParams request, BuildCallback<T> callback) {
        super(request, callback);
    }
}
