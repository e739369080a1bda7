/*
 * Groups the videos of one course section. As a ChapterGroup of Video, it supplies its part name
 * as the group title and its video list as the group's items. The other fields are identifiers,
 * ordering and length kept as strings, plus a selection flag, all stored exactly as set.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.dlbizplayer.video.chapter.ChapterGroup;

import java.io.Serializable;
import java.util.List;

/**
 * 视频小节实体
 */
public class VideoPart implements ChapterGroup<Video>, Serializable {
	private String PartID;
	private String PartName;
	private String PartLength;
	private String order;
	private String demotype;
	private String CwareID;
	private String freeOrder;
	private String outchapterID;
	private String cwID;
	private boolean isChecked;
	/**
	 * The single backing list for both getItemList and getVideoList. It is null until setVideoList
	 * is called, and both getters return null until then.
	 */
	private java.util.List<Video> videoList;

	public String getCwID() {
		return cwID;
	}

	public String getCwareID() {
		return CwareID;
	}

	public String getDemotype() {
		return demotype;
	}

	/**
	 * The group title is the part name itself, so setPartName also changes the heading that
	 * ChapterGroup users see.
	 */
	@Override
	public String getFirstTitle() {
		return PartName;
	}

	public String getFreeOrder() {
		return freeOrder;
	}

	@Override
	public List<Video> getItemList() {
		return videoList;
	}

	public String getOrder() {
		return order;
	}

	public String getOutchapterID() {
		return outchapterID;
	}

	public String getPartID() {
		return PartID;
	}

	public String getPartLength() {
		return PartLength;
	}

	public String getPartName() {
		return PartName;
	}

	public java.util.List<Video> getVideoList() {
		return videoList;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setCwID(String cwID) {
		this.cwID = cwID;
	}

	public void setCwareID(String cwareID) {
		CwareID = cwareID;
	}

	public void setDemotype(String demotype) {
		this.demotype = demotype;
	}

	public void setFreeOrder(String freeOrder) {
		this.freeOrder = freeOrder;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setOutchapterID(String outchapterID) {
		this.outchapterID = outchapterID;
	}

	public void setPartID(String partID) {
		PartID = partID;
	}

	public void setPartLength(String partLength) {
		PartLength = partLength;
	}

	public void setPartName(String partName) {
		PartName = partName;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through both list
	 * getters.
	 */
	public void setVideoList(java.util.List<Video> videoList) {
		this.videoList = videoList;
	}

}
