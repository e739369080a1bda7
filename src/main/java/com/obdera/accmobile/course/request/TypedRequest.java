/*
 * Generic builder that also carries an int type. The value is given to the BaseBuilder constructor
 * and read back when the ChapterLoader is created; CourseRequests uses 0 and 1.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.loader.ChapterLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class TypedRequest<S> extends BaseBuilder<S> {
    /**
     * This constructor supplies no callback and passes null to the superclass instead.
     */
    public TypedRequest(RequestParams request, int type) {
        super(request, null, type);
    }

    public TypedRequest(RequestParams request, BuildCallback<S> callback, int type) {
        super(request, callback, type);
    }

    @Override
    public BaseProvider<S> createProvider() {
        // type is read from the inherited field; this and the request go to the loader as well.
        return new ChapterLoader<S>(this.request, this, type);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<S>(0);
    }
}
