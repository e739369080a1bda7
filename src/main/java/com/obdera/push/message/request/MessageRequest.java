/*
 * Builder for message requests that hands its request type, and itself as the result listener, to
 * a new MessageDataSource, with a build order of 0.
 */
package com.obdera.push.message.request;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.push.message.datasource.MessageDataSource;

/**
 * 消息列表的request
 */
public class MessageRequest<S> extends BaseBuilder<S> {


    public MessageRequest(RequestParams baseType,
                          BuildCallback<S> callBack) {
        super(baseType, callBack);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new MessageDataSource<S>(request, this);
    }


    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<S>(0);
    }
}
