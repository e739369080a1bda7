/*
 * Builder for free video data. Loading goes to a FreeVideoLoader built from the inherited request
 * parameters and this builder, and it is paired with a BuildOrder created with 0.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.course.loader.FreeVideoLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class FreeVideoRequest extends BaseBuilder<FreeVideo> {
    public FreeVideoRequest(RequestParams request,
                            BuildCallback<FreeVideo> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<FreeVideo> createProvider() {
        // A new loader is created on each call, holding this builder as its second argument.
        return new FreeVideoLoader(this.request, this);
    }

    @Override
    public BuildOrder<FreeVideo> createOrder() {
        return new BuildOrder<FreeVideo>(0);
    }
}
