/*
 * Turns a raw response string into a typed list by choosing a parse routine from the endpoint that
 * getParams() returns. It then marks the build result successful only when that list has at least
 * one element, and logs the outcome.
 */
package com.telnofen.questionlibray.expert.model.parser;

import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.expert.model.param.ApiEndpoint;

import java.util.List;

public class ExpertListParser<S> extends ResponseParser<S> {
    public static final String TAG = "a";
    /**
     * Parsing is delegated to the same-named class in the model package, which offers one method
     * per endpoint.
     */
    private com.telnofen.questionlibray.expert.model.ExpertListParser<S> model = new com.telnofen.questionlibray.expert.model.ExpertListParser<S>();

    @Override
    public List<S> parse(BuildResult<S> params, String response) {
        Logger.info(TAG, "parser: response = " + response);
        List<S> list = null;
        // getParams() is cast to ApiEndpoint, and any endpoint other than the two listed leaves
        // the list null.
        switch ((ApiEndpoint) getParams()) {
            case GET_EXPERT_LIST:
                list = model.parseExpertList(response);
                break;
            case GTE_ANSWER_LIST:
                list = model.parseAnswerList(response);
                break;
            default:
                break;
        }

        // A null list and an empty list both count as failure; for example, a reply with zero
        // entries sets success to false.
        if (list != null && list.size() > 0) {
            params.setSuccess(true);
            Logger.info(TAG, "请求：" + getParams().getDesc() + ", Name: " + getParams().name() + ", 结果：成功");

        } else {
            params.setSuccess(false);
            Logger.info(TAG, "请求：" + getParams().getDesc() + ", Name: " + getParams().name() + ", 结果：失败");

        }
        return list;

    }
}
