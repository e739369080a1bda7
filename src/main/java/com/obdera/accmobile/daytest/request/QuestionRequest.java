/*
 * Builder for the daily practice question request, matching CalendarRequest in shape but typed on
 * Question and backed by QuestionLoader.
 */
package com.obdera.accmobile.daytest.request;

import com.obdera.accmobile.daytest.net.loader.QuestionLoader;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class QuestionRequest extends BaseBuilder<Question> {
    public QuestionRequest(RequestParams requestParams, BuildCallback<Question> buildCallback) {
        super(requestParams, buildCallback);
    }

    /**
     * Each call creates a new QuestionLoader from the inherited request field together with this
     * builder.
     */
    @Override
    public BaseProvider<Question> createProvider() {
        return new QuestionLoader(request, this);
    }

    @Override
    public BuildOrder<Question> createOrder() {
        return new BuildOrder<>(0);
    }
}
