/*
 * Picks a ResultParser method by the request's TaxApi constant and marks the BuildResult
 * successful only when the parsed list is non-empty. The outcome is logged either way.
 */
package com.obdera.accmobile.taxrule.net.parser;

import com.obdera.accmobile.taxrule.net.ResultParser;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * 解析搜索和法规分类的结果，并标记请求是否成功
 */
public class TaxResponseHandler<S> extends ResponseParser<S> {

    private final static String TAG = "d";
    private ResultParser<S> parser = new ResultParser<>();

    public TaxResponseHandler() {
    }


    @Override
    public List<S> parse(BuildResult<S> buildResult, String s) {
        List<S> list = null;
        // params is the inherited request. Only TAX_SEARCH and REGULATION are parsed, so any other
        // constant leaves list null and is marked failed.
        TaxApi mapi = (TaxApi) params;
        switch (mapi) {
            case TAX_SEARCH:
                list = parser.parseSearch(s);
                break;
            case REGULATION:
                list = parser.parseCategory(s);
                break;
        }
        if (list != null && list.size() > 0) {
            // buildResult must be non-null here, unlike in LawParser.
            buildResult.setSuccess(true);
            Logger.info(TAG, "请求：" + mapi.getDesc() + ", Name: " + mapi.name() + ", 结果：成功");
        } else {
            buildResult.setSuccess(false);
            Logger.info(TAG, "请求：" + mapi.getDesc() + ", Name: " + mapi.name() + ", 结果：失败");
        }
        return list;
    }
}
