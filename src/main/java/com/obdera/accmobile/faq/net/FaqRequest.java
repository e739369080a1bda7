/*
 * Ties a parameter object, a callback and an int mode into the framework builder, with
 * FaqRequestSpec as its provider.
 */
package com.obdera.accmobile.faq.net;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class FaqRequest<S> extends BaseBuilder<S>{
    public FaqRequest(RequestParams parem, BuildCallback<S> listener, int type) {
        super(parem, listener, type);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // Passes itself as the ResultListener and forwards the mode that FaqRequestSpec uses to
        // choose GET or POST.
        return new FaqRequestSpec<>(request, this, type);
    }


    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<S>(0);
    }
}
