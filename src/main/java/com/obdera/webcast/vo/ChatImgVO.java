/*
 * Adds picture fields to a chat message; each accessor reads or writes its field with no check, so
 * paths stay null and sizes 0 until set.
 */
package com.obdera.webcast.vo;

/**
 * An image chat message: the local file (our own upload), the big and small picture addresses and
 * the size it is shown at.
 */
public class ChatImgVO extends MsgEntity {
	private String path;
	/**
	 * The big and small addresses are set separately; nothing here keeps them pointing at the same
	 * picture.
	 */
	private String remotePath_big;
	private String remotePath_small;
	private float imgW;
	private float imgH;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRemotePath_big() {
		return remotePath_big;
	}

	public void setRemotePath_big(String remotePath_big) {
		this.remotePath_big = remotePath_big;
	}

	public String getRemotePath_small() {
		return remotePath_small;
	}

	public void setRemotePath_small(String remotePath_small) {
		this.remotePath_small = remotePath_small;
	}

	public float getImgW() {
		return imgW;
	}

	public void setImgW(float imgW) {
		this.imgW = imgW;
	}

	public float getImgH() {
		return imgH;
	}

	public void setImgH(float imgH) {
		this.imgH = imgH;
	}
}
