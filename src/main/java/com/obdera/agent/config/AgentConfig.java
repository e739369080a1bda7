package com.obdera.agent.config;

/**
 * 用户行为统计设置
 */
public class AgentConfig {

	/** 为 true 时停止收集与上传 */
	public static boolean enabled = false;

	/** 统计数据上传地址，未设置时不上传 */
	public static String uploadUrl;
}
