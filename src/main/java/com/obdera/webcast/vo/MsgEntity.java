/*
 * Base of every chat message kind; subclasses add the body, and BarrageView tells kinds apart by
 * class first and by msgType after. Each accessor reads or writes its field as given, with no
 * check.
 */
package com.obdera.webcast.vo;

/**
 * One chat message of the live room: who sent it and when, its kind (msgType 1 audio, 2 video,
 * 3 image, otherwise text), whether it came from a phone ("1"), the text around an embedded item,
 * and for one of our own uploads its state (1 uploading, 2 done, -1 failed) and percent.
 */
public class MsgEntity {
	private int id;
	private String name;
	private String date;
	private int msgType;
	/**
	 * These three start empty, not null, so they can be appended or compared without a check.
	 */
	private String fromMobile = "";
	private String preStr = "";
	private String backStr = "";
	/**
	 * Both start at 0, which is none of the listed upload states, so 0 means no state has been
	 * set.
	 */
	private int uploadState;
	private int uploadPro;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getFromMobile() {
		return fromMobile;
	}

	public void setFromMobile(String fromMobile) {
		this.fromMobile = fromMobile;
	}

	public String getPreStr() {
		return preStr;
	}

	public void setPreStr(String preStr) {
		this.preStr = preStr;
	}

	public String getBackStr() {
		return backStr;
	}

	public void setBackStr(String backStr) {
		this.backStr = backStr;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public int getUploadPro() {
		return uploadPro;
	}

	public void setUploadPro(int uploadPro) {
		this.uploadPro = uploadPro;
	}
}
