/*
 * Supplies the network request, database loader, cache request and parser that the BaseProvider
 * framework uses to fetch exam paper data. The requestType given to the constructor selects a JSON
 * POST or a JSON GET request, both addressed by ExamUrlManager from the inherited baseType. The
 * database side is a PaperLoader built on the same baseType, and responses are parsed by
 * NewExamDataLoader.
 */
package com.obdera.accmobile.newexam.request2;

import com.obdera.accmobile.newexam.comment.ExamUrlManager;
import com.obdera.accmobile.newexam.loader.PaperLoader;
import com.obdera.accmobile.newexam.parser.NewExamDataLoader;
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
 * 获取试题数据的请求
 * 
 * 
 * @param <S>
 *            返回的类型
 */

public class PaperRequest<S> extends BaseProvider<S> {
	//请求类型:get post
	private int requestType;

	public PaperRequest(RequestParams request, ResultListener<S> listener,
			int requestType) {
		super(request, listener);
		this.requestType = requestType;

	}

	@Override
	public VolleyStringRequest createNetRequest() {
		// Only 1 means POST; any other value, 0 included, builds a GET request.
		if (requestType == 1) {
			return new JsonPostRequest(
					ExamUrlManager.getInstance().getPostUrl(baseType)) {

				@SuppressWarnings("unchecked")
				@Override
				public Map<String, String> buildParams() {
					// PaperRequest.this picks the outer request's baseType, so the POST body
					// parameters match the URL chosen above.
					return ExamUrlManager.getInstance().buildParams(PaperRequest.this.baseType);
				}
			};
		} else {
			return new JsonGetRequest(ExamUrlManager.getInstance().getUrl(
					baseType));
		}

	}

	@Override
	public DbProvider<S> createDbProvider() {

		// baseType is passed on as the loader's RequestParams. PaperLoader casts it to
		// RequestType, so it must be a RequestType value.
		return new PaperLoader<S>(baseType);
	}

	@Override
	public CacheRequest createCacheRequest() {
		// No cache request is supplied, so this request offers no cached result.
		return null;
	}

	@Override
	public ResponseParser<S> createParser() {
		return new NewExamDataLoader<S>();
	}

}
