package com.obdera.agent.model;

/**
 * 删除视频记录
 */
public class VideoDeleteInfo extends AgentRecord {
}
