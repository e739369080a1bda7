/*
 * Request builder for the order list: its provider is a BasicRequest built from the inherited
 * request and this builder, and it uses a BuildOrder created with 0.
 */
package com.obdera.accmobile.shopping.order.request;

import com.obdera.accmobile.shopping.net.request.BasicRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 订单列表
 */

public class OrderListRequest<T> extends BaseBuilder<T> {
    @Override
    public BaseProvider<T> createProvider() {
        // BasicRequest is built without a type argument.
        return new BasicRequest(request, this);
    }

    @Override
    public BuildOrder<T> createOrder() {
        return new BuildOrder<>(0);
    }

    public OrderListRequest(RequestParams request, BuildCallback<T> callback) {
        super(request, callback);
    }
}
