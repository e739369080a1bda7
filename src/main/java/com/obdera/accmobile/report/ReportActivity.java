/*
 * Shows a native study report built from seven custom chart and number views, each of which loads
 * its own data for the current user and course. onCreate resolves the user and course, builds the
 * two-line title, finds the views and starts the first load. onRefresh starts all seven loads and
 * hands each view the same Handler to signal when it is done. The handler collects completion bits
 * in refreshFlags and stops the pull-to-refresh spinner once all seven have reported, while
 * isRefreshDue allows at most one accepted refresh per minute.
 */
package com.obdera.accmobile.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.report.widget.BrokenLine;
import com.obdera.accmobile.report.widget.ComplexCircleView;
import com.obdera.accmobile.report.widget.FiveNumberView;
import com.obdera.accmobile.report.widget.ProficiencyView;
import com.obdera.accmobile.report.widget.RedGreenBarsView;
import com.obdera.accmobile.report.widget.ShadeView;
import com.obdera.accmobile.report.widget.ThreeColorCircleView;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.theme.ThemeColors;

public class ReportActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
	private ComplexCircleView complexCircleView;
	private ProficiencyView proficiencyView;
	private ShadeView shadeView;
	private RedGreenBarsView redGreenBarsView;
  	private ThreeColorCircleView threeColorCircleView; 
	private FiveNumberView fiveNumberView;
	private BrokenLine brokenLine;
	private SwipeRefreshLayout refreshLayout;
	private String userId;
	private String courseId;
	private String courseName;
    
	/**
	 * Bit set of finished loads: each completion message sets one of the bits 0x01 to 0x40, and
	 * the full set equals 127.
	 */
	private int refreshFlags = 0;
	/**
	 * Time of the last accepted refresh in milliseconds; the starting value 0 lets the first
	 * refresh through.
	 */
	private long lastRefreshTime=0;
	
    private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {  
			// Messages 1 to 7 each set a distinct bit. A repeated message sets the same bit again,
			// so it cannot make the total reach 127 early, and any other what value leaves the
			// flags unchanged.
			switch(msg.what){
			case 1:
				refreshFlags|=0x10;
				break;
			case 2:
				refreshFlags|=0x01;
				break;
			case 3:
				refreshFlags|=0x02;
				break;
			case 4:
				refreshFlags|=0x04;
				break;
			case 5:
                refreshFlags|=0x08;
                break;
            case 6:
                refreshFlags|=0x20;
                break;
            case 7:
                refreshFlags|=0x40;
                break;
			}
            // 七个模块全部加载完成
            if(refreshFlags == 127){
                // Reached only when all seven bits are set. For example, after messages 1 to 5 the
                // flags are 0x1F = 31, and messages 6 and 7 add 0x20 and 0x40 to give 127.
                refreshLayout.setRefreshing(false);
				ToastUtil.showToast(getApplicationContext(), "更新完成",Toast.LENGTH_SHORT);
			}
		};
	}; 
	  
	@Override
	public void onRefresh() {
		// Clears the bits from the previous round so this round counts from zero.
		refreshFlags=0;
		// The network check runs first, and && skips isRefreshDue when offline, so an offline pull
		// does not use up the one-minute window. If either check fails, the spinner is stopped at
		// once.
		if(NetworkUtil.isNetworkAvailable(getApplicationContext())&&isRefreshDue()){
			complexCircleView.loadReport(userId, courseId,refreshHandler);
			fiveNumberView.loadData(userId,courseId,refreshHandler);
			shadeView.loadReport(userId, courseId,refreshHandler);
			redGreenBarsView.loadReport(userId, courseId,refreshHandler);
			proficiencyView.loadProficiency(userId, courseId, refreshHandler);
			threeColorCircleView.loadReport(userId, courseId, refreshHandler);
			brokenLine.loadWeekData(userId, courseId, refreshHandler);
			
		}else {
			refreshLayout.setRefreshing(false);
		}
	}
 	/**
 	 * Returns true and records the time only when more than 60000 ms have passed since the last
 	 * accepted refresh. After a refresh at t, a pull at t + 30000 is refused, one at exactly t +
 	 * 60000 is still refused, and one at t + 60001 is allowed.
 	 */
 	public boolean isRefreshDue() {
        long now = System.currentTimeMillis();
		// 60 秒后可以再次下拉刷新
		try {
			if (now - lastRefreshTime > 60000) {
				lastRefreshTime = now;
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		Intent intent=getIntent();
		if(intent!=null){
			userId=intent.getStringExtra("uid");
			courseId =intent.getStringExtra("courseId");
			courseName= intent.getStringExtra("courseName");
			// When no uid is passed, the course ID and name from the intent are discarded too, and
			// all three values come from the user session.
			if(TextUtils.isEmpty(userId)){
				userId = UserSession.getUid();
				courseId =UserSession.getCourseId();
				courseName= UserSession.getCourseName();
			}
		}else{
			userId = UserSession.getUid();
			courseId =UserSession.getCourseId();
			courseName= UserSession.getCourseName();
		}
		
		TextView barTitle=(TextView) findViewById(R.id.bar_title);
        barTitle.setSingleLine(false);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("学习报告\n").append(courseName);
        RelativeSizeSpan span = new RelativeSizeSpan(0.6f);
        // The prefix "学习报告\n" is five characters long, so the span from index 5 to the end shrinks
        // only the course name on the second line to 60% size.
        builder.setSpan(span, 5, builder.toString().length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        barTitle.setText(builder);
		/*将返回，刷新控件放大*/
        AppStatus.expandTouchArea(findViewById(R.id.bar_left), 100, 100, 100, 100);
		findViewById(R.id.bar_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				ReportActivity.this.finish();
			}
		});
		findViewById(R.id.bar_right).setVisibility(View.INVISIBLE);
		complexCircleView=(ComplexCircleView) findViewById(R.id.ccv);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        int whcolor = getResources().getColor(R.color.white) ;
        // The spinner cycles through white, the theme primary color and white.
        refreshLayout.setColorSchemeColors(whcolor, ThemeColors.primaryColor,whcolor);
		refreshLayout.setOnRefreshListener(this);

		fiveNumberView=(FiveNumberView) findViewById(R.id.fiveNumView);
		brokenLine=(BrokenLine) findViewById(R.id.brokenLine);
		proficiencyView = (ProficiencyView) findViewById(R.id.proficiencyView);
		proficiencyView.setUpView(50f);
		shadeView =(ShadeView) findViewById(R.id.shade);
		redGreenBarsView= (RedGreenBarsView) findViewById(R.id.rgbar);
		proficiencyView= (ProficiencyView) findViewById(R.id.proficiencyView);
		threeColorCircleView= (ThreeColorCircleView) findViewById(R.id.tccv);
		// Shows the spinner before the first load. Because lastRefreshTime is still 0, this
		// initial call passes isRefreshDue, so a manual pull within the next minute is refused.
		refreshLayout.setRefreshing(true);
		onRefresh();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the views to cancel their outstanding requests once the activity is destroyed.
		complexCircleView.cancelRequest();
		shadeView.cancelRequest();
		redGreenBarsView.cancelRequest();
		proficiencyView.cancelRequest();
		threeColorCircleView.cancelRequest();
		fiveNumberView.cancelLoad();
	}
 }
