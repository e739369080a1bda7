/*
 * Builds the Intents the screens broadcast; a receiver must register for these action strings and
 * reads the text under EXTRA_CONTENT.
 */
package com.obdera.webcast.websocket;

import android.content.Intent;

/**
 * Broadcasts from the live-room screens to the room's socket connection: connect, send a chat
 * message, send an answer.
 */
public class WebSocketBroadType {
	public static final String ACTION_CONNECT = "com.obdera.webcast.websocket.CONNECT";
	public static final String ACTION_SEND_GROUP_MSG = "com.obdera.webcast.websocket.SEND_GROUP_MSG";
	public static final String ACTION_SEND_ANSWER = "com.obdera.webcast.websocket.SEND_ANSWER";
	public static final String EXTRA_CONTENT = "content";

	/**
	 * Connecting carries no extra, only the action.
	 */
	public static Intent getConnectBundle() {
		return new Intent(ACTION_CONNECT);
	}

	public static Intent getSendGroupMsgBundle(String msg) {
		// Both senders put the text under the same key, so one receiver can read either the same
		// way.
		return new Intent(ACTION_SEND_GROUP_MSG).putExtra(EXTRA_CONTENT, msg);
	}

	public static Intent getSendAnswerBundle(String answer) {
		return new Intent(ACTION_SEND_ANSWER).putExtra(EXTRA_CONTENT, answer);
	}
}
