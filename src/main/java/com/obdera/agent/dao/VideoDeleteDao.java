/*
 * Stores, lists and clears VideoDeleteInfo records through RecordDao, tagged with the type name
 * VideoDeleteInfo.
 */
package com.obdera.agent.dao;

import android.content.Context;

import com.obdera.agent.model.VideoDeleteInfo;

/**
 * 删除视频记录
 */
public class VideoDeleteDao extends RecordDao<VideoDeleteInfo> {

	public VideoDeleteDao(Context context) {
		super(context, VideoDeleteInfo.class);
	}
}
