/*
 * Adapts MessageParser to the framework's parser type for news-content list responses.
 */
package com.obdera.accmobile.home.parser;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * 解析新闻内容列表
 */

public class NewsContentParser<S> extends ResponseParser<S> {
    private MessageParser parser;

    public NewsContentParser() {
        parser = new MessageParser();
    }

    @Override
    public List<S> parse(BuildResult<S> result, String httpJson) {
        // Passing true reads the newsContentList array instead of disMessageList.
        return parser.parseNewsList(httpJson, true);
    }
}
