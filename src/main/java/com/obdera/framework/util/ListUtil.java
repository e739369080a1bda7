/*
 * getSize is the same as size. Null counts as empty with size 0, so callers need no null check.
 */
package com.obdera.framework.util;

import java.util.Collection;

/**
 * 集合判空与取大小（null 视为空）
 */
public class ListUtil {

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static int size(Collection<?> list) {
		return list == null ? 0 : list.size();
	}

	public static int getSize(Collection<?> list) {
		return size(list);
	}
}
