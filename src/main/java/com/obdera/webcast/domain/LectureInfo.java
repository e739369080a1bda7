/*
 * Read-only once filled from the socket message, with no setters.
 */
package com.obdera.webcast.domain;

/**
 * The document the teacher opened, as the room's socket sends it (JSON, fields by name): its
 * name, address, page count and the page shown.
 */
public class LectureInfo {
	private String name;
	private String url;
	/**
	 * Boxed, so an absent page stays null, unlike page_count, which falls back to 0.
	 */
	private Integer page_num;
	private int page_count;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public Integer getPage_num() {
		return page_num;
	}

	public int getPage_count() {
		return page_count;
	}
}
