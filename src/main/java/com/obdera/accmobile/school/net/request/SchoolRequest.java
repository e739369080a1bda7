/*
 * Hands a school request to the framework's builder. createProvider wraps the request parameters,
 * this builder and the request type in the provider class of the same simple name from the
 * request2 package. createOrder supplies a BuildOrder built with 0.
 */
package com.obdera.accmobile.school.net.request;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 学校模块的请求构建类
 */
public class SchoolRequest<S> extends BaseBuilder {


    public SchoolRequest(RequestParams request, BuildCallback listener) {
        super(request, listener);
    }

    public SchoolRequest(RequestParams request, BuildCallback listener, int type) {
        super(request, listener, type);
    }
    @Override
    public BaseProvider createProvider() {
        return new com.obdera.accmobile.school.request2.SchoolRequest(request, this, type);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<>(0);
    }
}
