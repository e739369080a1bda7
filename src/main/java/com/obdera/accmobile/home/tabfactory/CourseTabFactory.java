/*
 * Supplies BaseBuilder with a SwitchableRequest provider, configured with the inherited type
 * value, and a BuildOrder of 0.
 */
package com.obdera.accmobile.home.tabfactory;

import com.obdera.accmobile.home.request.SwitchableRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class CourseTabFactory<S> extends BaseBuilder<S> {

    public CourseTabFactory(RequestParams param, BuildCallback callback) {
        super(param, callback);
    }

    /**
     * The extra tag goes to BaseBuilder's three-argument constructor; this class does not read it
     * itself.
     */
    public CourseTabFactory(RequestParams param, BuildCallback callback, int tag) {
        super(param, callback, tag);
    }

    /**
     * request and type are fields inherited from BaseBuilder, read each time a new provider is
     * made.
     */
    @Override
    public BaseProvider createProvider() {
        // 注意传入当前的生产工厂
        return new SwitchableRequest<S>(request, this, type);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<>(0);
    }
}
