/*
 * Builder that pairs the request with a StatePresenter provider and a BuildOrder built with 0.
 */
package com.obdera.accmobile.personal.factory;

import com.obdera.accmobile.personal.network.StatePresenter;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class OrderLoader<S> extends BaseBuilder<S> {
	public OrderLoader(RequestParams request, BuildCallback<S> callback) {
		super(request, callback);
	}

	@Override
	public BaseProvider<S> createProvider() {
		// Each call creates a new StatePresenter from the inherited request field and this
		// builder.
		return new StatePresenter<S>(request, this);
	}

	@Override
	public BuildOrder<S> createOrder() {
		return new BuildOrder<S>(0);
	}

}
