/*
 * Checked exception that carries an int code next to its message; the code is fixed at
 * construction and read back through getErrorCode.
 */
package com.obdera.dlbizplayer.base;

/**
 * A player error that is shown to the user with its error code (the player's "what" value).
 */
public class BizException extends Exception {

    private final int errorCode;

    public BizException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
