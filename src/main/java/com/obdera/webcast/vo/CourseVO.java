/*
 * Plain public fields with no accessors, all null until filled.
 */
package com.obdera.webcast.vo;

/**
 * The course of the live room as the course-info request gives it.
 */
public class CourseVO {
	public String roomName;
	public String teacherName;
	public String teacherImgUrl;
	public String desc;
}
