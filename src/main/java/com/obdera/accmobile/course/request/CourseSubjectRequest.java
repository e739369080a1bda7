/*
 * Builder for course subject data. It fills BaseBuilder's two factory methods: the provider is a
 * CourseSubjectLoader built from the inherited request parameters and this builder, and the order
 * is a BuildOrder created with 0.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.course.loader.CourseSubjectLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class CourseSubjectRequest extends BaseBuilder<CourseSubject> {

    public CourseSubjectRequest(RequestParams request,
            BuildCallback callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider createProvider() {
        // A new loader is created on each call, holding this builder as its second argument.
        return new CourseSubjectLoader(this.request, this);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<CourseSubject>(0);
    }
}
