/*
 * Shows one exam question: its HTML content in a web view added to the title area, its options in
 * a list, and a hidden footer for the right answer, the user's answer and the analysis. setData
 * binds a question to the list through an OptionAdapter. Each option tap goes through
 * OptionChooser, which writes a chosen or cleared status into the question's own option objects
 * and keeps the chosen values in a list. The adapter is then told to redraw so it can reflect the
 * new statuses. setClickable only gates this toggling, and getChosenOptions reads the chooser's
 * list.
 */
package com.obdera.accmobile.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.view.ExamWebView;
import com.obdera.accmobile.home.adapter.OptionAdapter;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuestionView extends LinearLayout {

	private static final String TAG = QuestionView.class.getSimpleName();
	/** 选项列表 */
	private ListView optionList;
	private FooterView footer;
	private Question question;
	private BaseAdapter adapter;
	private ExamWebView webView;

	/** 记录用户选择的内容 */
	private OptionChooser chooser;
	private boolean clickable = true;

	public QuestionView(Context context) {
		super(context);
		initViews();
	}

	public QuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public QuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// 初始化题目布局
		View rootView = View.inflate(getContext(), R.layout.view_question2,this);
		optionList = (ListView) rootView.findViewById(R.id.lvOptions);
		footer = new FooterView(getContext());
		footer.setVisibility(View.GONE);
		// The footer is added hidden and is shown only by showFooter.
		optionList.addFooterView(footer);
		chooser = new OptionChooser();
	}

	public void showFooter() {
		footer.setVisibility(View.VISIBLE);
		invalidate();
	}

	public List<String> getChosenOptions() {
		// Returns the chooser's own list, not a copy, so later taps change what a caller holds.
		return chooser.getChosen();
	}

	public Question getData() {
		return question;
	}

	public void setAnalysis(CharSequence analysis) {
		footer.setAnalysis(analysis);
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setData(Question question) {
		this.question = question;
		// The question is stored before this check, so getData returns null afterwards while the
		// previous adapter and web view stay in place.
		if (question == null) {
			Logger.log(TAG, "setData param is null.");
			return;
		}
			// A new web view is created and appended to the title container on each call that has
			// a question.
			webView = new ExamWebView(getContext());
			webView.setVisibility(View.VISIBLE);
			LayoutParams lp1 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
			titleRoot.addView(webView, lp1);
			webView.loadContent(null, question.getContent(), "text/html",
					"UTF-8", null, "#333333");
		adapter = null;
		adapter = new OptionAdapter(getContext(),
				question);
		optionList.setAdapter(adapter);
		optionList.setOnItemClickListener(itemClickListener);
	}

	public void setIsRight(boolean isRight) {
		footer.setIsRight(isRight);
	}

	public void setRightAnswer(CharSequence answer) {
		footer.setRightAnswer(answer);
	}

	public void setUserAnswer(CharSequence answer) {
		footer.setUserAnswer(answer);
	}

	/** 每项选项被点击时的监听器 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			ViewClickTracker.onItemClick(this, parent, view, pos, id);
			if (clickable) {
				chooser.toggleOption(pos);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/** 用于处理用户选择的内容 */
	private class OptionChooser {
		private List<String> chosenValues;

		OptionChooser() {
			chosenValues = new ArrayList<String>();
		}

		void resetStatus() {
			if (question == null) {
				return;
			}
			int size = question.getOptions().size();
			for (int i = 0; i < size; i++) {
				question.getOptions().get(i).setStatus(0);
			}
		}

		void toggleOption(int index) {
			// Taps are ignored when no question is set or when the position is at or past the
			// option count.
			if (question == null || index >= question.getOptions().size()) {
				return;
			}

			// Types 1 and 3 allow one choice and type 2 allows many; status 1 marks an option as
			// chosen and 0 as not chosen.
			switch (question.getQuesTypeID()) {
			case 1:
			case 3:
				if (question.getOptions().get(index).getStatus() != 0) {
					// 如果已选，不响应
					return;
				}
				// 如果未选，先重置状态，把要选择的选项的状态设置成1（已选），
				// 然后在chosenValues里添加数据
				resetStatus();
				question.getOptions().get(index).setStatus(1);
				chosenValues.clear();
				chosenValues.add(question.getOptions().get(index).getValue());// 把选择的值添加到chosenValues列表中
				break;

			// Each tap flips one option: with options A, B and C, tapping A, then C, then A again
			// leaves only C's value in chosenValues.
			case 2:
				if (question.getOptions().get(index).getStatus() != 0) {
					// 再次点击（已选 转 未选）
					question.getOptions().get(index).setStatus(0);
					chosenValues
							.remove(question.getOptions().get(index).getValue());
					break;
				}
				question.getOptions().get(index).setStatus(1);// 标记为已选
				chosenValues.add(question.getOptions().get(index).getValue());
				break;

			default:
				Log.e(TAG, "未知题型.type=" + question.getQuesTypeID());
				break;
			}
		}

		List<String> getChosen() {
			return chosenValues;
		}
	}

}
