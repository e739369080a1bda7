/*
 * Prepares the message part for use by opening the message database through its singleton manager.
 */
package com.obdera.accmobile.message.helper;

import android.app.Application;

import com.obdera.accmobile.message.db.MessageDatabaseManager;

/**
 * Starts the message part when the app service comes up: opens the message database.
 */
public class MessageHelper {

    public static void init(Application application) {
        MessageDatabaseManager.getInstance().openDatabase();
    }
}
