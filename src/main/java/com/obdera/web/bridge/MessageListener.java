/*
 * Two onMessage overloads receive a key, alone or with variable string arguments.
 */
package com.obdera.web.bridge;

/**
 * 
 * 接收JS消息接口
 * key:JS传过来的KEY,args:多个扩展参数;
 */
public interface MessageListener {
	void onMessage(String key, String... args);
	void onMessage(String key);
}
