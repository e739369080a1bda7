/*
 * Static helpers over the message_follow_fans table, where each row links an owner userId to a
 * followed memberUserId. queryFans is the single reader: it builds the SQL, maps each cursor row
 * to a MessageUser, and returns null instead of an empty list. findFan and listFans narrow or
 * widen that read. saveFan writes one record by updating first and inserting only when nothing
 * matched. saveFans runs many such writes inside a transaction, and updateRemark combines a read
 * with a save.
 */
package com.obdera.accmobile.message.followdb;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.message.db.MessageDatabaseManager;
import com.obdera.accmobile.message.entity.MessageUser;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;

/**
 * 关注好友表:message_follow_fans
 * <p/>
 * 相关操作:获取我的关注列表
 */
public class FollowFansDao {

    /**
     * 查询关注记录
     */
    public static MessageUser findFan(String userId, String followUid) {
        ArrayList<MessageUser> fans = queryFans(userId, followUid);
        // Because queryFans never returns an empty list, the null check is enough to guard get(0).
        // When several rows match, only the first is returned.
        return fans == null ? null : fans.get(0);
    }

    /**
     * list 关注的fan列表
     */
    public static ArrayList<MessageUser> listFans(String userId) {
        return queryFans(userId, null);
    }

    private static void upsertFan(String tableName, ContentValues cv, String where, String[] args) {
        // The update reports how many rows changed. Zero means this pair has no row yet, so the
        // same values are inserted instead.
        int x = MessageDatabaseManager.getInstance().update(tableName, cv, where, args);
        if (x <= 0) {
            MessageDatabaseManager.getInstance().insert(tableName, null, cv);
        }
    }

    /**
     * 保存或更新一条关注记录
     */
    public static void saveFan(String userId, MessageUser messageUser) {
        if (messageUser == null) {
            return;
        }
        // The where clause matches both the owner and the followed user, so saving the same pair
        // again overwrites that row's columns rather than adding another.
        String where = "userId = ? and memberUserId = ?";
        String[] args = new String[]{userId, messageUser.getUserID()};
        ContentValues cv = new ContentValues();
        cv.put("userId", userId);
        cv.put("memberUserId", messageUser.getUserID());
        cv.put("memberUserName", messageUser.getUserName());
        cv.put("fullName", messageUser.getFullName());
        cv.put("headPhotoUrl", messageUser.getMemImg());
        cv.put("remark", messageUser.getRemark());
        upsertFan("message_follow_fans", cv, where, args);
    }

    public static void updateRemark(String userId, String followUid, String mark) {
        // This is a read-modify-write: the stored record is loaded, its remark replaced, and the
        // whole row saved back. If no stored record exists, nothing is written.
        MessageUser fan = findFan(userId, followUid);
        if (fan != null) {
            fan.setRemark(mark);
            saveFan(userId, fan);
        }
    }

    public static void saveFans(String userId, ArrayList<MessageUser> fans) {
        if (ListUtil.isEmpty(fans)) {
            return;
        }
        // Every save in the loop runs between beginTransaction and endTransaction, with
        // setTransactionSuccessful called just before the end. Null entries in the list are
        // skipped by saveFan.
        MessageDatabaseManager.getInstance().beginTransaction();
        for (MessageUser fan : fans) {
            saveFan(userId, fan);
        }
        MessageDatabaseManager.getInstance().setTransactionSuccessful();
        MessageDatabaseManager.getInstance().endTransaction();
    }

    /**
     * 查询fan
     */
    public static ArrayList<MessageUser> queryFans(String userId, String followUid) {
        ArrayList<MessageUser> fans = null;
        Cursor cursor = null;
        String sql = "select * from message_follow_fans where " + "userId = ?";
        String[] args;
        // A null followUid lists every user followed by userId. Otherwise a second condition
        // narrows the query to one memberUserId, and args grows to two entries to match the two
        // placeholders.
        if (followUid == null) {
            args = new String[]{userId};
        } else {
            sql = sql + " and memberUserId = ?";
            args = new String[]{userId, followUid};
        }
        try {
            cursor = MessageDatabaseManager.getInstance().query(sql, args);
            if (cursor == null) {
                return null;
            }
            fans = new ArrayList<MessageUser>();
            while (cursor.moveToNext()) {
                MessageUser fan = new MessageUser();
                fan.setUserID(cursor.getString(cursor.getColumnIndex("memberUserId")));
                fan.setUserName(cursor.getString(cursor.getColumnIndex("memberUserName")));
                fan.setFullName(cursor.getString(cursor.getColumnIndex("fullName")));
                fan.setMemImg(cursor.getString(cursor.getColumnIndex("headPhotoUrl")));
                fan.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                fans.add(fan);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed. Rows added before the failure stay in fans and are
            // still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // An empty result collapses to null, so callers only need to test for null.
        if (fans == null || fans.size() == 0) {
            fans = null;
        }
        return fans;
    }

}
