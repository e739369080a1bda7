/*
 * Process-wide list of ServerAddr entries, appended in call order under a class lock; duplicates
 * are kept and nothing here removes entries.
 */
package com.obdera.webcast;

import com.obdera.webcast.vo.ServerAddr;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's socket servers, in the order the server lists them.
 */
public class Common {
	private static final List<ServerAddr> addrs = new ArrayList<ServerAddr>();

	public static synchronized void putAddrObj(ServerAddr addr) {
		addrs.add(addr);
	}
}
