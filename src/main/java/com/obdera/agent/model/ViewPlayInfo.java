package com.obdera.agent.model;

/**
 * 看课进度记录
 */
public class ViewPlayInfo extends AgentRecord {
}
