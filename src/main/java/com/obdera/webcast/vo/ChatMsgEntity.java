/*
 * Adds the recording's place and length to a chat message and sizes its bubble from the length.
 */
package com.obdera.webcast.vo;

/**
 * An audio or video chat message: where the recording is and how many seconds it lasts.
 */
public class ChatMsgEntity extends MsgEntity {
	private String path;
	private int timeLen;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getTimeLen() {
		return timeLen;
	}

	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}

	/**
	 * Width of the message bubble in pixels: 80 plus 5 a second, at most 240.
	 */
	public int getMediaShowLen() {
		// 10 seconds give 80 + 50 = 130; from 32 seconds on the width stays 240.
		return Math.min(240, 80 + timeLen * 5);
	}
}
