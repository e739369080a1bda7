/*
 * Wires login requests into the shared builder framework. The constructor passes the request
 * parameters, result callback and parser type to BaseBuilder. The two factory overrides return a
 * LoginRequest bound to this builder and a BuildOrder created with 0.
 */
package com.obdera.accmobile.login.model.task;

import com.obdera.accmobile.login.model.request.LoginRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class LoginTask<T> extends BaseBuilder<T> {
    public LoginTask(RequestParams params, BuildCallback<T> callback, int parserType) {
        super(params, callback, parserType);
    }

    @Override
    public BaseProvider<T> createProvider() {
        return new LoginRequest<T>(request, this, type);
    }
    @Override
    public BuildOrder<T> createOrder() {
        return new BuildOrder<T>(0);
    }
}
