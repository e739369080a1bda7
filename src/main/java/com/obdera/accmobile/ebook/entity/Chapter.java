/*
 * Public-field node for one chapter, with its parent volume's id and name and its sections.
 */
package com.obdera.accmobile.ebook.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录中的一章（目录 xml 的 chapter 节点），含若干节
 */
public class Chapter {
	public String id;
	public String name;
	public String link;
	public String size;
	/** 是否有题（qflag） */
	public boolean flag;
	/** 所属卷的 id 和名称 */
	public String piece_id;
	public String piece_name;
	/**
	 * Starts empty rather than null.
	 */
	public List<Section> Sections = new ArrayList<Section>();
}
