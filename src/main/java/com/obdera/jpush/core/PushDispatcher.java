/*
 * Turns a JPush bundle into a PushInfo and acts on it. parseMessage fills the message from the
 * bundle's title and text keys and from the JSON extras, whose "action" and nested "data" object
 * carry the url, pushID, date, category, style, publisher and msg. dispatch then chooses by
 * action: web, text and shortcut go to the static handler when one is set and otherwise open
 * MsgDetailActivity, update opens the download dialog, and open-app or any unrecognised action
 * launches the app. Each message dispatch accepts is afterwards marked read in PushHistoryStore.
 */
package com.obdera.jpush.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obdera.framework.log.Logger;
import com.obdera.jpush.model.PushInfo;
import com.obdera.jpush.service.JPushUtils;
import com.obdera.jpush.ui.MsgDetailActivity;
import com.obdera.jpush.update.DownLoadDailog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push消息分发
 */
public class PushDispatcher {

    /**
     * Shared by all calls; when non-null it replaces openWeb, openText and openShort, while
     * open-app, update and unrecognised actions never reach it.
     */
    private static PushActionHandler handler;

    private static PushInfo buildMessage(Bundle bundle, String msgId) {
        PushInfo message = new PushInfo();
        // Title and content fall back from the custom-message keys to the notification keys, so
        // one builder serves both kinds of push.
        String title = bundle
                .getString(JPushInterface.EXTRA_TITLE);
        message.setPushTitle(TextUtils.isEmpty(title) ? bundle
                .getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) : title);
        String msg = bundle
                .getString(JPushInterface.EXTRA_MESSAGE);
        message.setPushContent(TextUtils.isEmpty(msg) ? bundle
                .getString(JPushInterface.EXTRA_ALERT) : msg);

        message.setMsgId(msgId);
        String message_extra = bundle
                .getString(JPushInterface.EXTRA_EXTRA);
        android.util.Log.i("test", "extraJson=" + message_extra);
        // If the extras are absent or not valid JSON, the exception is caught and printed and the
        // message is still returned; title, content and msgId are set, and a failure partway keeps
        // whatever fields were set before it.
        try {
            JSONObject jsonObj = new JSONObject(message_extra);
            // "data" is read as a string and parsed again, so it may arrive as a nested object or
            // as a JSON string.
            String data = jsonObj.optString("data");
            JSONObject obj = new JSONObject(data);
            // optString with a default returns "" for a missing key, so a missing action is stored
            // as empty, which dispatch handles like the shortcut action.
            String action = jsonObj.optString("action", "");
            if (action != null) {
                message.setAction(action);
            } else {
                message.setAction(COMMAND_OPEN_SHORTCUT);
            }
            String url = obj.optString("url", "");
            message.setUrl(url);
            String pushId = obj.optString("pushID","");
            message.setPushID(pushId);
            String pushDate = obj.optString("pushDate","");
            message.setPushDate(pushDate);
            String category = obj.optString("pushCategory","");
            message.setPushCategory(category);
            String categoryName = obj.optString("categoryName","");
            message.setCategoryName(categoryName);
            String pushStyle = obj.optString("pushStyle","");
            message.setPushStyle(pushStyle);
            String publisher = obj.optString("publisher","");
            message.setPublisher(publisher);
            String content = obj.optString("msg","");
            message.setMsg(content);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return message;
    }


    private static void openApp(Context ctx) {
        JPushUtils.launchApp(ctx);
    }

