/*
 * Fetches the signed-in user's message list in the background and reduces it to one flag: whether
 * any PushMessage in it is unread. The flag is posted on the default EventBus under its tag after
 * every response, so listeners also receive false when the request fails.
 */
package com.obdera.accmobile.jpush;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.message.model.MessageFlag;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.push.message.config.MessageType;
import com.obdera.push.message.request.MessageRequest;
import com.obdera.push.model.PushMessage;

import org.simple.eventbus.EventBus;

/**
 * 同步当前用户的推送消息列表（解析时存入本地），并通知各页面是否有未读消息
 * （事件 "tag_hvae_unread_main_tab"）。
 */
public class MessageSyncManager<S> {

    public void syncAll() {
        // Sets uid on the shared MESSAGE_LIST constant, the same object MessageParams.build fills,
        // so any row bounds set there are still on it.
        MessageType.MESSAGE_LIST.addParam("uid", UserSession.getUid());
        new MessageRequest<S>(MessageType.MESSAGE_LIST, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                boolean unread = false;
                // A failed, null or empty result leaves unread false.
                if (Boolean.TRUE.equals(result.getSuccess()) && result.getData() != null) {
                    for (S item : result.getData()) {
                        // Items that are not PushMessage are skipped, and a single unread item is
                        // enough to make the flag true.
                        if (item instanceof PushMessage && ((PushMessage) item).getIsRead() == 0) {
                            unread = true;
                        }
                    }
                }
                MessageFlag flag = new MessageFlag();
                flag.setFlag(unread);
                EventBus.getDefault().post(flag, "tag_hvae_unread_main_tab");
            }
        }).start();
    }
}
