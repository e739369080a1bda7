/*
 * Supplies the pieces BaseProvider uses for course API calls. The request is a GET JSON request
 * whose URL CourseUrlBuilder derives from the request type. There is no database or cache layer,
 * and the parser is chosen by the type.
 */
package com.obdera.accmobile.coursenew.request.provider;

import com.obdera.accmobile.coursenew.parser.AgreementParser;
import com.obdera.accmobile.coursenew.parser.CwareParser;
import com.obdera.accmobile.coursenew.parser.FreeVideoParser;
import com.obdera.accmobile.coursenew.parser.HistoryParser;
import com.obdera.accmobile.coursenew.parser.SubjectListParser;
import com.obdera.accmobile.coursenew.parser.UserCwareParser;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.coursenew.url.CourseUrlBuilder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class CourseRequestProvider extends BaseProvider {
    public CourseRequestProvider(RequestParams params, ResultListener resultListener) {
        super(params, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        CourseUrlBuilder urlBuilder = new CourseUrlBuilder();
        return new JsonGetRequest(urlBuilder.getRequestUrl(baseType));
    }

    @Override
    public DbProvider createDbProvider() {
        // No local database or cache step is provided for course requests. This method and
        // createCacheRequest both return null.
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser createParser() {
        ResponseParser parser = null;
        // baseType must be a CourseApiType, or the cast throws ClassCastException. Any
        // CourseApiType not listed below gets a null parser.
        CourseApiType courseApiType = (CourseApiType) baseType;
        switch (courseApiType) {
            // MYSUBJECT_LIST responses go to SubjectListParser, which also writes the subjects to
            // the local DAO.
            case MYSUBJECT_LIST:
                parser = new SubjectListParser();
                break;
            case CWARE:
                parser = new UserCwareParser<>();
                break;
            case FREE_VIDEO_LIST:
                parser = new FreeVideoParser();
                break;
            case GET_NEXT_BEGIN_TIME:
                parser = new HistoryParser();
                break;
            case CWARE_FREE:
                parser = new CwareParser();
                break;
            case GET_AGREEMENT_INFO:
                parser = new AgreementParser<>();
                break;
        }
        return parser;
    }
}
