/*
 * A plain record of one download. It holds the course, video and download ids, the file's name,
 * size, URL and save path, progress, speed, status, start and end times, and any error message.
 * Every value is a String, so size, progress and speed keep whatever text form the caller chose.
 * The row key is written through setKey.
 */
package com.obdera.a.model;

/**
 * 统计数据库中一行记录
 */
public class DownloadInfo {
	private String courseId;
	private String downloadId;
	private String endTime;
	/**
	 * Left null unless it is set. Nothing here ties it to the status field.
	 */
	private String errorMessage;
	private String fileName;
	private String fileSize;
	private String fileUrl;
	/**
	 * No range is enforced, so any text is accepted, not only values from 0 to 100.
	 */
	private String progress;
	private String savePath;
	private String speed;
	private String startTime;
	private String status;
	private String videoId;
	private String unguid;
	private String id;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(String downloadId) {
		this.downloadId = downloadId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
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
