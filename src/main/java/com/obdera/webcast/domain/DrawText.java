/*
 * Read-only once filled, like the other socket messages; a field renamed away from its key keeps
 * its default.
 */
package com.obdera.webcast.domain;

/**
 * A text written on a page as the room's socket sends it (JSON, fields by name).
 */
public class DrawText {
	private int page_id;
	private String message;
	private int color;
	/**
	 * Boxed, so a missing size stays null and callers must check it before unboxing.
	 */
	private Double fontsize;
	private int fontwidth;
	private float loc_x;
	private float loc_y;

	public int getPage_id() {
		return page_id;
	}

	public String getMessage() {
		return message;
	}

	public int getColor() {
		return color;
	}

	public Double getFontsize() {
		return fontsize;
	}

	public int getFontwidth() {
		return fontwidth;
	}

	public float getLoc_x() {
		return loc_x;
	}

	public float getLoc_y() {
		return loc_y;
	}
}
