/*
 * A header for the answer card that shows an exam result: score, full score, correct rate and time
 * used, inflated from view_answercard_top_desc. bind always fills the details, but it updates the
 * score only while the score layout is visible. So setIsShowTopDesc(true) must come before bind
 * for the score to appear.
 */
package com.obdera.accmobile.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.api.TimeUtils;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;

public class AnswerCardExamResultView extends LinearLayout {

	private RelativeLayout scoreLayout;
	// 得分
	private TextView scoreText, totalScoreText;
	// 用时、正确率
	private TextView usedTimeText, rightRateText;

	public AnswerCardExamResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AnswerCardExamResultView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_answercard_top_desc, this);
		scoreLayout = (RelativeLayout) this.findViewById(R.id.scoreLayout);
		scoreText = (TextView) this.findViewById(R.id.scoreTextView);
		// 总分
		totalScoreText = (TextView) this.findViewById(R.id.tv_total_score);
		// 正确率
		rightRateText = (TextView) this.findViewById(R.id.rightRateTextView);
		// 用时
		usedTimeText = (TextView) this.findViewById(R.id.usedTimeTextView);
	}

	public void bind(ExamResultBean examResult) {
		if (scoreLayout.getVisibility() == View.VISIBLE) {
			updateScore(examResult);
		}

		updateDetails(examResult);
	}

	private void updateDetails(ExamResultBean examResult) {
		totalScoreText.setText(examResult.getFullScore());
		// The correct rate as a percent with two decimals: 7 correct of 9 gives 77.77…×100, which
		// rounds to 7778, and /100.0 gives "77.78%". With 0 of 0 the division yields NaN,
		// Math.round turns it into 0, and the text is "0.0%".
		rightRateText.setText(Math.round(examResult.getCorrectCount() * 100.0 / examResult.getTotalCount() * 100) / 100.0 + "%");
		// The used time is cast to int before formatting.
		usedTimeText.setText(TimeUtils.formatMinuteSecond((int) examResult.getUsedTime()));
	}

	private void updateScore(ExamResultBean examResult) {
		try {
			float score = examResult.getScore();
			if ((score / 0.5) % 2 == 1) {
				// The float is shown as a string, so 85 appears as "85.0" and 87.5 as "87.5".
				scoreText.setText(score + "");
			} else {
				scoreText.setText(score + "");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void setIsShowTopDesc(boolean isShowTopDesc) {
		if (isShowTopDesc) {
			scoreLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE also frees the layout space; bind then leaves the old score text alone.
			scoreLayout.setVisibility(View.GONE);
		}
	}

}
