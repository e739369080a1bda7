/*
 * Builder for VideoCondition data. Loading goes to a VideoConditionLoader built from the inherited
 * request parameters and this builder, and it is paired with a BuildOrder created with 0.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.VideoCondition;
import com.obdera.accmobile.course.loader.VideoConditionLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class VideoConditionRequest extends BaseBuilder<VideoCondition> {
    public VideoConditionRequest(RequestParams request, BuildCallback<VideoCondition> callback) {
        super(request, callback);
    }

    @Override
    public BaseProvider<VideoCondition> createProvider() {
        // A new loader is created on each call, holding this builder as its second argument.
        return new VideoConditionLoader(this.request, this);
    }

    @Override
    public BuildOrder<VideoCondition> createOrder() {
        return new BuildOrder<VideoCondition>(0);
    }
}
