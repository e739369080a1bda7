/*
 * Request builder whose data comes through a new ChapterProvider. The constructor only forwards
 * the params and the callback to BaseBuilder.
 */
package com.obdera.accmobile.jijiao.net.request;

import com.obdera.accmobile.jijiao.provider.ChapterProvider;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 继续教育请求：由 ChapterProvider 从网络取数据，JixuAccountParser(登录、首页、人脸) 解析
 */
public class ApiRequest<S> extends BaseBuilder<S> {

    public ApiRequest(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // A fresh provider is made on each call and given this builder and its request.
        return new ChapterProvider<S>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        // Order 0, the same value as the sibling builders.
        return new BuildOrder<S>(0);
    }
}
