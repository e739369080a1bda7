/*
 * The request params are fixed at construction. setCallback should come before load, so a subclass
 * has a listener to report to; listener is null until then.
 */
package com.obdera.framework.request.provider.db;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;

/**
 * 数据库数据提供者：子类在 load 中按请求参数读出数据，结果交给 listener
 */
public abstract class DbProvider<S> {

	protected RequestParams params;
	protected DbCallback<S> listener;

	public DbProvider(RequestParams params) {
		this.params = params;
	}

	public void setCallback(DbCallback<S> callback) {
		this.listener = callback;
	}

	public abstract void load(BuildResult<S> result);
}
