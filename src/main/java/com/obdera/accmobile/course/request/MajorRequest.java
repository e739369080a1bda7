/*
 * Builder for Major data that uses MajorLoader and a BuildOrder created with 0. Both factory
 * methods return raw types, so the generic element type is not checked at their call sites.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.loader.MajorLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class MajorRequest extends BaseBuilder<Major> {
    public MajorRequest(RequestParams request, BuildCallback callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider createProvider() {
        // The loader receives the inherited request and this builder.
        return new MajorLoader(this.request, this);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<Major>(0);
    }
}
