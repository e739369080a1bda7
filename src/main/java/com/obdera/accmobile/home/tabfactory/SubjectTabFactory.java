/*
 * Gives BaseBuilder a ScheduleRequest as provider and a BuildOrder of 0, forwarding params and
 * callback unchanged.
 */
package com.obdera.accmobile.home.tabfactory;

import com.obdera.accmobile.home.request.ScheduleRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class SubjectTabFactory<S> extends BaseBuilder<S> {

    public SubjectTabFactory(RequestParams param, BuildCallback<S> callback) {
        super(param, callback);
    }

    /**
     * A new ScheduleRequest is created on each call from the inherited request field and this
     * builder.
     */
    @Override
    public BaseProvider<S> createProvider() {
        // 注意传入当前的生产工厂
        return new ScheduleRequest<>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
