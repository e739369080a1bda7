/*
 * Builds the request pieces for question-module calls, keyed on the inherited baseType cast to
 * QuestionApi. The same enum value chooses both the GET request URL, via QuestionUrlBuilder, and
 * the parser that turns the response into a list. No database provider or cache request is
 * created, since both of those factory methods return null.
 */
package com.telnofen.questionlibray.ask.provider.request;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.telnofen.questionlibray.ask.provider.api.QuestionApi;
import com.telnofen.questionlibray.ask.provider.api.QuestionUrlBuilder;
import com.telnofen.questionlibray.ask.provider.parser.ExpertListParser;
import com.telnofen.questionlibray.ask.provider.parser.TopicListParser;

/**
 * 提问模块的请求与解析器创建
 */
public class AskProviderFactory extends BaseProvider {
    public AskProviderFactory(RequestParams params, ResultListener listener) {
        super(params, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // baseType must be a QuestionApi; any other type throws ClassCastException.
        return new JsonGetRequest(new QuestionUrlBuilder().buildUrl((QuestionApi) baseType));
    }

    @Override
    public ResponseParser createParser() {
        ResponseParser parser = null;
        // Switching on a null enum throws NullPointerException, so baseType must also be non-null
        // here.
        switch ((QuestionApi) baseType) {
            // Only GET_TOPIC and TEACER_LIST are mapped; every other QuestionApi value falls to
            // default and returns a null parser.
            case GET_TOPIC:
                parser = new TopicListParser();
                break;
            case TEACER_LIST:
                parser = new ExpertListParser();
                break;
            default:
                break;
        }
        return parser;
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
