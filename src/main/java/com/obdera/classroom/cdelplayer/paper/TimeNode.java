/*
 * Holds one timeline segment of a paper: a node id with start and end times, filled from videotime
 * values by parsePaperXml and written out by writeTimeListXml.
 */
package com.obdera.classroom.cdelplayer.paper;

public class TimeNode {
	private String nodeId;
	private int startTime;
	private int endTime;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getEndTime() {
		return endTime;
	}
}
