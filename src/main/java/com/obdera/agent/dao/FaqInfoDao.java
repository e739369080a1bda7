/*
 * Stores, lists and clears FaqInfo records through RecordDao, tagged with the type name FaqInfo.
 */
package com.obdera.agent.dao;

import android.content.Context;

import com.obdera.agent.model.FaqInfo;

/**
 * 答疑记录
 */
public class FaqInfoDao extends RecordDao<FaqInfo> {

	public FaqInfoDao(Context context) {
		super(context, FaqInfo.class);
	}
}
