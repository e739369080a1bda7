/*
 * Posts a new user's uid and name to the registration endpoint as soon as it is built, using the
 * bare URL from getSecondaryUrl and the signed body from getParams, and only logs the reply.
 */
package com.obdera.startup.request;

import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.startup.analysis.AnalysisApi;
import com.obdera.startup.analysis.AnalysisRequest;

import java.util.Map;

/**
 * 封装注册信息向服务器提交时的网络请求
 */
public class UserRegistProvider extends BaseProvider {
	private static String TAG = "UserRegiestInfoProvider";

	public UserRegistProvider(String uid, String userName) {
		super(1);

		// 存入提交参数
		RequestParams requestParams = AnalysisRequest.REQUEST_REGIST;
		requestParams.addParam("uid", uid);
		requestParams.addParam("userName", userName);
		// getParams signs uid, channel ID, app key and time together and sends userName under the
		// memberid key.
		String url = AnalysisApi.getInstance().getSecondaryUrl(requestParams);// 注册信息
		Map<String, String> params = AnalysisApi.getInstance().getParams(
				requestParams);
		
		initRequest(url, params);
		enqueue();
	}

	@Override
	public void onSuccess(String res) {
		Logger.info(TAG, "用户注册提交返回" + res);
	}

	@Override
	public void onError(String res) {
		Logger.info(TAG, "用户注册提交失败" + res);
	}

}
