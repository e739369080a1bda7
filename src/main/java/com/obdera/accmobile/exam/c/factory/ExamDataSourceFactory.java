/*
 * Picks, for one exam request, where its data comes from. The network request, the local database
 * loader and the response parser are all built from the baseType held by the provider. The
 * constructor's mode chooses the network method, and no cache request is created.
 */
package com.obdera.accmobile.exam.c.factory;

import com.obdera.accmobile.exam.c.local.LocalExamLoader;
import com.obdera.accmobile.exam.c.query.ExamQueryHandler;
import com.obdera.accmobile.exam.url.ExamModelFactory;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

/**
 * 做题模块数据来源控制工厂类，获取数据时，用于控制是从网络或者本地数据库中获取数据
 * 
 */
public class ExamDataSourceFactory<S> extends BaseProvider<S>
{
    /** 请求方式：0表示GET请求；1表示POST请求 */
    private int mode;

    public ExamDataSourceFactory(RequestParams params, ResultListener<S> listener, int mode)
    {
        super(params, listener);
        this.mode = mode;
    }

    @Override
    public VolleyStringRequest createNetRequest()
    {
        // Only 0 gives a GET; any other mode value, such as 1 or -1, builds a POST.
        if (mode == 0)
        {
            return new JsonGetRequest(ExamModelFactory.getInstance().getUrl(baseType));
        }
        else
        {
            return new JsonPostRequest(ExamModelFactory.getInstance().getPostUrl(baseType))
            {
                @Override
                public Map<String, String> buildParams()
                {
                    // The anonymous POST request rebuilds its form fields from baseType on every
                    // buildParams call.
                    Map<String, String> map = ExamModelFactory.getInstance().buildParams(baseType);
                    return map;
                }
            };
        }
    }

    @Override
    public DbProvider<S> createDbProvider()
    {
        return new LocalExamLoader<S>(baseType);
    }

    @Override
    public CacheRequest createCacheRequest()
    {
        // No cache layer is offered for exam requests, so this always returns null.
        return null;
    }

    @Override
    public ResponseParser<S> createParser()
    {
        return new ExamQueryHandler<S>();
    }

}
