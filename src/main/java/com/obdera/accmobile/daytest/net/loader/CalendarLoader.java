/*
 * Supplies the parts a BaseProvider asks for when it fetches a DaytestRecord: a JSON GET request
 * whose address CourseUrlFactory gives for the inherited baseType, and a CalendarParser for the
 * reply. It returns null for both the database provider and the cache request.
 */
package com.obdera.accmobile.daytest.net.loader;

import com.obdera.accmobile.daytest.DaytestRecord;
import com.obdera.accmobile.daytest.parser.CalendarParser;
import com.obdera.accmobile.daytest.url.CourseUrlFactory;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 获取日历记录: GET on the address CourseUrlFactory builds from the params, parsed by CalendarParser.
 */
public class CalendarLoader extends BaseProvider<DaytestRecord> {
    public CalendarLoader(RequestParams requestParams, ResultListener<DaytestRecord> listener) {
        super(requestParams, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        return new JsonGetRequest(CourseUrlFactory.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<DaytestRecord> createDbProvider() {
        // Null here means this loader hands no database layer to the base class.
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<DaytestRecord> createParser() {
        // A new parser is made on each call.
        return new CalendarParser();
    }
}
