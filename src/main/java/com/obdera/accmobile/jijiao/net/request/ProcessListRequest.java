/*
 * Request builder whose data comes through a new ScoreProvider. The constructor only forwards the
 * params and the callback to BaseBuilder.
 */
package com.obdera.accmobile.jijiao.net.request;

import com.obdera.accmobile.jijiao.provider.ScoreProvider;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 继续教育请求：由 ScoreProvider 从网络取数据，CourseProcessListParser(过程测试列表) 解析
 */
public class ProcessListRequest<S> extends BaseBuilder<S> {

    public ProcessListRequest(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // A fresh provider is made on each call and given this builder and its request.
        return new ScoreProvider<S>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        // Order 0, the same value as the sibling builders.
        return new BuildOrder<S>(0);
    }
}
