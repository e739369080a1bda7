/*
 * A record file with local and network addresses and a size stored as text.
 */
package com.obdera.accmobile.ebook.entity;

import com.obdera.framework.util.StringUtil2;

import java.io.Serializable;

public class Record implements Serializable {
	public String recordName;
	/**
	 * 本地url
	 */
	public String localUrl;
	/**
	 * 网络url
	 */
	public String netUrl;
	/**
	 * 大小
	 */
	public String size;
	/**
	 * 获取kb大小
	 */
	public long formatSize() {
		// Integer division rounds down, so "2047" gives 1; an empty size gives 0.
		long kbSize = 0;
		if (StringUtil2.isNotEmpty(size)) {
			kbSize = Long.valueOf(size) / 1024;
		}
		return kbSize;
	}
}
