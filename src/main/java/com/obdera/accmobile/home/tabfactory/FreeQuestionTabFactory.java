/*
 * Supplies BaseBuilder with a ModuleListRequest provider and a BuildOrder of 0, forwarding params
 * and callback to the superclass.
 */
package com.obdera.accmobile.home.tabfactory;

import com.obdera.accmobile.home.request.ModuleListRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class FreeQuestionTabFactory<S> extends BaseBuilder<S> {

    public FreeQuestionTabFactory(RequestParams param, BuildCallback<S> callback) {
        super(param, callback);
    }

    /**
     * Every call creates a fresh ModuleListRequest around the inherited request field and this
     * builder.
     */
    @Override
    public BaseProvider<S> createProvider() {
        // 注意传入当前的生产工厂
        return new ModuleListRequest<>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }

}
