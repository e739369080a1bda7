/*
 * Generic builder whose element type is chosen by the caller. Loading goes to a SelectableLoader
 * of the same type, paired with a BuildOrder created with 0; VoucherManager uses it for voucher
 * selection.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.loader.SelectableLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class GenericRequest<S> extends BaseBuilder<S> {
    public GenericRequest(RequestParams request, BuildCallback<S> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // The loader receives the inherited request and this builder.
        return new SelectableLoader<S>(this.request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<S>(0);
    }
}
