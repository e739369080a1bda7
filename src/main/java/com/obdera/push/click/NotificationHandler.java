/*
 * Callbacks that NotificationRouter invokes, one for each kind of push action, when a user opens a
 * push notification; openMsb, checkUpdate and openApp receive only the context, and the rest also
 * receive the parsed message.
 */
package com.obdera.push.click;

import android.content.Context;

import com.obdera.push.model.PushMessage;

public interface NotificationHandler {
    void openWeb(Context context, PushMessage msg);

    void checkUpdate(Context context);

    void showText(Context context, PushMessage msg);

    void showNoSignIn(Context context, PushMessage msg);

    void showClassRemind(Context context, PushMessage msg);

    void showNotice(Context context, PushMessage msg);

    void openShopcart(Context context, PushMessage msg);

    void showFiscalQuestions(Context context, PushMessage msg);

    void openLive(Context context, PushMessage msg);

    void openConfirmOrder(Context context, PushMessage msg);

    void openMsb(Context context);

    void openApp(Context context);

    /**
     * Called for any action string the router does not recognise.
     */
    void openDefault(Context context, PushMessage msg);


}
