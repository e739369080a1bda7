/*
 * Builder that pairs the request with a DetailPresenter provider and a BuildOrder built with 0.
 */
package com.obdera.accmobile.personal.factory;

import com.obdera.accmobile.personal.network.DetailPresenter;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class DetailLoader<S> extends BaseBuilder<S> {
	public DetailLoader(RequestParams request, BuildCallback<S> callback) {
		super(request, callback);
	}

	@Override
	public BaseProvider<S> createProvider() {
		// Each call creates a new DetailPresenter from the inherited request field and this
		// builder.
		return new DetailPresenter<S>(request, this);
	}

	@Override
	public BuildOrder<S> createOrder() {
		return new BuildOrder<S>(0);
	}

}
