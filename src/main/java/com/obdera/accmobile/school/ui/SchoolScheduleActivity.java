/*
 * Shows one month's course schedule as an expandable list that the user steps through month by
 * month. currentTime holds the shown month and date holds its first-day key. The month buttons
 * move currentTime, refresh the label and key, and call requestSchedule, whose callback runs
 * showSchedule. showSchedule never reads the response: it loads the month from ScheduleRepository
 * and then either fills the list, reusing one ScheduleAdapter, or shows the empty/retry layout.
 * The title bar's right button opens the classes screen in school mode and the study plan
 * otherwise.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.IconTitleBar;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.school.adapter.ScheduleAdapter;
import com.obdera.accmobile.school.database.ScheduleRepository;
import com.obdera.accmobile.school.entity.ScheduleList;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.push.PushHelper;

import java.util.ArrayList;
import java.util.List;

public class SchoolScheduleActivity<S>   extends BaseModelActivity  implements View.OnClickListener{
	private ImageView lastMonthButton, nextMonthButton;
	private EListView scheduleList;
	private long currentTime;
	private String date;
	private RelativeLayout scheduleLayout;
	private LoadErrLayout errorLayout;
	private TextView dateText;
	private boolean fromNotification = false;
	private TitleBarView titleBar;
	private ScheduleAdapter adapter;

	private SchoolRequest scheduleRequest;
	private List<ScheduleList> scheduleLists;

	/**
	 * The error flag only decides whether the retry button appears when the repository has nothing
	 * for date; a filled list is shown either way.
	 */
	private void showSchedule(boolean error) {
	    hideLoading();
		scheduleLists = ScheduleRepository.getSchedules(date);
        // the last schedule that carries a position level decides the selected group
        int pesLv=0;
        for (int i = 0; i < scheduleLists.size(); i++) {
            if(scheduleLists.get(i)!=null && scheduleLists.size() >0&&scheduleLists.get(i).getPosLv()!=null){
                // posLv must be a decimal integer string or parseInt throws; e.g. posLv values
                // "1", null, "3" leave pesLv at 3, and with none set group 0 is selected.
                pesLv=Integer.parseInt(scheduleLists.get(i).getPosLv());
            }
        }
		if (scheduleLists == null || scheduleLists.size() == 0) {
			scheduleList.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.setRetryVisible(error);
		} else {
			scheduleList.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			// The adapter and the list's one-time settings are made on the first filled load only;
			// later loads swap the new data into the same adapter.
			if (adapter==null) {
				adapter = new ScheduleAdapter(this);
				adapter.setResultMode(UserSession.isSchoolMode());
				adapter.setSchedules(scheduleLists);
				scheduleList.setAdapter(adapter);
				scheduleList.setGroupIndicator(null);
				scheduleList.setFadingEdgeLength(0);
				scheduleList.setAdapter(adapter);
				scheduleList.setPullLoadEnable(false);
				scheduleList.setPullRefreshEnable(false);
				scheduleList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView view,
							View parent, int groupPosition,
							long id) {
					    ViewClickTracker.onGroupClick(this,view,parent,groupPosition,id);
						// Returning true consumes the group click, so the groups expanded below
						// cannot be collapsed by tapping their headers.
						return true;
					}

				});
			} else {
				adapter.setResultMode(UserSession.isSchoolMode());
				adapter.setSchedules(scheduleLists);
				adapter.notifyDataSetChanged();
			}
			// Every group is expanded on each load, so all children show without a tap.
			for (int i = 0; i < scheduleLists.size(); i++) {
				scheduleList.expandGroup(i);
			}
			scheduleList.setSelectedGroup(pesLv);

		}
	}

    @Override
	protected void findViews() {
		scheduleLayout = (RelativeLayout) findViewById(R.id.ll_school_schedule);
		errorLayout = (LoadErrLayout) findViewById(R.id.le_error);
		dateText = (TextView) findViewById(R.id.tv_schedule_date);
		lastMonthButton = (ImageView) findViewById(R.id.iv_last_month);
		nextMonthButton = (ImageView) findViewById(R.id.iv_next_month);
		scheduleList = (EListView) findViewById(R.id.elv_school_schdule);
		// Needs dateText bound just above; it formats whatever currentTime holds at this point.
		updateDateText();
		initExtras();
	}
	private void initExtras() {
	}
	@Override
	public void finish() {
		super.finish();
		// Runs after the activity is finished and passes the fromNotification flag that initData
		// set.
		JpushActionHelper.startSplashIfIdle(this, fromNotification);
	}
	
	@Override
	protected void setListeners() {
		AppStatus.expandTouchArea(lastMonthButton, 40, 40, 100, 100);
		AppStatus.expandTouchArea(nextMonthButton, 40, 40, 100, 100);
		lastMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    ViewClickTracker.onClick(v);
				finish();
			}
		});
		// Empty-state text ("no courses") for the error layout; its retry re-requests the current
		// month without showing the loading indicator.
		errorLayout.setErrText("暂无课程");
		errorLayout.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    ViewClickTracker.onClick(v);
				requestSchedule();
			}
		});
	}
	@Override
	protected void initData() {
		if (getIntent() != null) {
			// fromNotification is true when the parsed push intent is marked read; otherwise it
			// takes whatever JpushActionHelper.isFromJpush reports for the intent.
			fromNotification=PushHelper.parsePushIntent(getIntent()).isRead()?true:
				JpushActionHelper.isFromJpush(getIntent());
		}
		titleBar.getTitle_text().setText("课程表");
		currentTime = System.currentTimeMillis();
		// date is always derived from currentTime, here the current month, and is the key used
		// both for the request and for the repository lookup.
		date = DateUtils2.formatMonthFirstDay(currentTime);
		scheduleLists=new ArrayList<ScheduleList>();
	}
	
	@Override
	public TitleBarView createTitleBar() {
		titleBar = new IconTitleBar(this);
		if (UserSession.isSchoolMode()) {
			titleBar.getRight_button().setVisibility(View.VISIBLE);
			// A failure to set the icon is only logged, and the button stays visible without it.
			try{
	            titleBar.getRight_button().setBackground(getResources().getDrawable(R.drawable.msb_nav_btn_sm));
	            
	        }catch(Exception e){
	            e.printStackTrace();
	        }
			titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    ViewClickTracker.onClick(v);
					startActivity(new Intent(SchoolScheduleActivity.this, SchoolClassesActivity.class));
				}
			});
		}else {
			// Outside school mode the IconTitleBar made above is replaced by a plain TitleBarView,
			// and only that bar is returned.
			titleBar = new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
			titleBar.getRight_button().setText("学习计划");
			titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    ViewClickTracker.onClick(v);
					Intent intent = new Intent(SchoolScheduleActivity.this, SchoolStudyPlanActivity.class);
					startActivity(intent);
				}
			});
		}
		return titleBar;
	}
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_school_schedule);
	}
	
	
	@Override
	public void onClick(View v) {
	    ViewClickTracker.onClick(v);
		long time = 0;
		switch (v.getId()) {
		case R.id.iv_last_month:
			time = DateUtils2.getMillisPrevMonth(currentTime);
			break;
		case R.id.iv_next_month:
			time = DateUtils2.plusOneMonthCopy(currentTime);
			break;
		default:
			// Views other than the two month buttons change nothing.
			return;
		}
		currentTime = time;
		updateDateText();
		// The key is recomputed before requestSchedule because the request sends date as a
		// parameter and showSchedule reads the repository with it.
		date = DateUtils2.formatMonthFirstDay(currentTime);
		requestSchedule();
	}

	private void updateDateText() {
		dateText.setText(DateUtils2.formatYearMonth(currentTime));
	}

	private void requestSchedule() {
		scheduleRequest = new SchoolRequest(SchoolApi.GET_MONTH_SCHEDULE, new BuildCallback() {

			@Override
			public void buildDataCallBack(BuildResult result) {
				// showSchedule gets true unless the call succeeded with non-null data; the flag
				// only matters if the month turns out empty.
				showSchedule(!(result.getSuccess() && result.getData() != null));
			}
		});
		scheduleRequest.getRequest().addParam("date", date);
		// type is "2" in school mode and "1" otherwise, the same switch SchoolStudyPlanActivity
		// uses.
		scheduleRequest.getRequest().addParam("type", UserSession.isSchoolMode() ? "2"
				:"1");
		scheduleRequest.start();
	}
	@Override
	protected void loadData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			showLoading();
			requestSchedule();
		} else {
			// Offline, the month's stored schedules are shown, or the empty layout with retry if
			// there are none.
			showSchedule(true);
		}
	}

}
