/*
 * Gives BaseProvider what it needs to fetch a Question: a JSON GET request addressed by
 * CourseUrlFactory from the inherited baseType, and a QuestionParser to read the reply. Both the
 * database provider and the cache request are returned as null.
 */
package com.obdera.accmobile.daytest.net.loader;

import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.daytest.parser.QuestionParser;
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
 * 获取每日一练题: GET on the address CourseUrlFactory builds from the params, parsed by QuestionParser.
 */
public class QuestionLoader extends BaseProvider<Question> {
    public QuestionLoader(RequestParams requestParams, ResultListener<Question> listener) {
        super(requestParams, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        return new JsonGetRequest(CourseUrlFactory.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<Question> createDbProvider() {
        // Null here means no database layer is handed to the base class.
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<Question> createParser() {
        // Each call makes a fresh parser.
        return new QuestionParser();
    }
}
