/*
 * Serializable holder for one feedback submission: content, email, user, site and platform source.
 * All fields are public, set in the constructor, and start as empty strings.
 */
package com.obdera.startup.watchdog.model;

import java.io.Serializable;

public class FeedbackInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String content = "";
	public String email = "";
	public String userID = "";
	public String siteID = "";
	public String platformSource ="";
	/**
	 * 反馈信息
	 * 
	 * @param content
	 *            内容
	 * @param email
	 *            邮箱
	 */
	public FeedbackInfo(String content, String email, String userID,
			String siteID, String platformSource) {
		this.content = content;
		this.email = email;
		this.userID = userID;
		this.siteID = siteID;
		this.platformSource = platformSource;
	}
}
