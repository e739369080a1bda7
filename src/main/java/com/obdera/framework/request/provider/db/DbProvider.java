package com.obdera.framework.request.provider.db;

import com.obdera.framework.builder.BuildResult;

import java.util.List;

/**
 * 数据库数据提供者：子类实现 query 读取数据，load 把结果交给回调
 */
public abstract class DbProvider<S> {

	protected DbCallback<S> callback;

	public void setCallback(DbCallback<S> callback) {
		this.callback = callback;
	}

	public abstract List<S> query(BuildResult<S> result);

	public void load(BuildResult<S> result) {
		try {
			List<S> list = query(result);
			if (callback != null) {
				callback.onSuccess(list);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onError(e.toString());
			}
		}
	}
}
