/*
 * Builder for a courseware list, typed for Cware. It supplies a CwareListLoader, built from the
 * inherited request parameters and this builder, together with a BuildOrder created with 0.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.course.loader.CwareListLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class CwareListRequest extends BaseBuilder<Cware> {
    public CwareListRequest(RequestParams request,
                            BuildCallback<Cware> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<Cware> createProvider() {
        // A new loader is created on each call, holding this builder as its second argument.
        return new CwareListLoader(this.request, this);
    }

    @Override
    public BuildOrder<Cware> createOrder() {
        return new BuildOrder<Cware>(0);
    }
}
