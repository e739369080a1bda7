package com.obdera.agent.model;

/**
 * 用户注册记录
 */
public class RegisterRecord extends AgentRecord {
}
