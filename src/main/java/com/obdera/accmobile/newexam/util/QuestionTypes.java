/*
 * Treats question type codes 5 and 6 as special; all other codes are not.
 */
package com.obdera.accmobile.newexam.util;

/**
 * 特殊题型的判断
 */
public class QuestionTypes {

	public static boolean isSpecialType(int type) {
		if (type == 5 || type == 6)
			return true;
		return false;
	}
}
