/*
 * Shows a course subject's exam centers and, when its arguments enable it, a continue-exam row
 * that reopens the paper of the first locally stored score. newInstance packs the flags and
 * subject into arguments, and onInitView reads the flags, inflates the layout and builds the
 * handler. The subject and CenterController are only created on the first onResume, so course
 * stays null until then. Later resumes refresh the row, reload centers, and request fresh centers
 * at most once per refresh interval. The handler switches on message codes to show local centers,
 * network centers with a local fallback, or an empty state.
 */
package com.obdera.accmobile.exam.ui.errorpoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.controller.CenterController;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.UrlCache;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 考试中心fragment
 *
 */
public class ExamCenterFragment extends ViewFactoryFragment {

	/**
	 * Created on the first onResume and kept across later resumes; null before that, which is why
	 * the show/hide methods check it.
	 */
	private CenterController controller;

	private Handler handler;

	private RelativeLayout continueExamLayout;

	/**
	 * Read in onInitView; when false the continue row is hidden and continueExamLayout is never
	 * assigned.
	 */
	private boolean showContinueExam;
	/**
	 * First entry of the local score list, or null when there is none; the click listener ignores
	 * taps while it is null.
	 */
	private ScoreInfo lastScore;
	private Context context;
	/**
	 * Acts as a first-resume marker: null until the first onResume stores getView().
	 */
	private View view;
	private CourseSubject course;

	/**
	 * Starts at zero, so the first isRefreshDue call always passes; it is updated only when a
	 * refresh is granted.
	 */
	private long lastRefreshTime = 0;
	// 控制老刷新时间变量
	private int refreshIntervalSeconds = 30;// 刷新间隔时间 30s

	// 是否购买了 course
	private boolean buyCourse;

	/**
	 * The keys written here are read back in onInitView and onResume; the subject must be
	 * Serializable to go into the Bundle.
	 */
	public static ExamCenterFragment newInstance(boolean showContinueExam, CourseSubject subject, boolean boughtCourse) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShowContinueExam", showContinueExam);
		bundle.putSerializable("subject", subject);
		bundle.putBoolean("isBuyCourse", boughtCourse);
		ExamCenterFragment fragment = new ExamCenterFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void startContinueExam(ScoreInfo score) {
		Intent intent = new Intent(context, DoQuestionActivity.class);
		com.obdera.accmobile.exam.entity.Center center = new com.obdera.accmobile.exam.entity.Center();
		center.setCenterID(score.getCenterID());
		center.setCenterName(score.getCenterName());
		center.setSiteCourseId(score.getSiteCourseID());
		com.obdera.accmobile.exam.entity.Paper paper = new com.obdera.accmobile.exam.entity.Paper();
		paper.setPaperViewName(score.getPaperName());
		paper.setPaperViewID(score.getPaperViewID());
		// A non-numeric paper ID is printed and skipped, leaving the paper with whatever ID its
		// constructor set.
		try {
			paper.setPaperID(Integer.parseInt(score.getPaperID()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		intent.putExtra("center", center);
		intent.putExtra("paper", paper);
		intent.putExtra("cmd", 0);
		intent.putExtra("subject", course);
		context.startActivity(intent);
	}

	private void setupContinueExam() {
		if (showContinueExam) {
			continueExamLayout = (RelativeLayout) findView(R.id.rl_continue_exam);
			continueExamLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ViewClickTracker.onClick(view);
					if (lastScore != null) {
						startContinueExam(lastScore);
					}

				}
			});
		} else {
			findView(R.id.rl_continue_exam).setVisibility(View.GONE);
			findView(R.id.hori_line).setVisibility(View.GONE);
		}
	}


	public void showNoQuestion() {
		if (controller != null) controller.listView.setVisibility(View.GONE);
		// The bar is hidden before its text changes and shown again afterwards, with its right
		// action disabled.
		bottomBar.hideView();
		bottomBar.setLeftText("暂时没有题目，认真看视频课程吧");
		bottomBar.showView();
		bottomBar.setRightEnabled(false);
	}

