/*
 * Plain public fields; viewHolder links the option to its row and is null until set.
 */
package com.obdera.webcast.vo;

import com.obdera.webcast.adapter.MyRadioAdapter;

/**
 * One option of a question: its title (A, B ...), its text, whether it is chosen (state 1) and the
 * row that shows it.
 */
public class OptionVO {
	public String optionName;
	public String optionContent;
	public int state;
	public MyRadioAdapter.ViewHodler viewHolder;
}
