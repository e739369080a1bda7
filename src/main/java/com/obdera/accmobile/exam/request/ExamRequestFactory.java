/*
 * Builds exam requests on the shared builder framework: the constructors pass the request
 * parameters, callback and an optional type to BaseBuilder, which is then given an
 * ExamDataSourceFactory as its provider and a BuildOrder made with 0 as its order.
 */
package com.obdera.accmobile.exam.request;

import com.obdera.accmobile.exam.c.factory.ExamDataSourceFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 考试请求构建器，数据由 ExamDataSourceFactory 提供
 */
public class ExamRequestFactory<S> extends BaseBuilder<S> {

    public ExamRequestFactory(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }

    public ExamRequestFactory(RequestParams request, BuildCallback<S> callback, int type) {
        super(request, callback, type);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // The provider gets this builder itself, together with the request and the type field
        // inherited from BaseBuilder.
        return new ExamDataSourceFactory<>(request, this,type);
    }

    @Override
    public BuildOrder<S> createOrder() {

        return new BuildOrder<S>(0);
    }
}
