/*
 * A plain record of one login: user id, login and nick names, token, phone, email, gender,
 * birthday, avatar URL, province, city, IP address and login time, plus a row key. Every value is
 * a string kept exactly as set. Nothing is parsed, checked or derived here.
 */
package com.obdera.a.model;

/**
 * 统计数据库中一行记录
 */
public class LoginInfo2 {
	private String userId;
	private String loginName;
	private String nickName;
	private String token;
	private String phone;
	private String email;
	private String gender;
	private String birthday;
	private String avatarUrl;
	private String province;
	private String city;
	private String ipAddress;
	/**
	 * Text in whatever format the caller supplied; nothing here parses it.
	 */
	private String loginTime;
	private String unguid;
	private String id;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	/** 行的唯一标识与库中 _id */
	public void setKey(String unguid, String id) {
		this.unguid = unguid;
		this.id = id;
	}

	public String getUnguid() {
		return unguid;
	}

	public String getId() {
		return id;
	}
}
