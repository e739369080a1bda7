/*
 * Turns response text into a list of S; BaseProvider sets params from its request type and calls
 * parse for network and cache responses, storing the returned list as the result's data.
 */
package com.obdera.framework.request.provider.volley;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;

import java.util.List;

/**
 * <pre>
 *	抽象出各种数据不同的解析操作，根据实际情况实现不同的解析以及业务逻辑操作
 * 解析时，需要在操作后进行缓存或更新数据库的操作，并在数据库操作完成后，更新参数，
 * 并执行前端的刷新或跳转操作，避免出现数据和页面出现延时差
 * </pre>
 *
 */
public abstract class ResponseParser<S> {
    protected RequestParams params;

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    /**
     * The result being built is passed in, so a parser can fill in more of it than the returned
     * list.
     */
    public abstract List<S> parse(BuildResult<S> result,
                                  String originResponse);
}
