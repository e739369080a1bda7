/*
 * Public-field node for one volume, holding its chapters.
 */
package com.obdera.accmobile.ebook.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录中的一卷（目录 xml 的 volume 节点），含若干章
 */
public class Volume {
	public String id;
	public String name;
	public String link;
	public String size;
	public List<Chapter> Chapters = new ArrayList<Chapter>();

	/**
	 * Prints every section of every chapter in list order; empty lists print nothing.
	 */
	public void printOut() {
		for (Chapter chapter : Chapters) {
			for (Section section : chapter.Sections) {
				section.printOut();
			}
		}
	}
}
