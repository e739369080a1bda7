/*
 * Builder that supplies an OrderPresenter as its provider and a BuildOrder built with 0, both for
 * the request passed in.
 */
package com.obdera.accmobile.personal.factory;

import com.obdera.accmobile.personal.network.OrderPresenter;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class CourseLoader<S> extends BaseBuilder<S> {
    public CourseLoader(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }
    
    @Override
    public BaseProvider<S> createProvider() {
        // A new presenter is created on each call and given the request field and this builder.
        return new OrderPresenter<S>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
    
}
