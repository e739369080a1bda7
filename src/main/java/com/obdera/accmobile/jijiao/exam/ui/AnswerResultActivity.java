/*
 * Shows the outcome of a finished exam. loadData reads an ExamPaper and a QuestionResultBean from
 * the launching intent and fills in the correct rate, time spent, score pie and answered count,
 * then picks a result message. The title's right button opens the answer card and is shown only
 * when the result has correct answers. Both the left button and the back key ask for confirmation
 * before leaving for SelectExamActivity.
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
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.QuestionResultBean;
import com.obdera.accmobile.jijiao.exam.view.CirclePieView;
import com.obdera.accmobile.jijiao.view.CourseDialog;

public class AnswerResultActivity extends BaseModelActivity implements View.OnClickListener {

	private CirclePieView pieChartView;
	private TextView examTimeText;
	private TextView rightCountText;
	private TextView doCountText;
	private TextView readNoteText;
	private ExamPaper examPaper;
	private TextView resultDescText;
	/**
	 * Set in loadData from the "result" extra; showResultDescription reads it, so it must only run
	 * after loadData.
	 */
	private QuestionResultBean questionResult;

	/**
	 * 显示描述
	 */
	private void showResultDescription() {

		resultDescText = (TextView) findViewById(R.id.tv_result_desc);
		// A score of exactly 60 counts as a pass.
		if (questionResult.getScore() >= 60) {
			resultDescText.setText("恭喜你通过了考试！请查看考试说明，进行相关操作");
		} else {
			// 剩余考试次数
			int examNumLeft = PageExtra.getExamMaxNum() - PageExtra.getUserExamNum();
			if (examNumLeft <= 0) {
				resultDescText.setText("未通过考试，继续努力吧！请查看考试说明，重新报名或学习");
			} else {
				resultDescText.setText("很遗憾，未通过考试！继续加油");
			}
		}
	}

	/**
	 * Shared by the left title button and the back key. The dialog is shown first and then its
	 * views get their text and listeners. "否" only dismisses the dialog, while "是" opens
	 * SelectExamActivity and finishes this screen.
	 */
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
				Intent intent = new Intent(AnswerResultActivity.this, SelectExamActivity.class);
				startActivity(intent);
				finish();
				// Called after finish so that this exit animation applies to the screen closing.
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		});
	}

	@Override
	protected void findViews() {
		titleBar.getTitle_text().setText("答题结果");
		titleBar.getRight_button().setText("答题卡");

		pieChartView = (CirclePieView) findViewById(R.id.circlePieView);
		readNoteText = (TextView) findViewById(R.id.exam_read_note);
		examTimeText = (TextView) findViewById(R.id.exam_time_count);
		rightCountText = (TextView) findViewById(R.id.exam_right_count);
		doCountText = (TextView) findViewById(R.id.exam_do_count);
	}

	@Override
	protected void setListeners() {
		readNoteText.setOnClickListener(this);
		titleBar.getRight_button().setOnClickListener(this);
		titleBar.getLeft_button().setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.exam_read_note:
			Intent intent = new Intent(context, ExamDecriptionActivity.class);
			intent.putExtra("ExamPaper", examPaper);
			startActivity(intent);
			overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			break;
		case R.id.bar_right_btn:
			// Reuses this activity's own launching intent, so all of its extras (ExamPaper, result
			// and any others) go to AnswerCardActivity. setClass changes that same intent object,
			// so later getIntent calls see the new target.
			Intent cardIntent = getIntent().setClass(this, AnswerCardActivity.class);
			startActivity(cardIntent);
			overridePendingTransition(R.anim.ji_push_up_in, R.anim.ji_push_no_anima);
			break;
		case R.id.bar_left_btn:
			showExitConfirm();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key opens the dialog, which avoids stacking several
		// dialogs. Other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.ji_activity_answer_result);
	}

	protected void resetState() {
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		examPaper = (ExamPaper) intent.getSerializableExtra("ExamPaper");
		questionResult = (QuestionResultBean) intent.getSerializableExtra("result");
		rightCountText.setText(questionResult.getCorrectRate());
		examTimeText.setText(questionResult.getCostTime());
		pieChartView.setValue(questionResult.getScore(), questionResult.getTotalScore());
		// Answered count is the total minus the unanswered, e.g. 50 questions with 4 left blank
		// shows 46.
		int doNum = questionResult.getTotalNum() - questionResult.getUnDoNum();
		doCountText.setText(String.valueOf(doNum));
		// Hiding the right button makes the answer card unreachable when the result has no correct
		// answers.
		if (questionResult.isHasCorrectAnswers()) {
			titleBar.getRight_button().setVisibility(View.VISIBLE);
		} else {
			titleBar.getRight_button().setVisibility(View.GONE);
		}
		showResultDescription();
	}
}
