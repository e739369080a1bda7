/*
 * Stores push messages per user in the jpush_message table through the PushMessageDatabase
 * singleton, keyed on pushID and the uid held in PushPreferences. save() inserts new recent
 * messages, refreshes existing ones without touching their read flag, or deletes those older than
 * three days. queryMessages() pages them back unread first, and the mark methods set isRead to 1.
 * Most statements filter by the current uid, so queries after a user switch only see that user's
 * rows.
 */
package com.obdera.push.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.framework.util.DateUtil;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.push.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageDao {
	private static String tableName = "jpush_message";

	/**
	 * 保持或更新消息
	 * 
	 * @param pushMessage
	 */
	public static void save(PushMessage pushMessage) {
		// Open-app and update commands are never persisted.
		String action = pushMessage.getAction();
		if(action!=null&&(action.equals("command_action_open_app") || action.equals("command_action_update")))
		{
			return;
		}
		// Nothing is saved when no user id is stored, since every row is tied to a uid.
		String userId = PushPreferences.getInstance().getUid();
		if(TextUtils.isEmpty(userId))
		{
			return;
		}
		String[] params = new String[] { pushMessage.getPushID() };
		ContentValues values = new ContentValues();
		values.put("pushStyle", pushMessage.getPushStyle());
		values.put("pushContent", pushMessage.getPushContent());
		values.put("url", pushMessage.getUrl());
		values.put("publisher", pushMessage.getPublisher());
		values.put("styleName", pushMessage.getStyleName());
		values.put("categoryName", pushMessage.getCategoryName());
		values.put("pushDate", pushMessage.getPushDate());
		values.put("pushID", pushMessage.getPushID());
		values.put("pushAction", pushMessage.getPushAction());
		values.put("pushCategory", pushMessage.getPushCategory());
		values.put("action", pushMessage.getAction());
		values.put("rowNum", pushMessage.getRowNum());
		values.put("pushTitle", pushMessage.getPushTitle());
		values.put("pushData", pushMessage.getPushData());
		values.put("msgID", pushMessage.getMsgID());
		values.put("uid", userId);
		values.put("isRead", pushMessage.getIsRead());
		values.put("msg", pushMessage.getMsg());
		// 只保存近期的消息
		if (!hasMessage(pushMessage.getPushID())) {
			// A new row needs a date under three days old and a non-empty action outside CAU_ASK,
			// CAU_CWARE and CAU_APP. For example, a message 2 days old with action "x" is
			// inserted, while one 3 days old is dropped.
			if (DateUtil.daysSince(pushMessage.getPushDate()) < 3
					&& !"CAU_ASK".equals(pushMessage.getAction()) && !"CAU_CWARE".equals(pushMessage.getAction()) 
					&& !"CAU_APP".equals(pushMessage.getAction())
					&& !TextUtils.isEmpty(pushMessage.getAction())) {
				PushMessageDatabase.getInstance().insert(tableName, null, values);
			}
		} else {
			// An existing row is deleted only when its date is more than three days old; at
			// exactly 3 days it falls through to the update branch.
			if (DateUtil.daysSince(pushMessage.getPushDate()) > 3) {
				deleteMessage(pushMessage);
			}
			else{
				// Removing isRead keeps a locally set read flag from being reset by the 0 that
				// both parsers put on incoming messages.
				values.remove("isRead");
				updateMessage(values, pushMessage.getPushID(), userId);
			}
		}
	}

	/**
	 * 删除消息
	 * 
	 * @param pushMessage
	 */
	private static void deleteMessage(PushMessage pushMessage) {
		// Deletes by pushID alone, so matching rows of every uid are removed.
		String deleteSql = "delete from jpush_message where pushID = ?";
		PushMessageDatabase.getInstance().execSql(deleteSql,
				new Object[] { pushMessage.getPushID() });
	}

	/**
	 * 查询指定范围的消息
	 * 
	 * @param start
	 *            开始行
	 * @param number
	 *            总共多少行
	 */
	public static List<PushMessage> queryMessages(String start, String number) {
		// Rows are sorted unread first (isRead 0 before 1), then newest pushDate, and then limited
		// to number rows from offset start; for example, start "0" and number "20" give the first
		// page. The uid is written into the SQL text rather than bound.
		String sql = "select * from jpush_message" + " where uid = "
				+ PushPreferences.getInstance().getUid()
				+" order by isRead asc,pushDate desc limit + "+ start+ ","+number;
		Cursor cursor = PushMessageDatabase.getInstance().query(sql, null);
		PushMessage pushMessage;
		List<PushMessage> list = new ArrayList<PushMessage>();
		// Rows with the excluded actions are read but dropped after paging, so a page can hold
		// fewer than number messages.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				pushMessage = new PushMessage();
				pushMessage.setAction(cursor.getString(cursor.getColumnIndex("action")));
				pushMessage.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				pushMessage.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
				pushMessage.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
				pushMessage.setPushCategory(cursor.getString(cursor.getColumnIndex("pushCategory")));
				pushMessage.setPushAction(cursor.getString(cursor.getColumnIndex("pushAction")));
				pushMessage.setPushContent(cursor.getString(cursor.getColumnIndex("pushContent")));
				pushMessage.setPushData(cursor.getString(cursor.getColumnIndex("pushData")));
				pushMessage.setPushDate(cursor.getString(cursor.getColumnIndex("pushDate")));
				pushMessage.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				pushMessage.setPushStyle(cursor.getString(cursor.getColumnIndex("pushStyle")));
				pushMessage.setPushID(cursor.getString(cursor.getColumnIndex("pushID")));
				pushMessage.setPushTitle(cursor.getString(cursor.getColumnIndex("pushTitle")));
				pushMessage.setRowNum(cursor.getString(cursor.getColumnIndex("rowNum")));
				pushMessage.setStyleName(cursor.getString(cursor.getColumnIndex("styleName")));
				pushMessage.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				pushMessage.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
				if(!"CAU_ASK".equals(pushMessage.getAction())  && !"CAU_CWARE".equals(pushMessage.getAction()) 
						&& !"CAU_APP".equals(pushMessage.getAction())
						&& !TextUtils.isEmpty(pushMessage.getAction())){
					list.add(pushMessage);
				}
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据id标记消息已读
	 * 
	 * @param pushid
	 */
	public static void markRead( String pushid) {
		// Only the current user's row is updated; an unknown pushid changes nothing.
		String updateSql = "update jpush_message set isRead = 1 where pushID = ? and uid = ?";
		String[] params = new String[] {pushid,PushPreferences.getInstance().getUid()};
		PushMessageDatabase.getInstance().execSql(updateSql,
				params);
	}

	/**
	 * 全部标记已读
	 */
	public static void markAllRead() {
		// Marks every row of the current uid as read.
		String updateSql = "update jpush_message set isRead = 1 where  uid = ?";
		String[] params = new String[] {PushPreferences.getInstance().getUid()};
		PushMessageDatabase.getInstance().execSql(updateSql,
				params);
	}

	/**
	 * 更新 PushContent
	 * 
	 * @param PushContent
	 * @param pushid
	 */
	public static void updatePushContent(String PushContent, String pushid) {
		String[] params = new String[] { PushContent, pushid };
		// Matches on pushID alone, so rows of every user with that id get the new content.
		String sql = "update jpush_message set pushContent = ? where pushID = ?";
		PushMessageDatabase.getInstance().execSql(sql,
				params);
	}
	
	/**
	 * Writes only the columns present in values to rows matching both pushID and uid; save() calls
	 * it after removing isRead.
	 */
	public static void updateMessage(ContentValues values,String pushId,String uid)
	{
		String[] params = new String[]{pushId,uid};
		PushMessageDatabase.getInstance().update(tableName, values, "pushID= ? and uid= ? ", params);
	}

	/**
	 * 是否包含id
	 * 
	 * @param pushId
	 * @return
	 */
	public static boolean hasMessage(String pushId) {
		String sql = "select * from jpush_message where pushID = ? and uid = ?";
		Cursor cursor = PushMessageDatabase.getInstance().query(sql,
				new String[] { pushId,PushPreferences.getInstance().getUid() });
		// Returns true for one or more matching rows, and the cursor is closed on both branches.
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

}
