/*
 * Request builder for major education subjects. It passes params and callback to BaseBuilder,
 * supplies a BuildOrder created with 0, and as its provider supplies a FreeHeartTaskFactory built
 * from the inherited request and this builder.
 */
package com.obdera.accmobile.coursefree.api.request;

import com.obdera.accmobile.coursefree.task.FreeHeartTaskFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class MajorEduSubRequest extends BaseBuilder {

    public MajorEduSubRequest(RequestParams params, BuildCallback listner) {
        super(params, listner);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<>(0);
    }

    @Override
    public BaseProvider createProvider() {
        return new FreeHeartTaskFactory(request, this);
    }
}
