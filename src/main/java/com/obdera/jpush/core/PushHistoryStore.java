/*
 * Keeps a history of received pushes in a content provider whose URI comes from the asset
 * properties under URI_JPUSH_HISTORY. saveMessage inserts a message only when its pushID is not
 * yet among the stored pushIDs, and marks it read when its push date is more than three days old;
 * markRead rewrites the matching rows with a new read flag. Insert and update take their columns
 * from buildValues, which returns null for open-app and update actions so those are never written.
 * Provider exceptions during query, insert and update are caught and printed, and a missing URI is
 * logged.
 */
package com.obdera.jpush.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.jpush.model.PushInfo;

import java.util.ArrayList;
import java.util.Properties;

public class PushHistoryStore {

    /**
     * message must be non-null; the local msgId holds the pushID, which is the duplicate key here.
     */
    public static void saveMessage(Context context, PushInfo message, boolean hasRead) {
        String msgId = message.getPushID();

        // Every save queries the whole stored pushID list.
        ArrayList<String> logMsgs = loadPushIds(context, message);// 加载历史中的pushID

        if (!logMsgs.contains(msgId)) {// 判断该条消息在历史中是否存在
            message.setHasRead(hasRead);
            insertRecord(context, message);
        }

        // Runs for duplicates too, so an old message already in history is flipped to read as
        // well. A value of 4 from DateUtil.daysSince passes the check; 3 does not.
        if (DateUtil.daysSince(message.getPushDate()) > 3) {// 如果消息超过3天以上，就标记已读
            markRead(context, message, true);
        }
    }

    /**
     * Changes the caller's PushInfo as well as the stored rows.
     */
    public static void markRead(Context context, PushInfo message, boolean hasRead) {
        message.setHasRead(hasRead);
        updateRecord(context, message);
    }

    /**
     * 更新记录
     */
    private static void updateRecord(Context context, PushInfo message) {
        if (context != null && message != null) {
            ContentResolver cr = context.getContentResolver();
            AssetConfig sc = AssetConfig.getInstance();
            Properties properties = sc.getProperties();
            String uriJpushHistory = properties
                    .getProperty("URI_JPUSH_HISTORY");
            if (!TextUtils.isEmpty(uriJpushHistory)) {
                ContentValues values = buildValues(context, message);
                if (values != null) {
                    try {
                        // Matches msg_id, or pushID when one is set, so one update can touch
                        // several rows that share an id.
                        boolean noPushId = TextUtils.isEmpty(message.getPushID());
                        cr.update(Uri.parse(uriJpushHistory),
                                values,
                                noPushId ? "msg_id=?" : "msg_id=? or pushID=?",
                                noPushId ? new String[]{String.valueOf(message.getMsgId())}
                                        : new String[]{String.valueOf(message
                                        .getMsgId()), String.valueOf(message.getPushID())});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Logger.debug("JPUSH", "can not find URI_JPUSH_HISTORY at property");
            }
        }
    }

    /**
     * 新增一条消息记录
     */
    private static void insertRecord(Context context, PushInfo info) {
        if (context != null && info != null) {
            ContentResolver cr = context.getContentResolver();
            AssetConfig sc = AssetConfig.getInstance();
            Properties properties = sc.getProperties();
            String uriJpushHistory = properties
                    .getProperty("URI_JPUSH_HISTORY");
            ContentValues values = buildValues(context, info);
            if (!TextUtils.isEmpty(uriJpushHistory)) {
                if (values != null) {
                    try {
                        // No duplicate check happens here; saveMessage does it before calling.
                        cr.insert(Uri.parse(uriJpushHistory), values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Logger.debug("JPUSH", "can not find URI_JPUSH_HISTORY at property");
            }
        }
    }
    /**
     * 查询记录中的所有pushId
     */
    public static ArrayList<String> loadPushIds(Context context,
                                                PushInfo message) {
        ArrayList<String> list = new ArrayList<>();
        if (context != null && message != null) {
            Cursor cursor = null;
            // Any failure, including a missing pushID column, is caught and the ids read so far
            // are returned; the cursor is closed in finally either way.
            try {
                ContentResolver cr = context.getContentResolver();
                AssetConfig sc = AssetConfig.getInstance();
                Properties properties = sc.getProperties();
                String uriJpushHistory = properties
                        .getProperty("URI_JPUSH_HISTORY");
                if (!TextUtils.isEmpty(uriJpushHistory)) {
                    // Only rows whose pushID compares greater than "0" are returned, newest _id
                    // first; the order does not matter to the contains check in saveMessage.
                    cursor = cr.query(Uri.parse(uriJpushHistory), null,
                            "pushID>?",
                            new String[]{String.valueOf(0)},
                            "_id desc");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            list.add(cursor.getString(cursor.getColumnIndex("pushID")));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }
    /**
     * build对象
     */
    private static ContentValues buildValues(Context context, PushInfo message) {
        ContentValues values = new ContentValues();
        String actionString = message.getAction();
        // A null result makes both insertRecord and updateRecord skip the write.
        if (actionString != null && actionString.equals(PushDispatcher.COMMAND_OPEN_APP)) {
            return null;
        }
        //版本更新消息不入库
        if (actionString != null && actionString.equals(PushDispatcher.COMMAND_UPDATE)) {
            return null;
        }
        // The push date goes into both the "data" and the "pushDate" columns.
        values.put("action", message.getAction());
        values.put("uid", message.getUid());
        values.put("data", message.getPushDate());
        values.put("msg_id", message.getMsgId());
        values.put("title", message.getPushTitle());
        values.put("message", message.getPushContent());
        values.put("url", message.getUrl());
        values.put("pushID", message.getPushID());
        values.put("pushDate", message.getPushDate());
        values.put("pushCategory", message.getPushCategory());
        values.put("categoryName", message.getCategoryName());
        values.put("pushStyle", message.getPushStyle());
        values.put("publisher", message.getPublisher());
        // The read flag is stored as state 1 for read and 0 for unread.
        if (message.isHasRead()) {
            values.put("state", 1);

        } else {
            values.put("state", 0);

        }
        return values;
    }
}
