/*
 * Connects a request to the framework builder. BaseBuilder keeps the request, callback and type,
 * and this class supplies a QuestionRequest as the data provider and a BuildOrder created with 0.
 */
package com.telnofen.questionlibray.mine.model.loader;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.telnofen.questionlibray.mine.model.request.QuestionRequest;

/**
 * 模型层
 */

public class ModelLoader<T> extends BaseBuilder<T> {
    public ModelLoader(RequestParams request, BuildCallback<T> callback, int type) {
        super(request, callback, type);
    }

    @Override
    public BaseProvider<T> createProvider() {
        // The loader passes itself to the provider along with the stored request and type.
        return new QuestionRequest<>(request, this, type);
    }

    @Override
    public BuildOrder<T> createOrder() {
        return new BuildOrder<>(0);
    }

}
