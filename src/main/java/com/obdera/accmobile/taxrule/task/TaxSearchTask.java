/*
 * Framework builder for one request whose provider is an AreaListFactory built from the request
 * and this builder. createOrder returns a BuildOrder made with 0.
 */
package com.obdera.accmobile.taxrule.task;

import com.obdera.accmobile.taxrule.collect.AreaListFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class TaxSearchTask<S> extends BaseBuilder<S>{
    /**
     * Takes a raw BuildCallback, so the compiler does not check that its type matches S.
     */
    public TaxSearchTask(RequestParams requestParams, BuildCallback buildCallback) {
        super(requestParams, buildCallback);
    }

    @Override
    public BaseProvider createProvider() {
        return new AreaListFactory<>(request,this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
