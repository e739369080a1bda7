/*
 * Request builder that BaseBuilder runs through a new ExerciseProvider. The constructor only
 * forwards the params and the callback.
 */
package com.obdera.accmobile.jijiao.net.request;

import com.obdera.accmobile.jijiao.provider.ExerciseProvider;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 继续教育请求：由 ExerciseProvider 从网络取数据，CodeMsgParser(加入地区) 解析
 */
public class AddUserRequest<S> extends BaseBuilder<S> {

    public AddUserRequest(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // Each call makes a new provider bound to this builder and its request.
        return new ExerciseProvider<S>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        // Order 0, the same value every builder in this package passes.
        return new BuildOrder<S>(0);
    }
}
