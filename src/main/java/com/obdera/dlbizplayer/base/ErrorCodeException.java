/*
 * Checked exception that pairs a message with an int error code, set once in the constructor and
 * never changed.
 */
package com.obdera.dlbizplayer.base;

/**
 * A state error of the biz player layer (no controller, no item ...), shown by its code.
 */
public class ErrorCodeException extends Exception {

    private final int errorCode;

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
