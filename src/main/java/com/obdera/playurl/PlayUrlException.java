/*
 * Error type carrying a numeric code and a message for play-URL failures.
 */
package com.obdera.playurl;

import com.obdera.framework.core.BaseException;

public class PlayUrlException extends BaseException{
    public PlayUrlException(final int code, final String msg) {
        super(code, msg);
    }
}
