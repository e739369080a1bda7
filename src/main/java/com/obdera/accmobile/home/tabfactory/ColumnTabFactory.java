/*
 * Supplies BaseBuilder with a ColumnListRequest provider and a BuildOrder of 0; params and
 * callback are forwarded to the superclass constructor.
 */
package com.obdera.accmobile.home.tabfactory;

import com.obdera.accmobile.home.request.ColumnListRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class ColumnTabFactory<S> extends BaseBuilder<S> {

    public ColumnTabFactory(RequestParams param, BuildCallback<S> callback) {
        super(param, callback);
    }

    /**
     * Each call makes a new ColumnListRequest from the inherited request field and this builder
     * instance.
     */
    @Override
    public BaseProvider<S> createProvider() {
        // 注意传入当前的生产工厂
        return new ColumnListRequest<>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
