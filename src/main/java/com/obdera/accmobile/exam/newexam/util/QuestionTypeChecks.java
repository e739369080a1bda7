/*
 * Predicates over integer question-type codes: 0, 2, 3 and 4 are choice types, 5 to 8 are
 * composite, and the last two methods split the composite codes into pairs.
 */
package com.obdera.accmobile.exam.newexam.util;

/**
 * 功能说明：判断试题类型的工具类
 * 
 */
public class QuestionTypeChecks {

	public static boolean isZero(int questionType) {
		return questionType == 0;
	}

	public static boolean isChoiceType(int questionType) {
		// Code 1 is not a choice type here, and negative codes or codes above 8 match no group.
		return questionType == 0 || questionType == 2 || questionType == 3 || questionType == 4;
	}

	public static boolean isCompositeType(int questionType) {
		return questionType == 5 || questionType == 6 || questionType == 7 || questionType == 8;
	}

	public static boolean isFiveOrSix(int viewQuestionType) {
		return viewQuestionType == 5 || viewQuestionType == 6;
	}

	public static boolean isSevenOrEight(int viewQuestionType) {
		return viewQuestionType == 7 || viewQuestionType == 8;
	}

}
