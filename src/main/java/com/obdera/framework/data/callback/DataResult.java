/*
 * Set once: all four values come from the constructor and have only getters. type can be any enum
 * constant, so a receiver that handles several requests can compare it to tell them apart.
 */
package com.obdera.framework.data.callback;

/**
 * Outcome of a data request: success flag, data or error message, and the request type it
 * answers.
 */
public class DataResult<T> {

    private boolean success;

    private T data;

    private String message;

    private Enum<?> type;

    public DataResult(boolean success, T data, String message, Enum<?> type) {
        this.success = success;
        this.data = data;
        this.message = message;
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Enum<?> getType() {
        return type;
    }
}
