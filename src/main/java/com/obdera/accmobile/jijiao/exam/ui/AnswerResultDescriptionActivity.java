/*
 * Pages through a list of questions with their explanations in a ViewFlow, using an
 * AnswerDescriptionAdapter. initData reads the ExamPaper, the question list and the start position
 * from the intent. findViews builds the pager from them, so it relies on initData having run
 * first. A switch listener keeps currentPosition and the type and index labels in step with the
 * visible page. The right button and the back key close with a slide-up animation, while the left
 * button asks for confirmation before going to SelectExamActivity.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.adapter.AnswerDescriptionAdapter;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;
import com.obdera.accmobile.jijiao.exam.view.ViewFlow;
import com.obdera.accmobile.jijiao.view.CourseDialog;

import java.util.ArrayList;

public class AnswerResultDescriptionActivity extends BaseModelActivity {
	private String uid = "";
	private ViewFlow viewFlow;
	private TextView questionTypeText;
	private TextView questionIndexText;
	private TextView totalNumText;
	// 试卷
	private ExamPaper examPaper;
	// 题目列表
	private ArrayList<QuestionBean> questions;
	/**
	 * Zero-based index into questions, taken from the "currentPosition" extra (0 when absent). The
	 * index label shows it plus one.
	 */
	private int currentPosition = 0;
	private AnswerDescriptionAdapter pagerAdapter;

	/**
	 * 判断题目列表是否非空
	 * 
	 * @return 是否存在
	 */
	private boolean hasQuestions() {
		// Treats both a null list and an empty list as having no questions.
		return !(questions == null || questions.size() == 0);
	}

	private void showExitConfirm() {
		final CourseDialog dialog = new CourseDialog(context);
		dialog.show();
		CourseDialog.CourseView v = dialog.getCourseView();
		v.messageView.setText("你是否要去选择试卷页面？");
		v.cancelButton.setText("否");
		v.deleteButton.setText("是");
		v.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.cancel();
			}
		});
		v.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.cancel();
				Intent intent = new Intent(AnswerResultDescriptionActivity.this, SelectExamActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		});
	}

	@Override
	protected void findViews() {
		// Uses examPaper, so initData must already have filled it in.
		titleBar.getTitle_text().setText(examPaper.getExamType());
		titleBar.getRight_button().setText("收起");

		this.viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
		this.questionTypeText = (TextView) findViewById(R.id.tv_ques_type);
		this.questionIndexText = (TextView) findViewById(R.id.tv_question_index);
		this.totalNumText = (TextView) findViewById(R.id.tv_total_num);

		// With no questions, no adapter is built and pagerAdapter stays null, which onResume
		// checks. The labels then keep their layout text.
		if (!hasQuestions()) {
			return;
		}
		this.pagerAdapter = new AnswerDescriptionAdapter(this, questions);
		// Opens on the requested page. Example: a position of 4 in a list of 20 shows "5" and " /
		// 20".
		this.viewFlow.setAdapter(pagerAdapter, currentPosition);
		this.totalNumText.setText(" / " + questions.size());
		this.questionIndexText.setText("" + (currentPosition + 1));
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				showExitConfirm();
			}

		});
		// Closes back to the previous screen with the same slide-up animation as the back key.
		titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);

				finish();
				overridePendingTransition(R.anim.ji_push_no_anima, R.anim.ji_push_up_out);
			}

		});
		// The position from ViewFlow indexes questions directly, so the adapter must be built from
		// this same list.
		this.viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				currentPosition = position;
				QuestionBean bean = questions.get(currentPosition);
				// The type label is only filled in here, when the page changes.
				questionTypeText.setText(bean.questionType);
				questionIndexText.setText(currentPosition + 1 + "");
			}
		});

	}

	@Override
	protected void initData() {
		uid = PageExtra.getUid();
		Intent intent = getIntent();
		this.examPaper = (ExamPaper) intent.getSerializableExtra("ExamPaper");
		// The "questions" extra is cast to ArrayList<QuestionBean> without a type check.
		this.questions = (ArrayList<QuestionBean>) intent.getSerializableExtra("questions");
		this.currentPosition = intent.getIntExtra("currentPosition", 0);
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onDestroy() {
		questions.clear();
		questions = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the result screen, every back press closes this screen directly, with no dialog
		// and no repeat check.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			overridePendingTransition(R.anim.ji_push_no_anima, R.anim.ji_push_up_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Refreshes the pages each time the screen comes back to the front, but only when
		// findViews built an adapter.
		if (this.pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.ji_activity_answer_result_description);
	}

	protected void resetState() {
	}


}
