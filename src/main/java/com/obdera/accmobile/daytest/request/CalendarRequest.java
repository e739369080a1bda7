/*
 * Builder for the calendar request: it pairs the request parameters and callback with a
 * CalendarLoader provider.
 */
package com.obdera.accmobile.daytest.request;

import com.obdera.accmobile.daytest.net.loader.CalendarLoader;
import com.obdera.accmobile.daytest.DaytestRecord;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

/**
 * 功能:每日一练请求
 */
public class CalendarRequest extends BaseBuilder<DaytestRecord> {
    public CalendarRequest(RequestParams requestParams, BuildCallback<DaytestRecord> buildCallback) {
        super(requestParams, buildCallback);
    }


    /**
     * Each call creates a new CalendarLoader from the inherited request field together with this
     * builder.
     */
    @Override
    public BaseProvider<DaytestRecord> createProvider() {
        return new CalendarLoader(request, this);
    }

    @Override
    public BuildOrder<DaytestRecord> createOrder() {
        // The order is built with 0, the same value QuestionRequest passes.
        return new BuildOrder<DaytestRecord>(0);
    }
}
