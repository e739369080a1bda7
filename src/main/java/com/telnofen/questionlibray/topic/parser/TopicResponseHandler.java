/*
 * Parses each topic response into the result. The request's TopicApi value picks the
 * TopicJsonParser method; the parsed list is stored with setData and also returned. A successful
 * topic-list response can also be cached as raw JSON.
 */
package com.telnofen.questionlibray.topic.parser;

import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.common.util.TopicCache;
import com.telnofen.questionlibray.topic.api.TopicApi;

import java.util.List;

public class TopicResponseHandler<T> extends ResponseParser<T> {

    private TopicJsonParser parser = new TopicJsonParser<>();


    @Override
    public List<T> parse(BuildResult<T> result, String json) {
        // Text that is empty or does not begin with "{", such as a JSON array or text with leading
        // whitespace, is rejected with the message "JsonError" and no data.
        if (TextUtils.isEmpty(json) || !json.startsWith("{")) {
            result.setMessage("JsonError");
            return null;
        }
        List<T> values=null;
        if (result != null) {
            if (result == null || result.getRequest() == null) {
                return values;
            } else {
                TopicApi type = (TopicApi) result.getRequest();
                switch (type) {
                    case GetTopicList:
                        values = parser.parseTopicList(json);
                        result.setData(values);
                        // The "cache" parameter acts as a flag. When it has any non-empty value,
                        // the parsed list is non-empty and an application context exists, the raw
                        // JSON is saved through TopicCache.
                        String size = result.getRequest().getMap().get("cache");
                        if (!TextUtils.isEmpty(size) && values != null && values.size() > 0 && BaseApplication.context != null) {
                                TopicCache.saveTopic(json,BaseApplication.context);
                        }
                        break;
                    case GetTopicDetail:
                        values = parser.parseTopicDetail(json);
                        result.setData(values);
                        break;
                    case GetTopicDetailQuestion:
                        values = parser.parseTopicQuestion(json);
                        result.setData(values);
                        break;
                    case FocusOrNot:
                        values = parser.parseFocusTopic(json);
                        result.setData(values);
                        break;
                }
            }
        }
        return values;
    }

}
