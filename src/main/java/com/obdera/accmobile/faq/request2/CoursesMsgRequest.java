/*
 * Fetches course information as a provider: the base class calls these factory methods to get a
 * GET request whose URL the builder derives from baseType, and a CoursesMsgParser that turns the
 * response into a CoursesMsg. The database and cache factories return null, so the network request
 * is the only source supplied here.
 */
package com.obdera.accmobile.faq.request2;

import com.obdera.accmobile.faq.entity.CoursesMsg;
import com.obdera.accmobile.faq.request.parser.CoursesMsgParser;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 课程信息
 * 
 */
public class CoursesMsgRequest extends BaseProvider<CoursesMsg> {

	public CoursesMsgRequest(RequestParams params, ResultListener<CoursesMsg> listener) {
		super(params, listener);
	}

	@Override
	public VolleyStringRequest createNetRequest() {
		// baseType is inherited from BaseProvider and selects which endpoint the builder returns.
		return new JsonGetRequest(new FaqRequestBuilder2().getUrl(baseType));
	}

	@Override
	public DbProvider<CoursesMsg> createDbProvider() {
		// No local database provider is supplied for course information.
		return null;
	}

	@Override
	public CacheRequest createCacheRequest() {
		return null;
	}

	@Override
	public ResponseParser<CoursesMsg> createParser() {
		return new CoursesMsgParser();
	}

}
