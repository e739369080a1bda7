/*
 * Stores, lists and clears ViewPlayInfo records through RecordDao, tagged with the type name
 * ViewPlayInfo.
 */
package com.obdera.agent.dao;

import android.content.Context;

import com.obdera.agent.model.ViewPlayInfo;

/**
 * 看课进度记录
 */
public class ViewPlayInfoDao extends RecordDao<ViewPlayInfo> {

	public ViewPlayInfoDao(Context context) {
		super(context, ViewPlayInfo.class);
	}
}
