/*
 * Holds the logged-in user's id and name in one process-wide instance. Both fields start as empty
 * strings, and the setters overwrite them in place.
 */
package com.obdera.accmobile.ebook.prefs;

/**
 * 用户登录信息
 */
public class UserSession {

	private String userId = "";

	private String userName = "";

	private UserSession() {
	}

	public static UserSession getInstance() {
		return SessionHolder.instance;
	}

	/**
	 * The nested holder class is loaded only on the first getInstance call. Java class
	 * initialisation then creates the instance exactly once, with no explicit locking.
	 */
	private static class SessionHolder {
		private static final UserSession instance = new UserSession();
	}

	/**
	 * 设置userId
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 获取userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 设置UserName
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 获取userName
	 */
	public String getUserName() {
		return this.userName;
	}

}
