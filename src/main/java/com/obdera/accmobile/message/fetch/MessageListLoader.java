/*
 * Runs a list query for a DbProvider and hands the outcome to a BuildResult, turning both empty
 * results and thrown exceptions into fixed text messages so load itself never throws.
 */
package com.obdera.accmobile.message.fetch;

import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.db.DbProvider;

import java.util.List;

/**
 * Database side of MessageQueryRequest; reports either a non-empty list or a message to the
 * buildResult.
 */
public class MessageListLoader<S> extends DbProvider<S>{

    private MessageResultBuffer resultBuffer = new MessageResultBuffer<>();

    public MessageListLoader(RequestParams params) {
        super(params);
    }

    @Override
    public void load(BuildResult<S> buildResult) {
        try {
            List<S> items = queryItems(buildResult);
            // A null list and an empty list are treated alike, so setData is only ever called with
            // at least one item.
            if (items != null && items.size() > 0) {
                buildResult.setData(items);
            } else {
                buildResult.setMessage("未查到数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            buildResult.setMessage("查询异常");
        }
    }

    private List<S> queryItems(BuildResult<S> buildResult) {
        // The constructor's params are cast to MessageApi here, so a RequestParams of another kind
        // throws ClassCastException, which load catches and reports as the query-error message.
        MessageApi type = (MessageApi) this.params;
        switch (type) {
            default:
                break;
        }
        return null;
    }

}
