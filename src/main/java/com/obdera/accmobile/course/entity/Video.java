/*
 * Carries one video that extends the download module's VideoItem and implements the chapter
 * module's ChapterItem. It holds position, length, URLs, ordering, point range, room data and
 * flags for selection, last play, proxy playback and free preview. It links to a player item,
 * derives its section title from that item, and renders every declared field in toString. Values
 * are stored exactly as set, with nothing parsed or checked.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.dlbizplayer.video.chapter.ChapterItem;
import com.obdera.dldownload.download.VideoItem;
import com.obdera.dlplayer.domain.PlayerItem;

/**
 * 视频实体
 */
public class Video extends VideoItem implements ChapterItem {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0 until setLastPosition is called.
	 */
	private int lastPosition;
	private String updateTime;
	private String downloadUpdateTime;
	private int length;
	private String playUrl;
	/* 0:正常播放 1:s试题 */
	private String demotype;
	/* 记录是否选中 */
	private boolean isChecked;
	/* 是否是上次未播完视频 */
	private boolean isLastPlay;
	/*记录此video 是否播放过*/
	private boolean hasPlay=false;
	/* 视频播放顺序 */
	private String videoOrder;
	/* 视频播放类型 */
	private String videoType = "";
	/**
	 * videoType and these fields start as empty strings. The other string fields start as null, so
	 * only these can be read without a null check until a setter passes null.
	 */
	private String modTime = "";
	private String pointid = "";
	private String pointname = "";
	private String title = "";
	private String pointTime;
	private String pointTimeEnd;
	private String innerCwareID;
	private String smallListID;
	/** 是否在线播放 */
	private boolean isProxy;
	/** 是否试听视频 */
	private boolean isFreeVideo = false;
	/** 是否封面播放 */
	private String BackType;

	private String vID;
	private String roomNum;
	private String liveDownUrl;
	private String progress;
	private boolean isShow;
	/**
	 * Linked player item, null until setPlayerItem is called. getSectionTitle and toString both
	 * handle the null case.
	 */
	private PlayerItem playerItem;

	public String getBackType() {
		return BackType;
	}

	public String getDemotype() {
		return demotype;
	}

	public String getDownloadUpdateTime() {
		return downloadUpdateTime;
	}

	public String getInnerCwareID() {
		return innerCwareID;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	public int getLength() {
		return length;
	}

	public String getLiveDownUrl() {
		return liveDownUrl;
	}

	public String getModTime() {
		return modTime;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	/**
	 * Returns the linked player item as-is, which may be null.
	 */
	@Override
	public PlayerItem getPlayerItem() {
		return playerItem;
	}

	public String getPointTime() {
		return pointTime;
	}

	public String getPointTimeEnd() {
		return pointTimeEnd;
	}

	public String getPointid() {
		return pointid;
	}

	public String getPointname() {
		return pointname;
	}

	public String getProgress() {
		return progress;
	}

	public String getRoomNum() {
		return roomNum;
	}

	/**
	 * Reads the title from the linked player item on every call. Before setPlayerItem the result
	 * is "", and after it the result is whatever getPlayTitle returns.
	 */
	@Override
	public String getSectionTitle() {
		String sectionTitle = "";
		if(playerItem==null)
		{
			return sectionTitle;
		}
		sectionTitle = playerItem.getPlayTitle();
		return sectionTitle;
	}

	public String getSmallListID() {
		return smallListID;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getVideoOrder() {
		return videoOrder;
	}

	public String getVideoType() {
		return videoType;
	}

	public String getvID() {
		return vID;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isFreeVideo() {
		return isFreeVideo;
	}

	public boolean isHasPlay() {
		return hasPlay;
	}

	public boolean isLastPlay() {
		return isLastPlay;
	}

	public boolean isProxy() {
		return isProxy;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setBackType(String backType) {
		BackType = backType;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setDemotype(String demotype) {
		this.demotype = demotype;
	}

	public void setDownloadUpdateTime(String downloadUpdateTime) {
		this.downloadUpdateTime = downloadUpdateTime;
	}

	/**
	 * isFreeVideo starts false, so a video counts as a free preview only after this is called with
	 * true.
	 */
	public void setFreeVideo(boolean isFreeVideo) {
		this.isFreeVideo = isFreeVideo;
	}

	/**
	 * hasPlay starts false and changes only through this setter.
	 */
	public void setHasPlay(boolean hasPlay) {
		this.hasPlay = hasPlay;
	}

	public void setInnerCwareID(String innerCwareID) {
		this.innerCwareID = innerCwareID;
	}

	public void setLastPlay(boolean isLastPlay) {
		this.isLastPlay = isLastPlay;
	}

	/**
	 * Stored as given, with no bound check against length.
	 */
	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setLiveDownUrl(String liveDownUrl) {
		this.liveDownUrl = liveDownUrl;
	}

	public void setModTime(String modTime) {
		this.modTime = modTime;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/**
	 * Changes what getSectionTitle returns from the next call on, because the title is not cached.
	 */
	public void setPlayerItem(PlayerItem playerItem) {
		this.playerItem = playerItem;
	}

	public void setPointTime(String pointTime) {
		this.pointTime = pointTime;
	}

	public void setPointTimeEnd(String pointTimeEnd) {
		this.pointTimeEnd = pointTimeEnd;
	}

	public void setPointid(String pointid) {
		this.pointid = pointid;
	}

	public void setPointname(String pointname) {
		this.pointname = pointname;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setProxy(boolean isProxy) {
		this.isProxy = isProxy;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}


	public void setSmallListID(String smallListID) {
		this.smallListID = smallListID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setVideoOrder(String videoOrder) {
		this.videoOrder = videoOrder;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setvID(String vID) {
		this.vID = vID;
	}

	/**
	 * Lists every field declared in this class but none of the inherited VideoItem state. A null
	 * playerItem prints as nothing after "playerItem=", so this method never dereferences null.
	 */
	@Override
	public String toString() {
		return "Video{" +
				"lastPosition=" + lastPosition +
				", updateTime='" + updateTime + '\'' +
				", downloadUpdateTime='" + downloadUpdateTime + '\'' +
				", length=" + length +
				", playUrl='" + playUrl + '\'' +
				", demotype='" + demotype + '\'' +
				", isChecked=" + isChecked +
				", isLastPlay=" + isLastPlay +
				", hasPlay=" + hasPlay +
				", videoOrder='" + videoOrder + '\'' +
				", videoType='" + videoType + '\'' +
				", modTime='" + modTime + '\'' +
				", pointid='" + pointid + '\'' +
				", pointname='" + pointname + '\'' +
				", title='" + title + '\'' +
				", pointTime='" + pointTime + '\'' +
				", pointTimeEnd='" + pointTimeEnd + '\'' +
				", innerCwareID='" + innerCwareID + '\'' +
				", smallListID='" + smallListID + '\'' +
				", isProxy=" + isProxy +
				", isFreeVideo=" + isFreeVideo +
				", BackType='" + BackType + '\'' +
				", vID='" + vID + '\'' +
				", roomNum='" + roomNum + '\'' +
				", liveDownUrl='" + liveDownUrl + '\'' +
				", progress='" + progress + '\'' +
				", isShow='" + isShow + '\'' +
				", playerItem=" + (playerItem==null?"":playerItem.toString()) +
				'}';
	}
}
