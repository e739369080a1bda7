/*
 * Connects message requests to the framework's BaseBuilder by supplying a MessageQueryRequest as
 * the provider and a BuildOrder built with 0. The optional type goes to the base class and is
 * passed on to the provider together with the inherited request and this task. With the
 * two-argument constructor, the base class sets type.
 */
package com.obdera.accmobile.message.request.task;

import com.obdera.accmobile.message.query.MessageQueryRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * @描述 消息请求的任务类
 */
public class MessageRequestTask<S> extends BaseBuilder<S> {

    public MessageRequestTask(RequestParams params, BuildCallback<S> callback) {
        super(params, callback);
    }

    public MessageRequestTask(RequestParams params, BuildCallback<S> callback,
                              int type) {
        super(params, callback, type);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new MessageQueryRequest<>(request, this, type);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
