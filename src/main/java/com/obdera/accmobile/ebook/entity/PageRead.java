/*
 * Start of one page as a label index plus a character index within that label, both public.
 */
package com.obdera.accmobile.ebook.entity;

/**
 * 分页结果中的一页：从第几个标签、该标签的第几个字起显示
 */
public class PageRead {
	public int BasicLabelsIndex;
	public int textIndex;

	public PageRead(int basicLabelsIndex, int textIndex) {
		this.BasicLabelsIndex = basicLabelsIndex;
		this.textIndex = textIndex;
	}
}
