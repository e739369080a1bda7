/*
 * Framework builder for one request. createProvider hands the request and this builder to a
 * TaxPageFactory, and createOrder returns a BuildOrder made with 0.
 */
package com.obdera.accmobile.taxrule.task;

import com.obdera.accmobile.taxrule.collect.TaxPageFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class TaxLawTask<S> extends BaseBuilder<S> {
    public TaxLawTask(RequestParams requestParams, BuildCallback<S> buildCallback) {
        super(requestParams, buildCallback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // Apart from this factory, the task matches the other two tasks in this package.
        return new TaxPageFactory<>(request,this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