    /**
     * 弹出版本更新框
     */
    private static void openUpdate(Context ctx, PushInfo message) {
        if (message != null) {
            String url = message.getUrl();
            String msg = message.getMsg();
            String title = message.getPushTitle();
            // Both url and msg must be non-empty to show the dialog; the title may be empty.
            // Otherwise the three values are only logged.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(msg)) {
                Intent intent = new Intent(ctx, DownLoadDailog.class);
                // Starting an activity from a non-activity context, such as the broadcast
                // receiver's, requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("NOTIFICATION_URI", url);
                intent.putExtra("NOTIFICATION_TITLE", title);
                intent.putExtra("NOTIFICATION_MESSAGE", msg);
                ctx.startActivity(intent);
            } else {
                Logger.log(TAG, String.format(
                        "url=%s,title=%s,msg=%s", url, title, msg));
            }
        } else {
            Logger.log(TAG, "PushMessage == null");
        }
    }

    /**
     * 访问web
     */
    private static void openWeb(Context context, PushInfo message) {
        if (message != null) {
            // Without a url nothing opens and no log is written.
            if (!TextUtils.isEmpty(message.getUrl())) {
                Intent activityIntent = new Intent(context,
                        MsgDetailActivity.class);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.putExtra(
                        "push_info", message);
                context.startActivity(activityIntent);
            }
        }
    }

    /**
     * 显示文本
     */
    private static void openShort(Context context, PushInfo message) {
        // The three detail openers differ only in the field they require: url for web, push
        // content here, pushID for text.
        if (message != null && !TextUtils.isEmpty(message.getPushContent())) {
            Intent activityIntent = new Intent(context,
                    MsgDetailActivity.class);
            activityIntent.putExtra(
                    "push_info", message);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        }
    }

    /**
     * 显示文本
     */
    private static void openText(Context context, PushInfo message) {
        if (message != null && !TextUtils.isEmpty(message.getPushID())) {
            Intent activityIntent = new Intent(context,
                    MsgDetailActivity.class);
            activityIntent.putExtra("push_info",message);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        }
    }

    /**
     * 快速解析
     */
    public static PushInfo parseMessage(Bundle bundle,
                                        String msgId) {
        PushInfo pushMessage = null;
        // Returns null when bundle or msgId is null, so callers get no message rather than an
        // empty one.
        if (bundle != null && msgId != null) {
            pushMessage = buildMessage(bundle, msgId);
        }
        return pushMessage;
    }

    /**
     * 消息分发
     */
    public static boolean dispatch(Context context,
                                   PushInfo message) {
        // Returns false only for a null context or message; otherwise true even if nothing opened.
        // Example: action "command_action_web", no handler and an empty url, so openWeb shows
        // nothing, yet the message is marked read and true is returned.
        if (context != null && message != null) {
            String action = message.getAction();
            if (!TextUtils.isEmpty(action)) {
                //跳转加载详情
                if (action.equals(COMMAND_VIEW_URL)) {
                    if (handler != null) {
                        handler.handleWeb(context, message);
                    } else {
                        openWeb(context, message);
                    }

                } else if (action.equals(COMMAND_OPEN_APP)) {
                    openApp(context);

                } else if (action.equals(COMMAND_UPDATE)) {
                    openUpdate(context, message);

                }else if (action.equals(COMMAND_VIEW_TEXT)) {
                    if (handler != null) {
                        handler.handleText(context, message);
                    } else {
                        openText(context, message);
                    }

                }else if (action.equals(COMMAND_OPEN_SHORTCUT)) {
                    if (handler != null) {
                        handler.handleShort(context, message);
                    } else {
                        openShort(context, message);
                    }

                } else {
                    // Any other action, such as "foo", falls back to launching the app.
                    openApp(context);
                }
            } else {
                // An empty action is treated as the shortcut action.
                if (handler != null) {
                    handler.handleShort(context, message);
                } else {
                    openShort(context, message);
                }

            }
            // Written back as read by msg_id or pushID; for open-app and update actions
            // buildValues returns null, so no row changes.
            PushHistoryStore.markRead(context, message, true);
            return true;
        }
        return false;
    }

    public static final String TAG = "JPUSH";
    /**
     * Action values carried in the extras' "action" field; dispatch compares with equals, so
     * spelling and case must match exactly.
     */
    public final static String COMMAND_OPEN_APP = "command_action_open_app";
    public final static String COMMAND_VIEW_URL = "command_action_web";
    public final static String COMMAND_OPEN_SHORTCUT = "command_action_short";
    public final static String COMMAND_UPDATE = "command_action_update";
    public final static String COMMAND_VIEW_TEXT = "command_action_text";

}
