/*
 * Shows the user's exam records in a two-page ViewPager, each page an ExamRecordFragment: the
 * first page is set to local-only and the second is not. When the second fragment calls its
 * listener's reload, the first fragment reloads, which keeps the two tabs in step. The activity
 * supplies no base title, error or loading view; its layout's own bar_title and bar_left views act
 * as the title bar, and bar_left closes the screen. getSubject returns the course subject passed
 * in the intent.
 */
package com.obdera.accmobile.exam.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.IndicatorLinearLayout;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.adapter.ExamPagerAdapter;
import com.obdera.accmobile.exam.adapter.ExamPagerAdapter.PageInfo;
import com.obdera.accmobile.exam.ui.errorpoint.ExamRecordFragment;
import com.obdera.accmobile.exam.ui.errorpoint.ExamRecordFragment.ExamRecordListener;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;

/**
 * 考试记录Activity
 */

public class ExamRecordActivity extends BaseModelFragmentActivity implements
		OnClickListener {
	private TextView leftButton;
	private TextView titleView;
	private ViewPager viewPager;
	private ExamRecordFragment doneFragment;
	private ExamRecordFragment undoneFragment;
	private CourseSubject subject;
	@Override
	protected void initData() {
		// This is null when the intent carries no "subject" extra.
		subject=(CourseSubject) getIntent().getSerializableExtra("subject");
	}

	@Override
	public TitleBarView createTitleBar() {
		// Returning null here, and in the two methods below, supplies no base bar. The layout's
		// own bar views are found in findViews.
		return null;
	}

	@Override
	public BottomBarView createErrorView() {
		return null;
	}

	@Override
	public TitleTextView createLoadingView() {
		return null;
	}

	@Override
	protected void release() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void findViews() {

		leftButton = (TextView) findViewById(R.id.bar_left);
		titleView = (TextView) findViewById(R.id.bar_title);
		viewPager = (ViewPager) findViewById(R.id.faqPager);
		titleView.setText("做题记录");
		ExamPagerAdapter examPagerAdapter = new ExamPagerAdapter(this,
				getSupportFragmentManager());
		// Pages appear in addPage order: index 0 is the local-only fragment labelled "已完成", and
		// index 1 is the other fragment.
		doneFragment=new ExamRecordFragment();
		doneFragment.setLocalOnly(true);
		undoneFragment=new ExamRecordFragment();
		undoneFragment.setLocalOnly(false);
		// Only the second fragment gets a listener, and its reload is forwarded to the first
		// fragment.
		undoneFragment.setListener(new ExamRecordListener() {
			
			@Override
			public void reload() {
				doneFragment.reloadFromListener();
			}
		});
		examPagerAdapter.addPage(new PageInfo("已完成", doneFragment,
				Bundle.EMPTY));
		examPagerAdapter.addPage(new PageInfo("未完成", undoneFragment,
				Bundle.EMPTY));
		viewPager.setAdapter(examPagerAdapter);
		// The indicator is bound after the adapter is set, so it can read the pager's pages.
		IndicatorLinearLayout indicatorLayout = (IndicatorLinearLayout) this
				.findViewById(R.id.indicator);
		indicatorLayout.setViewPager(viewPager);

	}

	@Override
	protected void initListeners() {

		leftButton.setOnClickListener(this);
	}

	@Override
	protected void setContentLayout() {

		setContentView(R.layout.exam_record_activity);
	}

	public CourseSubject getSubject() {
		return subject;
	}

	@Override
	public void onClick(View v) {
		// Every click is reported to the tracker before the id check.
		ViewClickTracker.onClick(v);
		
		if (v.getId() == R.id.bar_left) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
