/*
 * Builder for the hot-word request. BaseBuilder holds the request params and the callback.
 * createProvider hands the params, this builder and the inherited type to a SearchLoader, and
 * createOrder returns a BuildOrder of 0.
 */
package com.obdera.accmobile.search.request;

import com.obdera.accmobile.search.task.SearchLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 热门搜索
 */

public class HotWordRequest<S> extends BaseBuilder {
    public HotWordRequest(RequestParams request, BuildCallback callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider createProvider() {
        return new SearchLoader(request,this,type);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<>(0);
    }
}
