/*
 * Gives the builder base a PaperRequest as its provider, built from the inherited request and type
 * with this factory passed in. Each createOrder call returns a fresh BuildOrder created with 0.
 */
package com.obdera.accmobile.newexam.request;

import com.obdera.accmobile.newexam.request2.PaperRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 功能：试题请求工厂<br>
 */
public class QuestionRequestFactory<S> extends BaseBuilder<S> {
    public QuestionRequestFactory(RequestParams request, BuildCallback<S> callBack) {
        super(request, callBack);
    }

    /**
     * Takes a raw BuildCallback and an int type and hands both to the base constructor;
     * createProvider later passes the inherited type on to PaperRequest.
     */
    public QuestionRequestFactory(RequestParams request, BuildCallback callBack, int type) {
        super(request, callBack, type);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new PaperRequest<>(request, this, type);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
