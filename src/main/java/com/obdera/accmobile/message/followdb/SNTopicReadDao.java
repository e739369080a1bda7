package com.obdera.accmobile.message.followdb;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.message.db.MessageDatabaseManager;
import com.obdera.accmobile.message.entity.SNTopic;

/**
 * sn的动态的信息已读未读，保存在本地数据库中
 */
public class SNTopicReadDao {

    /**
     * 只获取未读的消息的数量
     */
    public static int countUnread() {
        // Counts unread rows for all users, because the query does not filter by userID.
        int count = 0;
        String sql = "select count(*) from message_sn where " + "readTag = ?";
        String[] args = new String[]{"sn_unread"};
        Cursor cursor = MessageDatabaseManager.getInstance().query(sql, args);
        // count(*) always yields exactly one row; the loop keeps its value.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        }
        cursor.close();
        return count;
    }

    /**
     * 获取topic的已读未读状态
     */
    public static String getReadTag(String topicID) {
        // An unknown topic gives the empty string. If several rows match, the last one wins.
        String readTag = "";
        String sql = "select readTag from message_sn where " + "topicID = ?";
        String[] args = new String[]{topicID};

        Cursor cursor = MessageDatabaseManager.getInstance().query(sql, args);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                readTag = cursor.getString(cursor.getColumnIndex("readTag"));
            }
        }
        cursor.close();
        return readTag;
    }

    /**
     * 保存或更新已读未读状态
     */
    public static void saveReadState(SNTopic topic) {

        // Updates are keyed by user and topic, but hasTopic and isMissing look up the topic for
        // any user.
        String where = "userID = ? and topicID = ?";
        String[] args = new String[]{UserSession.getUserId(), topic.getTopicID()};

        ContentValues cv = new ContentValues();
        cv.put("userID", UserSession.getUserId());
        cv.put("msgID", topic.getMsgID());
        cv.put("topicID", topic.getTopicID());
        //如果msgID等于0，则表示已读，否则未读
        cv.put("readTag", "0".equals(topic.getMsgID()) ? "sn_isread" : "sn_unread");
        if (hasTopic(topic.getTopicID())) {
            // A stored row is rewritten only when its msgID changed, so an unchanged msgID keeps
            // its current read state.
            if (isMissing(topic.getTopicID(), topic.getMsgID())) {
                MessageDatabaseManager.getInstance().update("message_sn", cv, where, args);
            }
        } else {
            MessageDatabaseManager.getInstance().insert("message_sn", null, cv);
        }
    }

    /**
     * 表中没有该topicID和msgID的记录时返回true
     */
    public static boolean isMissing(String topicID, String msgID) {
        boolean isMissing = false;
        String sql = "select * from message_sn where " + "topicID = ? and msgID = ?";
        String[] args = new String[]{topicID, msgID};
        Cursor cursor = MessageDatabaseManager.getInstance().query(sql, args);
        if (cursor.getCount() <= 0) {
            isMissing = true;
        } else {
            isMissing = false;
        }
        cursor.close();
        return isMissing;
    }

    /**
     * 标记一个帖子为已读
     */
    public static void markAsRead(SNTopic topic) {
        String where = "userID = ? and topicID = ?";
        String[] args = new String[]{UserSession.getUserId(), topic.getTopicID()};

        ContentValues cv = new ContentValues();
        cv.put("userID", UserSession.getUserId());
        cv.put("msgID", topic.getMsgID());
        cv.put("topicID", topic.getTopicID());
        cv.put("readTag", "sn_isread");
        // Update only: a topic that has not been saved yet is not marked.
        MessageDatabaseManager.getInstance().update("message_sn", cv, where, args);
    }

    /**
     * 判断表中是否有此Topic
     */
    public static boolean hasTopic(String topicID) {
        boolean hasTopic = true;
        String sql = "select * from message_sn where " + "topicID = ?";
        String[] args = new String[]{topicID};

        Cursor cursor = MessageDatabaseManager.getInstance().query(sql, args);
        if (cursor.getCount() > 0) {
            hasTopic = true;
            cursor.close();
        } else {
            hasTopic = false;
            cursor.close();
        }
        return hasTopic;
    }
}