	public void hideNoQuestion() {
		if (controller != null) controller.listView.setVisibility(View.VISIBLE);
		bottomBar.hideView();
	}

	protected void initHandler() {
		this.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				int i = msg.what;
				// Codes 21 and -1 both redisplay the centers stored locally for this subject and
				// user.
				if (i == 21 || i == -1) {
					controller.showCenters(ExamDbQuery.getCentersByCourse(course.getEduSubjectID(),
							UserSession.getUserId()));

				} else if (i == 1) {
					ArrayList<Center> list = (ArrayList<Center>) msg.obj;
					// A non-empty network list has its cache key (center interface property,
					// subject ID and user ID) saved to UrlCache; an empty or null list is replaced
					// by the local query.
					if (list != null && !list.isEmpty()) {// 获取到后台数据
						Properties prop = AssetConfig.getInstance().getProperties();
						UrlCache.save(prop.getProperty("EXAM_QZ_CENTER_INTERFACE")
								+ course.getEduSubjectID() + UserSession.getUserId());
					} else {// 获取后台数据为空，获取本地数据
						list = ExamDbQuery.getCentersByCourse(course.getEduSubjectID(),
								UserSession.getUserId());
					}
					controller.showCenters(list);
					// Toasts only when both the network and local sources came back empty.
					if (list.isEmpty()) {
						ToastUtil.showShort(context,R.string.exam_center_null);
					}
				} else if (i == 2) {
					showNoQuestion();
					controller.listView.setVisibility(View.GONE);
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		context = getContext();
		showContinueExam = getArguments().getBoolean("isShowContinueExam", false);
		buyCourse = getArguments().getBoolean("isBuyCourse");
		setContentLayout(R.layout.exam_center_listview);
		// Must follow setContentLayout because setupContinueExam looks up views inside the
		// inflated layout.
		setupContinueExam();
		initHandler();
	}

	// 是否需要刷新
	public boolean isRefreshDue() {
		// 30 × 1000 = 30000 ms. With lastRefreshTime 0 the first call returns true and stores now;
		// a call 10 s later sees 10000 ≤ 30000 and returns false; one 31 s later returns true
		// again.
		long refreshIntervaiMillis = refreshIntervalSeconds * 1000;
		try {
			long milis = System.currentTimeMillis();
			long timeDiff = milis - lastRefreshTime;
			if (timeDiff > refreshIntervaiMillis) {
				lastRefreshTime = milis;
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume the subject and controller are set up here, and refreshContinueExam
		// must come after because it reads course.
		if (view == null) {
			view = getView();
			course = (CourseSubject) getArguments().getSerializable("subject");
			controller = new CenterController(context, course, view, this, buyCourse);
			refreshContinueExam();
		} else {// 再次进入，刷新
			refreshContinueExam();
			if (controller != null) {
				// The local reload runs on every return, the network request only once the
				// interval has elapsed.
				controller.reloadCenters();
				if (isRefreshDue()) {
					controller.requestCenters();
				}
			}
		}
	}

	@Override
	public TitleBarView createTitleBar() {
		return null;
	}

	public void refreshContinueExam()
	{
		// The early return also keeps away from continueExamLayout, which is only assigned when
		// the row is shown.
		if (!showContinueExam) {
			return;
		}
		lastScore = null;
		ArrayList<ScoreInfo> local = ExamDbQuery.getLocalScores(course.getEduSubjectID());
		Log.d("--->", "---" + local.size());
		// Only the first entry of the list is offered for continuing.
		if (local != null && local.size() >= 1) {
			lastScore = local.get(0);
		}
		continueExamLayout.setVisibility(lastScore != null ? View.VISIBLE : View.GONE);
	}

	/** 考试中心控制器在另一个包中，加载视图的显隐对它公开 */
	@Override
	public void showLoading() {
		super.showLoading();
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}
}
