/*
 * Builder for a QuestionApi request that hands the request and itself to an AskProviderFactory as
 * the provider. It reports to the given BuildCallback and always uses a BuildOrder created with 0.
 */
package com.telnofen.questionlibray.ask.provider.builder;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.telnofen.questionlibray.ask.provider.request.AskProviderFactory;

public class QuestionRequest extends BaseBuilder {
    public QuestionRequest(RequestParams request, BuildCallback buildCallback) {
        super(request, buildCallback);
    }

    @Override
    public BaseProvider createProvider() {
        // Passes this builder so the factory can reach it while the request runs.
        return new AskProviderFactory(request,this);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<>(0);
    }
}
