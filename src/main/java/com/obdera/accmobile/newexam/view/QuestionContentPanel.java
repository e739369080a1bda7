/*
 * Inflates a panel holding one CommonContentView and forwards content, font size and table calls
 * to it. setContent loads the HTML with colour #333333 and then applies the text_large size; the
 * size comes second because CommonContentView only resizes views that are visible at that moment.
 */
package com.obdera.accmobile.newexam.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;

public class QuestionContentPanel extends LinearLayout {

	private CommonContentView contentView;

	public QuestionContentPanel(Context context) {
		super(context);
		initView(context);
	}

	public QuestionContentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public QuestionContentPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.newexam_view_question_panel, this, true);
		contentView = (CommonContentView) findViewById(R.id.question_content);
		// Flag -1 makes the content view replace this colour with its own day or night colour.
		contentView.setContentColor(R.color.do_ques_black_1, -1);
	}

	/**
	 * 文字大小
	 * 
	 */
	private void applyTextSize(Context context) {
		int textSize = context.getResources().getDimensionPixelSize(R.dimen.text_large);
		setFontSize(textSize);
	}

	/**
	 * 设置字体大小
	 * 
	 * @param textSize
	 */
	public void setFontSize(int textSize) {
		contentView.setTextSize(textSize);
	}

	public void setContent(String content) {
		contentView.setHtmlContentWithColor(content,"#333333");
		// Every setContent resets the size to text_large, replacing any size set earlier by
		// setFontSize.
		applyTextSize(getContext());
	}

	/**
	 * 设置标题表格
	 * 
	 * @param titletable
	 */
	public void setTitleTable(String titletable) {
		contentView.setTitleTable(titletable);
	}

}
