/*
 * Turns a push broadcast into a stored PushMessage and, for opened notifications, into a call on
 * the registered NotificationHandler chosen by the message's action string. The handler is a
 * static field shared by all callers, so setHandler must run before notifications are opened, or
 * they fall through to JPushUtils.handleEmptyAction.
 */
package com.obdera.push.click;

import android.content.Context;
import android.os.Bundle;

import com.obdera.jpush.service.JPushUtils;
import com.obdera.push.db.PushMessageDao;
import com.obdera.push.message.PushMessageParser;
import com.obdera.push.model.PushMessage;

public class NotificationRouter {

    private static NotificationHandler handler;

    public static void setHandler(NotificationHandler notificationHandler) {
        handler = notificationHandler;
    }

    public static void dispatch(String action2, Context context, Bundle data) {
        // The message is parsed and saved for every broadcast type, before the intent action is
        // checked.
        PushMessage msg = PushMessageParser.parseBundle(data);
        PushMessageDao.save(msg);

        String action = msg.getAction();
        // action2 is the broadcast intent action and must not be null; only opened notifications
        // are routed.
        if (!action2.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
            return;
        }

        if (action == null || handler == null) {
            JPushUtils.handleEmptyAction(context);
            return;
        }

        switch (action) {
            case "CAU_MSB":
                handler.openMsb(context);
                break;
            case "CAU_MSB_NO_SIGN_IN":
                handler.showNoSignIn(context, msg);
                break;
            case "CAU_MSB_CLASS_REMIND":
                handler.showClassRemind(context, msg);
                break;
            case "CAU_MSB_NOTICE":
                handler.showNotice(context, msg);
                break;
            case "command_action_text":
                handler.showText(context, msg);
                break;
            case "fiscal_questions_answers":
                handler.showFiscalQuestions(context, msg);
                break;
            case "command_action_update":
                handler.checkUpdate(context);
                break;
            case "command_action_open_app":
                handler.openApp(context);
                break;
            case "command_action_web":
                handler.openWeb(context, msg);
                break;
            // Both command_action_open_app and command_action_short just open the app.
            case "command_action_short":
                handler.openApp(context);
                break;
            case "command_action_shopcart":
                handler.openShopcart(context, msg);
                break;
            case "command_action_confirmorder":
                handler.openConfirmOrder(context, msg);
                break;
            case "command_action_live":
                handler.openLive(context, msg);
                break;
            // Unrecognised action strings go to openDefault with the message.
            default:
                handler.openDefault(context, msg);
                break;
        }
    }
}
