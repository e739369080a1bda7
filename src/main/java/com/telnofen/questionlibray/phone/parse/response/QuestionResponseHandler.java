/*
 * Turns a response body into typed results by choosing a ResultParser method from the
 * ApiRequestType carried by the request. It stores the resulting list on the BuildResult in most
 * cases and returns it. The body arrives as tag and must look like a JSON object before any
 * parsing starts.
 */
package com.telnofen.questionlibray.phone.parse.response;

import android.text.TextUtils;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.phone.e.url.ApiRequestType;

import java.util.List;

public class QuestionResponseHandler<T> extends ResponseParser<T> {

    /**
     * 结果解析器
     */
    private ResultParser parser;

    /**
     * 放解析后的数据
     */
    private List<T> result;

    public QuestionResponseHandler() {
        parser = new ResultParser<T>();
    }

    @Override
    public List<T> parse(BuildResult<T> request, String tag) {
        // Rejects an empty body, or one that does not start with an opening brace such as a JSON
        // array, by setting the message JsonError and returning null before the request type is
        // read.
        if (TextUtils.isEmpty(tag) || !tag.startsWith("{")) {
            request.setMessage("JsonError");
            return null;
        }
        if (request == null || request.getRequest() == null) return null;
        // The request object must be an ApiRequestType; any other object makes this cast throw
        // ClassCastException.
        ApiRequestType type = (ApiRequestType) request.getRequest();

        switch (type) {
            case GetMainHeader:
                result = parser.parseQuestionHeader(tag);
                request.setData(result);
                break;
            case GetMainQuestionList:
                result = parser.parseQuestionList(tag);
                request.setData(result);
                break;
            case GetMainBanner:
                result = parser.parseBannerList(tag);
                request.setData(result);
                break;
            case GetSearchContent:
                result = parser.parseSearchResult(tag);
                request.setData(result);
                break;
            case GetWaitQuestionList:
                result = parser.parseWaitAnswerList(tag);
                request.setData(result);
                break;
            case AttentionExpert:
                result = parser.parseAttentionResult(tag);
                request.setData(result);
                break;
            case GetNewQuestionAndExpert:
                result = parser.parseNewQuestionAndExpert(tag);
                break;
        }
        // result is an instance field, so each call overwrites what the previous call on this
        // handler stored.
        return result;
    }
}
