/*
 * Reports a database read as a list of results or as an error text.
 */
package com.obdera.framework.request.provider.db;

import java.util.List;

/**
 * 数据库读取结果回调
 */
public interface DbCallback<S> {

	void onSuccess(List<S> results);

	void onError(String error);
}
