/*
 * Generic list builder that hands loading to a VideoListLoader of the caller's element type,
 * paired with a BuildOrder created with 0.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.loader.VideoListLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class ListRequest<S> extends BaseBuilder<S> {
    public ListRequest(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // The loader receives the inherited request and this builder.
        return new VideoListLoader<S>(this.request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<S>(0);
    }
}
