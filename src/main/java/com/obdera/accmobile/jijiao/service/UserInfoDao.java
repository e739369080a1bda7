/*
 * Stores and reads login configuration and per-user data through the shared DatabaseManager
 * instance. Login types live in BASE_USER_LOGIN per agentId, and each type's extra fields live in
 * BASE_USER_FIELD per loginTypeID, order1 and agentID; getLoginTypes runs getFields once per type
 * row to attach them. Personal data rows in BASE_USER_DATE belong to the uid currently held by
 * PageExtra, and INSTRUCTION holds text per areaId. Most save methods try a keyed update first and
 * insert only when no row changed, so one row per key is kept.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.entity.Field;
import com.obdera.accmobile.jijiao.entity.LoginType;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.PersonalInfo;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {

	/**
	 * 获取当前用户的个人信息
	 */
	public static List<PersonalInfo> getPersonalInfos() {
		// Reads the rows of whichever uid PageExtra holds at call time, one PersonalInfo per
		// userDateType row; with none, the list is empty.
		List<PersonalInfo> personalInfos = new ArrayList<PersonalInfo>();
		String sql = "select userDateType,userDate from BASE_USER_DATE where uid = ?";
		String[] selectionArgs = { PageExtra.getUid() };
		Cursor mCursor = null;
		mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
		while (mCursor.moveToNext()) {
			PersonalInfo p = new PersonalInfo();
			p.setInfoType(mCursor.getString(mCursor.getColumnIndex("userDateType")));
			p.setInfoDate(mCursor.getString(mCursor.getColumnIndex("userDate")));
			personalInfos.add(p);
		}
		mCursor.close();
		return personalInfos;
	}

	public static List<LoginType> getLoginTypes(String agentId) {
		String sql = "select * from BASE_USER_LOGIN where agentId=?";
		Logger.log("info", sql);
		// Returns null both for a null agentId and, further down, when the agent has no login
		// rows, so callers must handle null as well as a list.
		if (agentId == null) {
			return null;
		}
		String[] selectionArgs = { agentId };
		Cursor mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
		List<LoginType> loginTypes = null;
		if (mCursor.getCount() > 0) {
			if (mCursor.moveToFirst()) {
				loginTypes = new ArrayList<LoginType>();
				do {
					LoginType loginType = new LoginType();
					loginType.setTypeName(mCursor.getString(mCursor.getColumnIndex("name")));
					loginType.setLoginmemo(mCursor.getString(mCursor.getColumnIndex("memo")));
					loginType.setStudyMemo(mCursor.getString(mCursor.getColumnIndex("StudyMemo")));
					loginType.setLoginUrl(mCursor.getString(mCursor.getColumnIndex("loginUrl")));
					loginType.setLockScreenSecond(mCursor.getString(mCursor.getColumnIndex("LockScreenSecond")));
					String loginTypeID = mCursor.getString(mCursor.getColumnIndex("loginTypeID"));
					loginType.setId(loginTypeID);
					loginType.setShortName(mCursor.getString(mCursor.getColumnIndex("shortname")));

					// Runs a separate query for each login type row while this cursor is still
					// open, and attaches its fields list (empty when the type has none).
					List<Field> filed = getFields(loginTypeID, agentId);
					loginType.setFileds(filed);
					loginTypes.add(loginType);
				} while (mCursor.moveToNext());
			}
		}
		mCursor.close();
		return loginTypes;
	}

	/**
	 * 获取登录类型的扩展字段
	 * 
	 */
	public static List<Field> getFields(String loginType, String agentId) {
		List<Field> fields = new ArrayList<Field>();
		// DISTINCT applies to the whole selected row, not just name, so only rows identical in all
		// five columns are merged; results follow order1 ascending.
		String sql = "select distinct(name),order1,type ,value,uid from BASE_USER_FIELD where loginTypeID=? and agentID = ? order by order1 asc";
		String[] selectionArgs = { loginType, agentId };
		Cursor mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
		// With no rows, the empty list created above is returned rather than null.
		if (mCursor.getCount() > 0) {
			if (mCursor.moveToFirst()) {
				fields = new ArrayList<Field>();
				do {
					Field field = new Field();
					field.setOrder(mCursor.getString(mCursor.getColumnIndex("order1")));
					field.setType(mCursor.getString(mCursor.getColumnIndex("type")));
					field.setValue(mCursor.getString(mCursor.getColumnIndex("value")));
					field.setName(mCursor.getString(mCursor.getColumnIndex("name")));
					field.setUid(mCursor.getString(mCursor.getColumnIndex("uid")));
					fields.add(field);
				} while (mCursor.moveToNext());
			}
		}
		mCursor.close();
		return fields;
	}

	/**
	 * 保存用户的字段信息
	 * 
	 * @param field
	 */
	public static void saveUserField(Field field, String agentId) {
		String loginType = field.getLoginType();
		String order = field.getOrder();
		String uid = field.getUid();
		String value = field.getValue();
		String name = field.getName();
		String type = field.getType();

		Cursor mCursor = null;
		String sql = "select * from BASE_USER_FIELD where loginTypeID=? and order1=? and agentID=?";

		String[] selectionArgs = { loginType, order, agentId };
		try {
			mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
			ContentValues values = new ContentValues();
			values.put("loginTypeID", loginType);
			values.put("order1", order);
			values.put("type", type);
			values.put("value", value);
			values.put("name", name);
			values.put("uid", uid);
			values.put("agentID", agentId);
			// Zero matching rows inserts, exactly one updates, and two or more matches leave the
			// table unchanged; for example, count 2 skips both branches.
			int count = mCursor.getCount();
			if (count < 1) { // 不存在就插入一条数据
				// The values written here include agentID, so a row inserted by this call is
				// found again by the agentID filter.
				DatabaseManager.getInstance().insert(" BASE_USER_FIELD", null, values);
			} else if (count == 1) { // 只有一条时更新这一条数据
				String[] whereArgs = { loginType, order, agentId };
				DatabaseManager.getInstance().update("BASE_USER_FIELD", values,
						"loginTypeID=? and order1=? and agentID=? ", whereArgs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor on both the normal and the exception path.
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
	}

	/**
	 * 保存登录类型到数据库，不存在时插入
	 */
	public static void saveLoginType(LoginType loginType) {
		Logger.log("info", loginType.toString());
		ContentValues lvalues;
		String loginTypeId;
		String agentId;
		String name;
		loginTypeId = loginType.getId();
		agentId = loginType.getAgentID();
		name = loginType.getTypeName();
		lvalues = new ContentValues();
		lvalues.put("name", loginType.getTypeName());
		lvalues.put("memo", loginType.getLoginmemo());
		lvalues.put("agentId", loginType.getAgentID());
		lvalues.put("loginTypeID", loginType.getId());
		lvalues.put("LockScreenSecond", loginType.getLockScreenSecond());
		lvalues.put("StudyMemo", loginType.getStudyMemo());
		lvalues.put("loginUrl", loginType.getLoginUrl());
		lvalues.put("shortname", loginType.getShortName());
		// The match includes the name, so saving a type whose name changed finds no row and
		// inserts a second row for the same agentId and loginTypeID.
		String whereClause = "agentId= ? and loginTypeID = ?and name = ?";
		String[] whereArgs = { agentId, loginTypeId, name };
		int update = DatabaseManager.getInstance().update("BASE_USER_LOGIN", lvalues, whereClause, whereArgs);
		// Update first and insert only when no row was changed, so repeated saves of the same key
		// keep a single row.
		if (update <= 0) {
			DatabaseManager.getInstance().insert("BASE_USER_LOGIN", null, lvalues);
		}
	}

	/**
	 * 保存用户信息到数据库
	 * 
	 */
	public static void savePersonalInfo(PersonalInfo info) {
		// A null info is ignored; otherwise there is one row per current uid and userDateType,
		// replaced in place on later saves.
		if (info != null) {
			String uid = PageExtra.getUid();
			ContentValues cValues;
			cValues = new ContentValues();
			cValues.put("uid", uid);
			cValues.put("userDateType", info.getInfoType());
			cValues.put("userDate", info.getInfoDate());
			String whereClause = "uid = ? and userDateType = ?";
			String[] whereArgs = { uid, info.getInfoType() };
			int update = DatabaseManager.getInstance().update("BASE_USER_DATE", cValues, whereClause, whereArgs);
			if (update <= 0) {
				DatabaseManager.getInstance().insert("BASE_USER_DATE", null, cValues);
			}
		}

	}

	/**
	 * 更新信息
	 */
	public static void saveField(Field field, String agentId) {
		String loginTypeID = field.getLoginType();
		String order = field.getOrder();
		String type = field.getType();
		String name = field.getName();
		// Unlike saveUserField, value and uid are not written, so an update keeps their stored
		// values and an insert leaves them unset.
		ContentValues fValues = new ContentValues();
		fValues.put("type", type);
		fValues.put("order1", order);
		fValues.put("name", name);
		fValues.put("loginTypeID", loginTypeID);
		fValues.put("agentID", agentId);
		String whereClause = "loginTypeID= ? and order1 = ? and agentID = ?";
		String[] whereArgs = { loginTypeID, order, agentId };
		// Every row matching the key is updated; only when none matched is a new row inserted.
		int update = DatabaseManager.getInstance().update("BASE_USER_FIELD", fValues, whereClause, whereArgs);
		if (update <= 0) {
			DatabaseManager.getInstance().insert("BASE_USER_FIELD", null, fValues);
		}
	}

	/**
	 * 删除指定areaId的说明内容
	 */
	public static void deleteInstructions(String areaId) {
		String sql = "delete from INSTRUCTION where areaId = ?";
		String[] bindArgs = { areaId };
		DatabaseManager.getInstance().execSql(sql, bindArgs);
	}

	/**
	 * 存入指定areaId的说明内容，内容为null时不存
	 */
	public static void saveInstruction(String areaId, String instruction) {
		if (instruction != null) {
			ContentValues iValues = new ContentValues();
			iValues.put("areaId", areaId);
			iValues.put("content", instruction);
			// Inserting never replaces, so calling deleteInstructions for the areaId first keeps a
			// single row; getInstruction reads only the first row.
			DatabaseManager.getInstance().insert("INSTRUCTION", null, iValues);
		}
	}

	/**
	 * 获取指定areaId的说明内容，没有时返回空串
	 */
	public static String getInstruction(String areaId) {
		Cursor cursor = null;
		String content = "";
		String sql = "select content from INSTRUCTION where areaId = ?";
		String[] selectionArgs = { areaId };
		cursor = DatabaseManager.getInstance().query(sql, selectionArgs);

		// Only the first matching row's content is returned, and an empty string means no row was
		// found.
		if (cursor.moveToNext()) {
			content = cursor.getString(0);
		}
		cursor.close();
		return content;
	}
}
