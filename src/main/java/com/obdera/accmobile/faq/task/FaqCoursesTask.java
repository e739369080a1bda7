/*
 * Builder for course message requests, typed to CoursesMsg rather than generic: the constructor
 * hands parameters and callback to BaseBuilder, createProvider supplies a CoursesMsgRequest over
 * the inherited request and this builder, and createOrder returns a BuildOrder built with 0.
 */
package com.obdera.accmobile.faq.task;

import com.obdera.accmobile.faq.entity.CoursesMsg;
import com.obdera.accmobile.faq.request2.CoursesMsgRequest;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class FaqCoursesTask extends BaseBuilder<CoursesMsg> {

    public FaqCoursesTask(RequestParams requestParams, BuildCallback<CoursesMsg> buildCallback) {
        super(requestParams, buildCallback);
    }

    @Override
    public BaseProvider<CoursesMsg> createProvider() {
        return new CoursesMsgRequest(request, this);
    }

    @Override
    public BuildOrder<CoursesMsg> createOrder() {
        return new BuildOrder<CoursesMsg>(0);
    }
}
