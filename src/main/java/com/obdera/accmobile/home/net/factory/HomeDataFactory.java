/*
 * Runs one home-column request through the framework's BaseBuilder. execute starts the build,
 * createProvider supplies how to fetch and parse, and createOrder supplies the build order. The
 * provider fetches with a JSON GET whose URL HomeUrlFactory resolves from baseType. It supplies no
 * DB provider and no cache request, and turns the response text into a list of S through
 * MessageParser.parseSpecMessageList.
 */
package com.obdera.accmobile.home.net.factory;

import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.parser.MessageParser;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.List;

/** Fetches a home request (a HomeUrlType) and hands the column items it answers to the callback. */
public class HomeDataFactory<S> extends BaseBuilder<S> {

    public HomeDataFactory(RequestParams param, BuildCallback<S> callback) {
        super(param, callback);
    }

    /**
     * Public entry point; it only calls start(), so callers need nothing beyond the constructor
     * and this call.
     */
    public void execute() {
        start();
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new BaseProvider<S>(request, this) {
            @Override
            public VolleyStringRequest createNetRequest() {
                // The URL comes entirely from baseType through the HomeUrlFactory singleton, so
                // the RequestParams given to the constructor decide which endpoint is hit.
                return new JsonGetRequest(HomeUrlFactory.getInstance().getUrl(baseType));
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
                return new ResponseParser<S>() {
                    @Override
                    public List<S> parse(BuildResult<S> result, String json) {
                        // Each call builds a new MessageParser and ignores result, parsing only
                        // the raw json text.
                        return new MessageParser().parseSpecMessageList(json);
                    }
                };
            }
        };
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
