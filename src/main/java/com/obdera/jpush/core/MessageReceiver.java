/*
 * Receives JPush broadcasts and routes each one by its intent action. The push version read from
 * PushPreferences picks the path: with "2.0", custom messages and notifications go to
 * NotificationRouter.dispatch, and any other version has the bundle parsed by
 * PushDispatcher.parseMessage and either stored unread through PushHistoryStore.saveMessage or,
 * for an opened notification, acted on by PushDispatcher.dispatch. An opened notification is
 * reported back to JPush by its message id before either path runs. PushPreferences.init must have
 * run in the process first, since getVersion reads the preferences it opens.
 */
package com.obdera.jpush.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obdera.jpush.model.PushPreferences;
import com.obdera.push.click.NotificationRouter;

import org.simple.eventbus.EventBus;

/**
 * 极光推送消息接收类
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Read once per broadcast; the default "1.0" from PushPreferences sends every branch below
        // down the PushDispatcher path until "2.0" is stored.
        final String version = PushPreferences.getInstance().getVersion();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // An empty version and any version other than "2.0" end in the same save, so only
            // "2.0" changes the path.
            if (!TextUtils.isEmpty(version)) {
                if ("2.0".equals(version)) {
                    NotificationRouter.dispatch(intent.getAction(), context, bundle);
                } else {
                    // The message is kept unread (hasRead false); saveMessage skips the insert
                    // when its pushID is already in history.
                    PushHistoryStore.saveMessage(context, PushDispatcher
                                    .parseMessage(bundle,
                                            bundle.getString(JPushInterface.EXTRA_MSG_ID)),
                            false);
                }
            } else {
                PushHistoryStore.saveMessage(context, PushDispatcher
                                .parseMessage(bundle,
                                        bundle.getString(JPushInterface.EXTRA_MSG_ID)),
                        false);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            if (!TextUtils.isEmpty(version)) {
                if ("2.0".equals(version)) {
                    // Posts an empty Bundle under the tag "updata_jpush_message" on the default
                    // EventBus, so subscribers to that tag hear of the push before it is routed.
                    EventBus.getDefault().post(new Bundle(),
                            "updata_jpush_message");
                    NotificationRouter.dispatch(intent.getAction(), context, bundle);
                } else {
                    PushHistoryStore.saveMessage(context, PushDispatcher
                                    .parseMessage(bundle,
                                            bundle.getString(JPushInterface.EXTRA_MSG_ID)),
                            false);
                }
            } else {
                PushHistoryStore.saveMessage(context, PushDispatcher
                                .parseMessage(bundle,
                                        bundle.getString(JPushInterface.EXTRA_MSG_ID)),
                        false);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The same id is used for the open report and for parsing, so both refer to one push.
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            JPushInterface.reportNotificationOpened(context, msgId);
            if (!TextUtils.isEmpty(version)) {
                if ("2.0".equals(version)) {
                    EventBus.getDefault().post(new Bundle(),
                            "updata_jpush_message");
                    NotificationRouter.dispatch(intent.getAction(), context,
                            bundle);
                } else {
                    // The parsed message is acted on at once, and dispatch also marks it read in
                    // history.
                    PushDispatcher.dispatch(context,
                            PushDispatcher.parseMessage(bundle, msgId));
                }
            } else {
                PushDispatcher.dispatch(context,
                        PushDispatcher.parseMessage(bundle, msgId));
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // rich push 回调不做处理
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            // JPush is started again once the device has booted.
            JPushInterface.init(context);
        }
    }
}
