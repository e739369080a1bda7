/*
 * Builds the message-list request for one page by setting uid and row bounds on
 * MessageType.MESSAGE_LIST. It returns that shared constant itself, so the values stay on it for
 * later users.
 */
package com.obdera.accmobile.jpush;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.push.message.config.MessageType;

/**
 * The request for one page (pages from 0) of the signed-in user's push messages: rows
 * pageIndex * pageSize + 1 to (pageIndex + 1) * pageSize.
 */
public class MessageParams {
    public static RequestParams build(int pageIndex, int pageSize) {
        MessageType type = MessageType.MESSAGE_LIST;
        type.addParam("uid", UserSession.getUid());
        // For example, pageIndex 2 and pageSize 10 give from_row 21 and end_row 30, and page 0
        // gives rows 1 to 10.
        type.addParam("from_row", String.valueOf(pageIndex * pageSize + 1));
        type.addParam("end_row", String.valueOf((pageIndex + 1) * pageSize));
        return type;
    }
}
