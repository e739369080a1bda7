/*
 * Lists the sites that statistics can belong to, each with a fixed lowercase site string.
 */
package com.obdera.a.model;

/**
 * 统计数据所属的站点
 */
public enum SiteType {
	CHINAACC("chinaacc"), CHINALAWEDU("chinalawedu"), CHINATAT("chinatat"), CNEDU("cnedu"), FOR68("for68"),
	G12E("g12e"), ITAT("itat"), JIANSHE99("jianshe99"), MED66("med66"), ZIKAO("zikao365");

	private final String name;

	SiteType(String name) {
		this.name = name;
	}

	/**
	 * Use this value and not name(): for example, ZIKAO gives "zikao365", not "zikao".
	 */
	public String getName() {
		return name;
	}
}
