/*
 * Receives a request's outcome: the response text on success or an error message on failure.
 */
package com.obdera.framework.request.provider.volley;

/**
 * 请求返回接口
 *
 */

public interface ProviderCallback {

	void onSuccess(String response);

	void onError(String error);
}
