/*
 * Stores, lists and clears RegisterRecord records through RecordDao, tagged with the type name
 * RegisterRecord.
 */
package com.obdera.agent.dao;

import android.content.Context;

import com.obdera.agent.model.RegisterRecord;

/**
 * 注册记录
 */
public class RegisterRecordDao extends RecordDao<RegisterRecord> {

	public RegisterRecordDao(Context context) {
		super(context, RegisterRecord.class);
	}
}
