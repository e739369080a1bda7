/*
 * Eagerly created singleton holding the room's shared state. getNetlineList returns the stored
 * list itself, so one caller's changes are seen by all. The list starts empty, but setNetlineList
 * can replace it with any list, including null, and courseInfo stays null until set.
 */
package com.obdera.webcast;

import com.obdera.webcast.vo.CourseVO;
import com.obdera.webcast.vo.NetLineInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * What the live room loads once and its screens read: the course and the networks with their
 * stream lines.
 */
public class PritarenApp {
	private static final PritarenApp instance = new PritarenApp();

	private CourseVO courseInfo;
	private List<NetLineInfoVO> netlineList = new ArrayList<NetLineInfoVO>();

	public static PritarenApp getInstance() {
		return instance;
	}

	public CourseVO getCourseInfo() {
		return courseInfo;
	}

	public void setCourseInfo(CourseVO courseInfo) {
		this.courseInfo = courseInfo;
	}

	public List<NetLineInfoVO> getNetlineList() {
		return netlineList;
	}

	public void setNetlineList(List<NetLineInfoVO> netlineList) {
		this.netlineList = netlineList;
	}
}
