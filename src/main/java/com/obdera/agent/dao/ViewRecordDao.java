/*
 * Stores, lists and clears ViewRecordInfo records through RecordDao, tagged with the type name
 * ViewRecordInfo.
 */
package com.obdera.agent.dao;

import android.content.Context;

import com.obdera.agent.model.ViewRecordInfo;

/**
 * 看课开始记录
 */
public class ViewRecordDao extends RecordDao<ViewRecordInfo> {

	public ViewRecordDao(Context context) {
		super(context, ViewRecordInfo.class);
	}
}
