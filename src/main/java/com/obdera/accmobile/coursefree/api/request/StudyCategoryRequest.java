/*
 * Request builder for study categories. It passes params and callback to BaseBuilder, supplies a
 * BuildOrder created with 0, and as its provider supplies a FreeClassTaskFactory built from the
 * inherited request and this builder.
 */
package com.obdera.accmobile.coursefree.api.request;

import com.obdera.accmobile.coursefree.task.FreeClassTaskFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class StudyCategoryRequest<T> extends BaseBuilder<T> {

    public StudyCategoryRequest(RequestParams params, BuildCallback<T> listner) {
        super(params, listner);
    }

    @Override
    public BuildOrder<T> createOrder() {
        return new BuildOrder<>(0);
    }

    @Override
    public BaseProvider<T> createProvider() {
        return new FreeClassTaskFactory(request, this);
    }
}
