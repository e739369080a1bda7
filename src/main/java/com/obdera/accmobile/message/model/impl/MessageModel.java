/*
 * Wraps one MessageRequestTask, built once in the constructor, and acts as its BuildCallback.
 * request() starts that task. The answer is turned into a DataResult that carries the MessageApi
 * type, so a DataCallback shared by several models can tell which request answered.
 */
package com.obdera.accmobile.message.model.impl;

import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.data.callback.DataCallback;
import com.obdera.framework.data.callback.DataResult;

import java.util.List;

/**
 * One message request for a view: parameters go on the MessageApi constant, request() runs it
 * through MessageRequestTask and hands the parsed list to the callback, tagged with the request type.
 */
public class MessageModel<S> implements BuildCallback<S> {

    private final MessageApi type;
    private final DataCallback<List<S>> callback;
    private final MessageRequestTask<S> task;

    /**
     * The callback is taken raw and stored as a DataCallback of List<S>; the caller must supply
     * one that expects that list type.
     */
    public MessageModel(MessageApi type, DataCallback callback) {
        this.type = type;
        this.callback = callback;
        this.task = new MessageRequestTask<S>(type, this);
    }

    /**
     * The same as the two-argument form, except that the requestType is handed on to the task.
     */
    public MessageModel(MessageApi type, DataCallback callback, int requestType) {
        this.type = type;
        this.callback = callback;
        this.task = new MessageRequestTask<S>(type, this, requestType);
    }

    /**
     * Returns the same MessageApi the task was built with, so parameters set on it are seen when
     * request() runs.
     */
    public MessageApi getParams() {
        return type;
    }

    public void request() {
        task.start();
    }

    @Override
    public void buildDataCallBack(BuildResult<S> result) {
        if (callback != null) {
            // A null success flag counts as a failure instead of failing on unboxing.
            boolean success = result.getSuccess() != null && result.getSuccess();
            // The data, message and request type are passed on unchanged, even when success is
            // false.
            callback.buildDataCallBack(new DataResult<List<S>>(success, result.getData(), result.getMessage(), type));
        }
    }
}
