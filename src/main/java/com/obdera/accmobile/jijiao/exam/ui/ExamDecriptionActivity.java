/*
 * Shows one exam paper's instructions. initData reads the serialized ExamPaper from the launching
 * intent, and findViews titles the screen by exam type and renders the paper's HTML instructions.
 * The back button and a swipe-back gesture both close the screen with the same exit animation.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.util.TouchUtils;

public class ExamDecriptionActivity extends BaseModelActivity{
	private ExamPaper examPaper;
	private TextView descriptionView;
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.ji_activity_exam_description);
	}

	@Override
	protected void findViews() {
		// Reads examPaper, which only initData assigns, so the base class must call initData
		// before this method.
		titleBar.getRight_button().setVisibility(View.GONE);
		descriptionView = ((TextView)findViewById(R.id.descrition_content));
		// Only the exact official-exam type string gets the exam-instructions title; any other
		// value, including null, gets the mock-exam title.
		if("正式考试".equals(examPaper.getExamType())){
			titleBar.getTitle_text().setText("考试说明");
		}else{
			titleBar.getTitle_text().setText("模考说明");
		}
		descriptionView.setText(Html.fromHtml(examPaper.getExamShuoming()));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(TouchUtils.isSwipeBack(ev, true))
		{
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);				
			}
		});		
	}

	@Override
	protected void initData() {
		examPaper = (ExamPaper)getIntent().getSerializableExtra("ExamPaper");
	}

	protected void onReady() {

	}

	@Override
	protected void loadData() {

	}

}
