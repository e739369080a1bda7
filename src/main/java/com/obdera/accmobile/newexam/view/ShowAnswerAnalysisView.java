/*
 * Inflates a layout with one text button; each tap is recorded through ViewClickTracker and then
 * passed to the registered AnalysisListener as onShowAnswer. With no listener set, the tap is only
 * recorded.
 */
package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

public class ShowAnswerAnalysisView extends LinearLayout {

	private TextView showAnswerText;
	private AnalysisListener listener;

	public ShowAnswerAnalysisView(Context context) {
		super(context);
		initView(context);
	}

	public ShowAnswerAnalysisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater
				.from(context)
				.inflate(R.layout.view_show_answer_analysis, this, true);
		showAnswerText = (TextView) findViewById(R.id.tv_showanswer);
		showAnswerText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click is recorded before the listener runs.
				ViewClickTracker.recordViewClick(v);
				if (listener != null)
					listener.onShowAnswer();
			}
		});
	}

	/**
	 * Replaces any earlier listener; passing null turns the callback off.
	 */
	public void setShowAnswerAnalysisListener(AnalysisListener listener) {
		this.listener = listener;
	}

	public interface AnalysisListener {

		/*
		 * 展示答案解析
		 */
		void onShowAnswer();
	}

}
