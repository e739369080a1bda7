/*
 * Plain public fields, Serializable so a question can travel in an Intent or Bundle.
 */
package com.obdera.webcast.vo;

import java.io.Serializable;

/**
 * A question the teacher puts to the room: its kind (questionType), text, options (JSON per
 * option), the right answer and the student's answer (option indexes as text).
 */
public class QuestionVO implements Serializable {
	/** Option titles by index. */
	public static final String[] OPTIONTITLE = {"A", "B", "C", "D", "E", "F", "G", "H"};
	/** The two words of a true-or-false question, "yes/no", by the index its option gives. */
	public static final String[] OPTIONLIST = {"正确/错误", "对/错", "是/否", "√/×"};

	public String questionId;
	public int questionType;
	public String questionContent;
	/**
	 * One JSON string per option, in option order, so index i takes the title OPTIONTITLE[i]; only
	 * eight titles exist.
	 */
	public String[] option;
	public String[] answer;
	public String label;
	public String courseCode;
	public String courseName;
	public String teacherName;
	public String studentName;
}
