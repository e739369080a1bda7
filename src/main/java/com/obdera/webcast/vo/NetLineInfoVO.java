/*
 * Groups a network's lines in a list made with the object and returned live: callers add to it
 * directly, and it is never null.
 */
package com.obdera.webcast.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A network (type, such as telecom or unicom) and its lines.
 */
public class NetLineInfoVO {
	private String type;
	private List<NetLineItemVO> items = new ArrayList<NetLineItemVO>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<NetLineItemVO> getItems() {
		return items;
	}
}
