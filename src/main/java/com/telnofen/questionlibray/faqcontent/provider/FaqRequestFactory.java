/*
 * Supplies the pieces BaseProvider needs for one FAQ GET request, keyed by the inherited baseType.
 * It returns a JsonGetRequest aimed at the URL that FaqUrlBuilder builds for that type, plus the
 * parser that matches the type. Both the database hook and the cache hook return null, so no
 * DbProvider or CacheRequest is supplied for these requests.
 */
package com.telnofen.questionlibray.faqcontent.provider;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.telnofen.questionlibray.faqcontent.parser.AnswerListParser;
import com.telnofen.questionlibray.faqcontent.parser.QuestionDetailParser;
import com.telnofen.questionlibray.faqcontent.parser.ReportReasonParser;
import com.telnofen.questionlibray.faqcontent.url.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.url.FaqUrlBuilder;

/**
 * 请求工厂
 */

public class FaqRequestFactory extends BaseProvider {

    public FaqRequestFactory(RequestParams params, ResultListener resultListener) {
        super(params, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        FaqUrlBuilder urlBuilder = new FaqUrlBuilder();
        // baseType is inherited from BaseProvider; the same value decides both the URL here and
        // the parser chosen in createParser.
        String url = urlBuilder.buildGetUrl(baseType);
        return new JsonGetRequest(url);
    }

    @Override
    public ResponseParser createParser() {
        // The cast assumes baseType is a FaqRequestType; any other RequestParams subtype throws
        // ClassCastException here.
        FaqRequestType requestType = (FaqRequestType) baseType;
        ResponseParser responseParser = null;
        // Only question detail, answer detail and report-reason list have parsers. Any other
        // FaqRequestType, such as PUT_ANSWER, falls through the switch and returns null.
        switch (requestType) {
            case GET_QUESTION_DETAIL:
                responseParser = new QuestionDetailParser();
                break;
            case GET_ANSWER_DETAIL:
                responseParser = new AnswerListParser();
                break;
            case GET_JUBAO_LIST:
                responseParser = new ReportReasonParser();
                break;
        }
        return responseParser;
    }

    @Override
    public DbProvider createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }
}
