/*
 * Supplies request pieces for free-course screens, choosing the response parser by request type.
 * The network request is a JSON GET built from baseType through ApiUrlBuilder. No database or
 * cache provider is given. createParser maps GET_FREE_CLASS to FreeCourseParser, GET_FREE_DESRIBLE
 * to FreeCategoryParser and GET_STUDENT_HEART to StudyHeartParser.
 */
package com.obdera.accmobile.coursefree.task;

import com.obdera.accmobile.coursefree.api.config.ApiUrl;
import com.obdera.accmobile.coursefree.api.config.ApiUrlBuilder;
import com.obdera.accmobile.coursefree.parser.FreeCategoryParser;
import com.obdera.accmobile.coursefree.parser.FreeCourseParser;
import com.obdera.accmobile.coursefree.parser.StudyHeartParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class FreeCourseTaskFactory<S> extends BaseProvider<S> {

    public FreeCourseTaskFactory(RequestParams requestParams, ResultListener<S> listener) {
        super(requestParams, listener);
    }

    /**
     * Builds the GET URL from the same baseType that createParser later switches on, so request
     * and parser always match one type.
     */
    @Override
    public VolleyStringRequest createNetRequest() {
        ApiUrlBuilder builder = new ApiUrlBuilder();
        return new JsonGetRequest(builder.buildMobileUrl(baseType));
    }

    /**
     * Returns null: no database provider is offered for these requests.
     */
    @Override
    public DbProvider<S> createDbProvider() {
        return null;
    }

    /**
     * Returns null: no cache request is offered either.
     */
    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<S> createParser() {
        ResponseParser<S> parser = null;
        // baseType must be an ApiUrl, or the cast throws ClassCastException. Any ApiUrl value not
        // listed below leaves parser null.
        switch ((ApiUrl) baseType) {
            //获取公开课
            case GET_FREE_CLASS:
                // The course and book list parser produces title, course and book rows.
                parser = new FreeCourseParser<S>();
                break;
            //获取公开课描述
            case GET_FREE_DESRIBLE:
                parser = new FreeCategoryParser<S>();
                break;
            //获取学习心声
            case GET_STUDENT_HEART:
                parser = new StudyHeartParser<S>();
                break;
        }
        return parser;
    }
}
