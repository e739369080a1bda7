package com.obdera.agent.model;

/**
 * 用户登录记录
 */
public class LoginRecord extends AgentRecord {
}
