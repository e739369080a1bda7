/*
 * Per-character layout record that pairs a screen Rect and a label offset with the ids of the
 * marks on that character and their end flags.
 */
package com.obdera.accmobile.ebook.entity;

import android.graphics.Rect;

/**
 * 一页上一个字的位置（所在标签与偏移），以及落在它上面的标注（重点、波浪线、划线、提问）
 */
public class WordRect {
	public String labelId;
	public Rect rect;
	public int wordOffSet;

	public String ImportantId;
	public String waveId;
	public String lineId;
	public String AskId;
	public boolean isLineEnd;
	public boolean isAskEnd;
	public boolean used;
	public Rect lineRect;
	public Rect askRect;

	public WordRect(String labelId, Rect rect, int wordOffSet) {
		this.labelId = labelId;
		this.rect = rect;
		this.wordOffSet = wordOffSet;
	}

	/**
	 * 该字上某类标注的 id（本地类型：3 重点，2 波浪线，4 划线，1 提问），没有时为 null
	 */
	public String actionIdByType(int type) {
		switch (type) {
		case 3:
			return ImportantId;
		case 2:
			return waveId;
		case 4:
			return lineId;
		case 1:
			return AskId;
		default:
			// Any other type, including 0, yields null, the same result as a type with no mark.
			return null;
		}
	}
}
