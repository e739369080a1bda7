/*
 * Framework builder for one request. createProvider hands the request and this builder to an
 * OrganizationFactory, and createOrder returns a BuildOrder made with 0.
 */
package com.obdera.accmobile.taxrule.task;

import com.obdera.accmobile.taxrule.collect.OrganizationFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class TaxCategoryTask<S> extends BaseBuilder<S> {
    public TaxCategoryTask(RequestParams requestParams, BuildCallback<S> buildCallback) {
        super(requestParams, buildCallback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // A new provider is created on each call, each bound to the same request.
        return new OrganizationFactory<>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
