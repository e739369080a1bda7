/*
 * Builder that ties RequestParams and a BuildCallback to ActivityTypeProvider. createProvider
 * gives the provider the stored request and this builder itself, and createOrder returns a
 * BuildOrder constructed with 0.
 */
package com.obdera.accmobile.app.presenter.factory;

import com.obdera.accmobile.app.provider.ActivityTypeProvider;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class ActivityTypeRequest<S> extends BaseBuilder<S> {
    public ActivityTypeRequest(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new ActivityTypeProvider<S>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
