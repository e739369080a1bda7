/*
 * Builds the subject-list request on top of BaseBuilder, which keeps the request params and the
 * result callback. createProvider supplies a CourseRequestProvider that receives the inherited
 * request and this builder. createOrder returns a BuildOrder created with 0.
 */
package com.obdera.accmobile.coursenew.request;

import com.obdera.accmobile.coursenew.request.provider.CourseRequestProvider;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class MySubjectRequest extends BaseBuilder{
	public MySubjectRequest(RequestParams requestParams, BuildCallback buildCallback) {
		super(requestParams, buildCallback);
	}

	@Override
	public BaseProvider createProvider() {
		return new CourseRequestProvider(request, this);
	}

	@Override
	public BuildOrder createOrder() {
		return new BuildOrder<>(0);
	}
}
