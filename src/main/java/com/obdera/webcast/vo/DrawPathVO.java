/*
 * Plain public fields; path holds x, y pairs, so its length is twice the point count.
 */
package com.obdera.webcast.vo;

/**
 * One stroke of the teacher's pen on a document page: the kind of stroke, its colour and width and
 * its points (x, y pairs, already scaled to the page on screen).
 */
public class DrawPathVO {
	public String paintType;
	public int color;
	public int lineSize;
	public float[] path;
}
