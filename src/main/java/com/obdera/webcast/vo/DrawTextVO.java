/*
 * Plain public fields with no checks; fontSize and textWidth are whole numbers.
 */
package com.obdera.webcast.vo;

/**
 * A text the teacher wrote on a document page, at its place on the page on screen.
 */
public class DrawTextVO {
	public String text;
	public int color;
	public int fontSize;
	public int textWidth;
	public float posX;
	public float posY;
}
