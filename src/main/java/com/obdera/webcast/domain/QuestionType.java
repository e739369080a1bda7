/*
 * Names only the subjective kind; the other kinds have no constant here.
 */
package com.obdera.webcast.domain;

/**
 * Kinds of question (QuestionVO.questionType): 1 single, 2 multiple, 3 true or false, 4 subjective.
 */
public class QuestionType {
	public static final int QUESTION_TYPE_SUBJECT = 4;
}
