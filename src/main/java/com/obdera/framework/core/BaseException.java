/*
 * Checked exception with an integer code that is fixed at construction and read with getErrorCode.
 * The message is passed on to Exception.
 */
package com.obdera.framework.core;

/**
 * Exception that carries an error code next to its message.
 */
public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
