/*
 * Builder for courseware data that uses CwareDefaultLoader and a BuildOrder created with 0. The
 * class extends the raw BaseBuilder, so its callback is unchecked even though both factories are
 * typed for Cware.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.course.loader.CwareDefaultLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class CwareRequest extends BaseBuilder {
    public CwareRequest(RequestParams request, BuildCallback callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<Cware> createProvider() {
        // The loader is given the inherited request and this builder.
        return new CwareDefaultLoader(this.request, this);
    }

    @Override
    public BuildOrder<Cware> createOrder() {
        return new BuildOrder<Cware>(0);
    }
}
