/*
 * Predicates on an integer status code passed as where; each is true for exactly one value: 2, 11,
 * 1, -1, 0 or 3.
 */
package com.obdera.accmobile.exam.newexam.util;

/**
 * 功能说明：判断状态的工具类
 */
public class StatusChecks {

	public static boolean isTwo(int where) {
		return where == 2;
	}

	public static boolean isEleven(int where) {
		return where == 11;
	}

	public static boolean isOne(int where) {
		return where == 1;
	}

	public static boolean isMinusOne(int where) {
		return where == -1;
	}

	public static boolean isZero(int where) {
		return where == 0;
	}

	public static boolean isThree(int where) {
		return where == 3;
	}

}
