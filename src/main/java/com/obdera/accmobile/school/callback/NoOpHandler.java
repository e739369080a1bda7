/*
 * A database provider whose load leaves the build result untouched, for requests that need a
 * provider but no local data.
 */
package com.obdera.accmobile.school.callback;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.db.DbProvider;

/**
 * 空操作的callback，什么都不做
 */
public class NoOpHandler<S> extends DbProvider<S> {

    public NoOpHandler(RequestParams baseType) {
        super(baseType);
    }

    @Override
    public void load(BuildResult<S> result) {
    }
}
