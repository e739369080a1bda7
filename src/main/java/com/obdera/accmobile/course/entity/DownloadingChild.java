/*
 * A download-list entry. It adds a chapter name, a selection flag and an int length to the
 * inherited video item, and has plain accessors with no logic of its own.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.dldownload.download.VideoItem;

import java.io.Serializable;

public class DownloadingChild extends VideoItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String chapterName;// 对应视频所属章节
	private boolean isChecked;
	private int length;

	/**
	 * A static accessor that only exposes the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getChapterName() {
		return chapterName;
	}

	public int getLength() {
		return length;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setLength(int length) {
		this.length = length;
	}

}
