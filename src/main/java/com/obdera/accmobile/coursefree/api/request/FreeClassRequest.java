/*
 * Generic request builder. It passes params and callback to BaseBuilder, supplies a BuildOrder
 * created with 0, and as its provider supplies a FreeCourseTaskFactory built from the inherited
 * request and this builder.
 */
package com.obdera.accmobile.coursefree.api.request;

import com.obdera.accmobile.coursefree.task.FreeCourseTaskFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class FreeClassRequest<T> extends BaseBuilder<T> {

    public FreeClassRequest( RequestParams params, BuildCallback<T> listner) {
        super(params, listner);
    }

    @Override
    public BuildOrder<T> createOrder() {
        return new BuildOrder<>(0);
    }

    @Override
    public BaseProvider<T> createProvider() {
        return new FreeCourseTaskFactory<T>(request, this);
    }
}
