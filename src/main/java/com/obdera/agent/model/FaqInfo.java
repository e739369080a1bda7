package com.obdera.agent.model;

/**
 * 答疑记录
 */
public class FaqInfo extends AgentRecord {
}
