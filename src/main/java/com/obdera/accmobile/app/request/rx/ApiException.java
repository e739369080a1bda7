/*
 * A checked exception that carries a failure message plus an integer code, which getCode returns
 * unchanged.
 */
package com.obdera.accmobile.app.request.rx;

/**
 * A gateway call that failed: the server's (or the client's) message and error code.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
