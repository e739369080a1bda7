package com.obdera.agent.model;

/**
 * 看课开始记录
 */
public class ViewRecordInfo extends AgentRecord {
}
