// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live): error codes.
package com.bokecc.sdk.mobile.live.Exception;

public enum ErrorCode {
    INVALID_REQUEST,
    LOGIN_FAIL
}
