/*
 * Shows a paged month calendar for one subject, fetches each day's status from the server and lets
 * the user pick a past or current day. initView builds the views, then initData reads the intent
 * extras and loads a first range from a fixed start date to today. loadCalendarInfo sends the
 * range, splits the returned records into marked and unmarked days, and posts both lists through
 * messageHandler to the calendar view. Moving one page forward or back shifts practiceDateValue by
 * a month and reloads that month. Tapping a day not later than DayTestMainActivity.todayDate
 * returns it to the caller and closes the screen.
 */
package com.obdera.accmobile.daytest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.daytest.calendar.CalendarDay;
import com.obdera.accmobile.daytest.calendar.MonthView;
import com.obdera.accmobile.daytest.calendar.ex.CalendarView;
import com.obdera.accmobile.daytest.request.CalendarRequest;
import com.obdera.accmobile.daytest.url.DaytestUrl;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class DayTestCalendarActivity extends BaseModelActivity
		implements ViewPager.OnPageChangeListener {

	private CalendarView calendarView;
	private LinearLayout footLayout;
	private LinearLayout titleBarLayout;

	private String subjectId, subjectName, practiceDate, currentUserId;
	private Date practiceDateValue;
	// 当前显示月份的页码
	private int currentPage = 119;

	// Filled in loadCalendarInfo and sent as msg.obj, so the calendar view receives these same
	// list objects rather than separate lists.
	private List<Calendar> markedDays = new ArrayList<Calendar>();
	private List<Calendar> unmarkedDays = new ArrayList<Calendar>();
	private String startDate;
	private String endDate;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	// Created on the thread that builds the activity, so calendarView is updated on that thread;
	// what 0 carries marked days and what 1 carries unmarked days.
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					ArrayList<Calendar> markedDays = (ArrayList<Calendar>) msg.obj;
					if (markedDays != null)
						calendarView.setMarkedDays(markedDays);
					break;
				case 1:
					ArrayList<Calendar> unmarkedDays = (ArrayList<Calendar>) msg.obj;
					if (unmarkedDays != null)
						calendarView.setUnmarkedDays(unmarkedDays);
					break;
			}
		}
	};

	// Sets startDate to the first day of the month containing date, then adds a month and steps
	// back one day to get its last day: a date in February of a leap year gives day 29. A null or
	// unparseable date leaves the previous range unchanged.
	private void updateDateRange(String date) {
		if (date != null) {
			try {
				Date dateStr = dateFormat.parse(date);
				Calendar c = Calendar.getInstance();
				c.setTime(dateStr);
				c.set(Calendar.DAY_OF_MONTH, 1);
				startDate = dateFormat.format(c.getTime());
				c.add(Calendar.MONTH, 1);
				c.add(Calendar.DAY_OF_MONTH, -1);
				endDate = dateFormat.format(c.getTime());
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void prepare() {

	}

	// The loading dialog is hidden on every path: by the callback after a request, or straight
	// away when there is no network.
	public void loadCalendarInfo() {
		DialogHelper.showLoading(context, "正在获取日历信息...");
		if (NetworkUtil.isConnected(context)) {
			RequestParams params = DaytestUrl.DAYTEST_GETCALENDARINFO;
			params.addParam("subjectID", subjectId);
			params.addParam("startDate", startDate);
			params.addParam("endDate", endDate);
			new CalendarRequest(params, new BuildCallback<DaytestRecord>() {

				@Override
				public void buildDataCallBack(BuildResult<DaytestRecord> result) {
					// A successful but empty list changes nothing and shows no toast; only a null
					// list or a failed request reports an error.
					if (result.getSuccess()) {
						DialogHelper.hideLoading(context);
						if (result.getData() != null && result.getData().size() > 0) {

							// Both lists and the view's marks are cleared before the rebuild, so
							// days from an earlier month or request do not remain marked.
							markedDays.clear();
							unmarkedDays.clear();

							calendarView.clearUnmarkedDays();
							calendarView.clearMarkedDays();
							for (int i = 0; i < result.getData().size(); i++) {
								DaytestRecord record = result.getData().get(i);
								Calendar calendar = Calendar.getInstance();
								try {
									// If the record's name does not parse, the calendar keeps the
									// current time, so that record is placed on today.
									calendar.setTime(dateFormat.parse(record.getName()));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								// An id of "1" marks the day; every other id, including null,
								// counts as unmarked.
								if ("1".equals(record.getId())) {
									markedDays.add(calendar);
								} else {
									unmarkedDays.add(calendar);
								}
							}
							// 异步
							if (markedDays.size() > 0) {
								// Each list is posted only when it is non-empty, so a month with
								// no marked days keeps the view's cleared state.
								Message msg = Message.obtain();
								msg.what = 0;
								msg.obj = markedDays;
								messageHandler.sendMessage(msg);
							}
							if (unmarkedDays.size() > 0) {
								Message msg = Message.obtain();
								msg.what = 1;
								msg.obj = unmarkedDays;
								messageHandler.sendMessage(msg);
							}
						} else if (result.getData() == null) {
							// 弹出提示框
							ToastUtil.showShort(context, "获取日历信息失败");
						}
					} else {
						// 弹出提示框
						ToastUtil.showShort(context, "获取日历信息失败");
						DialogHelper.hideLoading(context);
					}
				}
			}).start();
		} else {
			DialogHelper.hideLoading(context);
			ToastUtil.showShort(context, "请连接网络");
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void initListeners() {
		calendarView.setListener(new MonthView.OnDayClickListener() {
			@Override
			public void onDayClick(
					CalendarDay cellDay) {
				Date dateBegin;
				// When todayDate is empty the tap is ignored with no feedback.
				if (!StringUtil2.isEmpty(DayTestMainActivity.todayDate)) {
					try {
						dateBegin = dateFormat.parse(DayTestMainActivity.todayDate);
						// Formatting and re-parsing drops the time of day, so the check below
						// compares whole days only.
						Date selectDate = dateFormat.parse(dateFormat.format(cellDay
								.getDate()));
						if (selectDate.getTime() > dateBegin.getTime()) {
							ToastUtil.showShort(context, "时间还没到哦");
							return;
						}
						String datestr = dateFormat.format(selectDate);
						Intent intent = new Intent(DayTestCalendarActivity.this,
								DayTestMainActivity.class);
						intent.putExtra("selectedDay", datestr);
						// The caller receives the day as "selectedDay" in yyyy-MM-dd form, under
						// result code 22122.
						setResult(22122, intent);
						finish();
					} catch (ParseException e) {
						Logger.debug("DayTestCalendarActivity", "日期解析异常");
					}
				}
			}
		});

		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);

				finish();
			}
		});

	}

	@Override
	protected void initData() {
		Intent i = getIntent();
		subjectId = i.getStringExtra("subjectid");
		subjectName = i.getStringExtra("subjectname");
		practiceDate = i.getStringExtra("practiceDate");
		titleBar.getTitle_text().setText(subjectName);
		try {
			practiceDateValue = dateFormat.parse(practiceDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The first request covers everything from this fixed start up to today; later requests
		// cover a single month.
		startDate = "2012-01-01";
		endDate = dateFormat.format(new Date());
		currentUserId = UserSession.getUserId();
		loadCalendarInfo();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		Calendar c = Calendar.getInstance();
		// currentPage starts at 119, one below the 120 passed to setCount in initView. Only a move
		// of exactly one page shifts the month; a larger jump returns early without reloading or
		// updating currentPage.
		if (arg0 == currentPage + 1) {
			c.setTime(practiceDateValue);
			c.add(Calendar.MONTH, 1);
		} else if (arg0 == currentPage - 1) {
			c.setTime(practiceDateValue);
			c.add(Calendar.MONTH, -1);
		} else {
			return;
		}
		Date currentDate = c.getTime();
		String currentDateStr = dateFormat.format(currentDate);
		// The range is updated before loadCalendarInfo, because the request reads startDate and
		// endDate.
		updateDateRange(currentDateStr);
		loadCalendarInfo();
		practiceDateValue = currentDate;
		currentPage = arg0;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	protected void initTitle() {
		titleBar.getTitle_text().setText(subjectName);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		context = this;
		setContentView(R.layout.daytest_calendar_actvity);
		titleBar.getRight_button().setVisibility(View.GONE);
		titleBarLayout = (LinearLayout) findViewById(R.id.ll_bar_title);
		calendarView = (CalendarView) findViewById(R.id.daytest_calendar_view);
		calendarView.setCount(120);
		footLayout = (LinearLayout)findViewById(R.id.foot_layout);
		// The footer is shown only when a user id is present in the session.
		if(StringUtil2.isEmpty(UserSession.getUserId())){
			footLayout.setVisibility(View.GONE);
		}else{
			footLayout.setVisibility(View.VISIBLE);
		}

	}
}
