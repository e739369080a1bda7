/*
 * Single-method callback that receives a BuildResult for data of type S.
 */
package com.obdera.framework.request.provider;

import com.obdera.framework.builder.BuildResult;

/**
 * 数据请求结果回调
 */
public interface ResultListener<S> {

	void onResult(BuildResult<S> result);
}
