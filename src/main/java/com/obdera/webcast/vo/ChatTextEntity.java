/*
 * Adds only the text to a chat message, null until set.
 */
package com.obdera.webcast.vo;

/**
 * A text chat message.
 */
public class ChatTextEntity extends MsgEntity {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
