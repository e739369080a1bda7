/*
 * Serves as the handout module's single error type, carrying an error code and developer message
 * through BaseException plus a separate message meant for display.
 */
package com.obdera.dlpaperlibrary.paper;

import com.obdera.framework.core.BaseException;

public class PaperException extends BaseException {
    private String userVisibleMsg;

    public PaperException(int code, String msg, String umsg) {
        super(code, msg);
        userVisibleMsg = umsg;
    }

    public String getUserVisibleMsg() {
        return userVisibleMsg;
    }

    public void setUserVisibleMsg(String userVisibleMsg) {
        this.userVisibleMsg = userVisibleMsg;
    }
}
