/*
 * Answer-review footer for a question. It inflates its layout into itself, hides the census text
 * and offers setters for the correct answer, the user's answer, the analysis and a right-or-wrong
 * verdict.
 */
package com.obdera.accmobile.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class FooterView extends LinearLayout {

	/**
	 * All four text views are looked up once in initView and only used by the public setters
	 * afterwards.
	 */
	private TextView tv_right_answer, tv_your_answer, tv_isright,
			tv_ques_analysis;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FooterView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		View inflate = View.inflate(getContext(), R.layout.widget_quesfooter,
				this);

		tv_right_answer = (TextView) inflate
				.findViewById(R.id.tv_right_answer);
		tv_your_answer = (TextView) inflate.findViewById(R.id.tv_your_answer);
		tv_isright = (TextView) inflate.findViewById(R.id.tv_isright);
		// The census view is looked up only to hide it, so no field keeps it.
		inflate.findViewById(R.id.tv_ques_census).setVisibility(GONE);
		tv_ques_analysis = (TextView) inflate
				.findViewById(R.id.tv_ques_analysis);

	}

	public void setAnalysis(CharSequence analysis) {
		tv_ques_analysis.setText(analysis);
	}

	/**
	 * True shows the "answered correctly" text in green; false shows the "answered incorrectly"
	 * text in red.
	 */
	public void setIsRight(boolean isRight) {
		if (isRight) {
			tv_isright.setText("回答正确");
			tv_isright.setTextColor(Color.GREEN);
		} else {
			tv_isright.setText("回答错误");
			tv_isright.setTextColor(Color.RED);

		}
	}

	public void setRightAnswer(CharSequence rightAnswer) {

		tv_right_answer.setText(rightAnswer);

	}

	public void setUserAnswer(CharSequence userAnswer) {

		tv_your_answer.setText(userAnswer);

	}

}
