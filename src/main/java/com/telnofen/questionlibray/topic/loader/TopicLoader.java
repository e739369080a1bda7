/*
 * Builds topic requests by giving the framework a TaskFactory as its data provider and a
 * BuildOrder created with 0.
 */
package com.telnofen.questionlibray.topic.loader;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.telnofen.questionlibray.topic.task.TaskFactory;

public class TopicLoader<T> extends BaseBuilder<T> {

    /**
     * 通过实例化传入参数
     *
     * @param params           请求参数{@link RequestParams}
     * @param callback         请求后的回调{@link BuildCallback}
     * @param requestMode      请求的模式
     */
    public TopicLoader(RequestParams params, BuildCallback<T> callback, int requestMode) {
        super(params, callback, requestMode);
    }


    @Override
    public BaseProvider<T> createProvider() {
        // Passes the loader itself as the result listener, along with the inherited request and
        // type fields; TaskFactory treats type 0 as GET and any other value as POST.
        return new TaskFactory<>(request, this, type);
    }

    @Override
    public BuildOrder<T> createOrder() {
        return new BuildOrder<>(0);
    }
}
