/*
 * Response parser for MessageType requests. It reads the params field supplied by its superclass,
 * sends the response to NoticeJsonParser by type, and marks the BuildResult successful only when
 * at least one notice was parsed.
 */
package com.telnofen.questionlibray.message.network.parser;

import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.message.network.model.MessageType;

import java.util.List;

/**
 * 通知消息的信息解析器
 */
public class NoticeResponseParser<S> extends ResponseParser<S> {
    public static final String TAG = "a";

    private NoticeJsonParser jsonParser = new NoticeJsonParser();

    @Override
    public List<S> parse(BuildResult<S> result, String response) {
        Logger.log(TAG, "parser: response = " + response);
        List<S> list = null;
        // params must be a MessageType; any other RequestParams makes this cast throw.
        MessageType type = (MessageType) params;
        switch (type) {
            //获取问答消息
            case MESSAGE_GET_QUESTION_NEWS:
                list = jsonParser.parseNotices(response);
                // The data is set even when it is null, before success is decided below.
                result.setData(list);
                break;
        }

        // An empty result and a parse failure both come back as null from NoticeJsonParser, so
        // both are reported as failure.
        if (list != null && list.size() > 0) {
            result.setSuccess(true);
            Logger.log(NoticeResponseParser.class.getSimpleName(), "请求：" + params.getDesc() + ", Name: " + params.name() + ", 结果：成功");
        } else {
            result.setSuccess(false);
            Logger.log(NoticeResponseParser.class.getSimpleName(), "请求：" + params.getDesc() + ", Name: " + params.name() + ", 结果：失败");
        }

        return list;
    }
}
