/*
 * Request builder for the FAQ library that plugs into the framework's BaseBuilder. It passes its
 * request params and itself to a FaqRequestFactory as the provider, and supplies a BuildOrder
 * constructed with 0.
 */
package com.telnofen.questionlibray.faqcontent.request;

import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.telnofen.questionlibray.faqcontent.provider.FaqRequestFactory;

/*
 * 类描述：问答库请求
 */
public class FaqRequest extends BaseBuilder{

    public FaqRequest(RequestParams requestParams, BuildCallback buildCallBack) {
        super(requestParams, buildCallBack);
    }

    @Override
    public BaseProvider createProvider() {
        return new FaqRequestFactory(this.request,this);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<>(0);
    }
}
