/*
 * Ties a request to PageLoader using raw types: createProvider passes the inherited request, this
 * builder and the inherited type field to a new PageLoader, and createOrder supplies a BuildOrder
 * of 0.
 */
package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.PageLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class DownloadRequestFactory<S> extends BaseBuilder<S> {

    public DownloadRequestFactory(RequestParams apiType2, BuildCallback buildCallback) {
        super(apiType2, buildCallback);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<>(0);
    }

    @Override
    public BaseProvider createProvider() {
        return new PageLoader(request, this, type);
    }
}
