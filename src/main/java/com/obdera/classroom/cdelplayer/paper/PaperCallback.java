package com.obdera.classroom.cdelplayer.paper;

import java.util.List;

/**
 * 讲义加载的回调函数
 */
public interface PaperCallback {

	/**
	 * 加载讲义成功回调
	 * 
	 * @param paperText
	 *            已处理好的html字符串
	 */
	public void onGetPaperSuccess(String paperText);

	/**
	 * 加载讲义失败回调
	 */
	public void onGetPaperFail();

	/**
	 * 获取时间轴成功回调
	 * 
	 * @param timeNodes
	 *            时间点列表
	 */
	public void onTimeListSuccess(List<TimeNode> timeNodes);

	/**
	 * 获取时间轴失败回调
	 */
	public void onTimeListFail();
}
