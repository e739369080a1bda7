/*
 * Stores, lists and clears LoginRecord records through RecordDao, tagged with the type name
 * LoginRecord.
 */
package com.obdera.agent.dao;

import android.content.Context;

import com.obdera.agent.model.LoginRecord;

/**
 * 登录记录
 */
public class LoginRecordDao extends RecordDao<LoginRecord> {

	public LoginRecordDao(Context context) {
		super(context, LoginRecord.class);
	}
}
