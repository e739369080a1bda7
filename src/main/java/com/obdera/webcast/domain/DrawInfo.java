/*
 * Read-only once filled: there are no setters, and a field renamed away from its JSON key stays at
 * zero or null.
 */
package com.obdera.webcast.domain;

/**
 * A pen stroke as the room's socket sends it (JSON, fields by name): the page, the kind of stroke,
 * colour, line width and points.
 */
public class DrawInfo {
	private int page_id;
	private int type;
	private int color;
	private int linewidth;
	private float[] pathPoints;

	public int getPage_id() {
		return page_id;
	}

	public int getType() {
		return type;
	}

	public int getColor() {
		return color;
	}

	public int getLinewidth() {
		return linewidth;
	}

	public float[] getPathPoints() {
		return pathPoints;
	}
}
