/*
 * Inflates a result header layout into this linear layout and fills it from an ExamResultBean.
 * showResult writes the score only while the score area is visible, so setIsShowTopDesc must be
 * called before showResult for the choice to take effect. Total score, right rate and used time
 * are written on every call.
 */
package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.ExamResultBean;
import com.obdera.accmobile.newexam.utils.oldutils.TimeFormatter;

/**
 * 答题卡考试结果view
 * 
 * */
public class AnswerCardExamResultView extends LinearLayout {

	/**
	 * Wraps the score display; its visibility decides whether showResult writes the score at all.
	 */
	private RelativeLayout scoreLayout;
	private TextView scoreText, rightRateText, usedTimeText,totalScoreText;

	public AnswerCardExamResultView(Context context) {
		super(context);
		initView(context);
	}

	public AnswerCardExamResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_answercard_top_desc,
				this);
		scoreLayout = (RelativeLayout) findViewById(R.id.scoreLayout);
		scoreText = (TextView) findViewById(R.id.scoreTextView);
		totalScoreText = (TextView) findViewById(R.id.tv_total_score);
		rightRateText = (TextView) findViewById(R.id.rightRateTextView);
		usedTimeText = (TextView) findViewById(R.id.usedTimeTextView);
	}

	/*
	 * 设置分数
	 */
	private void showScore(ExamResultBean result) {
		try {
			// The float is turned into text by default string conversion, so a score of 90 shows
			// as "90.0" and 87.5 as "87.5".
			float score = result.getExamScore();
			if (score / 0.5 % 2 == 1) {
				// 判断是否有0.5分
				scoreText.setText("" + score);
			} else {
				scoreText.setText("" + score);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示其他数据
	 * */
	private void showStats(ExamResultBean result) {
		totalScoreText.setText(result.getTotalScore());
		// The rate gets a percent sign appended, so 85 is shown as "85%".
		rightRateText.setText(result.getRightRate() + "%");
		// The spent time arrives in seconds and TimeFormatter turns it into display text.
		usedTimeText.setText(TimeFormatter.formatDuration(result.getSpendTimeSecond()));
	}

	public void showResult(ExamResultBean result) {
		if(scoreLayout.getVisibility()==View.VISIBLE){
			showScore(result);
		}
		showStats(result);
	}

	/**
	 * 是否显示头部区域
	 * */
	public void setIsShowTopDesc(boolean b){
		// GONE rather than INVISIBLE, so a hidden header takes no space and showResult also skips
		// writing the score.
		scoreLayout.setVisibility(b?View.VISIBLE:View.GONE);
	}
}
