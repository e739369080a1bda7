/*
 * A generic loader that sends a GET to the URL CourseUrlFactory maps from the inherited baseType,
 * then picks its response parser from that same type. No database provider or cache request is
 * supplied.
 */
package com.obdera.accmobile.course.loader;

import com.obdera.accmobile.course.parser.LiveVoucherParser;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 按请求类型选择解析器
 */
public class SelectableLoader<S> extends BaseProvider<S> {
    public SelectableLoader(RequestParams requestParams, ResultListener<S> resultListener) {
        super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        return new JsonGetRequest(CourseUrlFactory.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<S> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<S> createParser() {
        ResponseParser<S> responseParser = null;
        // baseType must be a CourseUrlType, because any other class fails the cast. A null value
        // makes the enum switch throw a NullPointerException.
        switch ((CourseUrlType)baseType) {
            // Only SELECT_VOUCHER_NUM has a parser here, so for every other type the method
            // returns null.
            case SELECT_VOUCHER_NUM:
                responseParser = new LiveVoucherParser<S>();
                break;
        }
        return responseParser;
    }
}
