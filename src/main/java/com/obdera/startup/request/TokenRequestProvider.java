/*
 * Submits a user id and platform to the token endpoint on construction, sending everything as a
 * GET query string built by AnalysisApi.getUrl and logging the result.
 */
package com.obdera.startup.request;

import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.startup.analysis.AnalysisApi;
import com.obdera.startup.analysis.AnalysisRequest;

/**
 * 封装Token向服务器提交时的网络请求
 */
public class TokenRequestProvider extends BaseProvider {
	private static String TAG = "TokenRequestProvider";

	public TokenRequestProvider(String uid, String platform) {
		super(0);

		// 存入提交参数
		RequestParams requestParams = AnalysisRequest.REQUEST_TOKEN;
		// These values land on the shared REQUEST_TOKEN constant, where getParams reads them back
		// while building the URL.
		requestParams.addParam("uid", uid);
		requestParams.addParam("platform", platform);
		
		String url = AnalysisApi.getInstance().getUrl(requestParams);

		initRequest(url, null);
		enqueue();
	}

	@Override
	public void onSuccess(String res) {
		Logger.info(TAG, "提交Token成功" + res);
	}

	@Override
	public void onError(String res) {
		Logger.error(TAG, "提交Token失败" + res);
	}
}
