/*
 * Shows a year-by-month list for picking the start (type 11) or stop (type 12) of a publication
 * date range and returns the choice to the caller. The mode and the picked values live in static
 * fields of SearchMainActivity: pendingFlag and pendingRequestCode are written out as the start
 * year and month, pendingState and pendingCounter as the stop year and month. DateSelectAdapter
 * receives the Handler built in initData, and any message it posts makes the handler pack those
 * values into result extras and finish. initData must set intent and the current date before
 * buildDateItems reads them.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.taxrule.adapter.DateSelectAdapter;
import com.obdera.accmobile.taxrule.entity.DateItem;
import com.obdera.accmobile.taxrule.entity.MonthItem;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchDateSelectActivity extends BaseModelActivity implements
		View.OnClickListener {

	Intent intent;
	ListView dateListView;// 月份列表
	DateSelectAdapter dateAdapter;
	Handler handler;
	ArrayList<DateItem> dateItems;
	public static String startTime;// 存放发布起始时间
	public static String stopTime;// 存放发布截止时间
	public static int currentYear;// 当前年
	public static int currentMonth;// 当前月份

	@Override
	protected void initData() {
		intent = getIntent();
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get months 1 to 12.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		dateItems = buildDateItems(SearchMainActivity.dateSelectType);
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				Intent intent = new Intent();
				// Type 11 returns both start_time and stop_time; type 12 returns only stop_time.
				if (SearchMainActivity.dateSelectType == 11) {
					intent.putExtra("start_time", SearchMainActivity.pendingFlag
							+ "年" + SearchMainActivity.pendingRequestCode
							+ "月");
					intent.putExtra("stop_time", SearchMainActivity.pendingState
							+ "年" + SearchMainActivity.pendingCounter + "月");

				} else if (SearchMainActivity.dateSelectType == 12) {
					intent.putExtra("stop_time", SearchMainActivity.pendingState
							+ "年" + SearchMainActivity.pendingCounter + "月");
				}
				setResult(0, intent);
				finish();
				return false;
			}
		});
	}

	/**
	 * Builds one DateItem per year, newest first, each with twelve MonthItems for months 1 to 12
	 * stored at index month-1. In the current year, months after the current month are dark; with
	 * currentMonth 9, months 10 to 12 are set dark.
	 */
	public ArrayList<DateItem> buildDateItems(int tag) {
		ArrayList<DateItem> list = new ArrayList<DateItem>();
		if (tag == 11) {
			Log.e("点击了颁布起始", "进入判断条件");
			// 获取传过来的数据
			startTime = intent.getStringExtra("start_time");
			// 选择发布时间
			for (int i = currentYear; i >= 1998; i--) {
				DateItem item = new DateItem();
				item.setYear(i + "");
				ArrayList<MonthItem> mItems = new ArrayList<MonthItem>();
				for (int y = 1; y <= 12; y++) {
					mItems.add(new MonthItem(y + "", false));
				}
				if (i == currentYear) {
					for (int y = (currentMonth + 1); y <= 12; y++) {
						mItems.get(y - 1).setDark(true);
					}
				}
				item.setMonthItems(mItems);
				list.add(item);
			}
		} else if (tag == 12) {
			// 选择截止时间
			Log.e("点击了颁布截止", "进入判断条件");
			// 获取传过来的数据
			stopTime = intent.getStringExtra("stop_time");
			// With no start year picked (0), the range falls back to 1998, the same lower bound
			// used for start selection.
			if (SearchMainActivity.pendingFlag == 0) {
				SearchMainActivity.pendingFlag = 1998;
			}
			for (int i = currentYear; i >= SearchMainActivity.pendingFlag; i--) {
				DateItem item = new DateItem();
				item.setYear(i + "");
				ArrayList<MonthItem> mItems = new ArrayList<MonthItem>();
				for (int y = 1; y <= 12; y++) {
					mItems.add(new MonthItem(y + "", false));
				}
				if (i == currentYear) {
					for (int y = (currentMonth + 1); y <= 12; y++) {
						mItems.get(y - 1).setDark(true);
					}
				}
				if (i == SearchMainActivity.pendingFlag) {
					// In the start year, months before the start month are dark;
					// pendingRequestCode 4 darkens months 3, 2 and 1, while 1 darkens none.
					for (int y = (SearchMainActivity.pendingRequestCode - 1); y >= 1; y--) {
						mItems.get(y - 1).setDark(true);
					}
				}
				item.setMonthItems(mItems);
				list.add(item);
			}
		}

		return list;
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.laws_search_date_select_layout);
	}

	@Override
	protected void findViews() {
		dateListView = (ListView) findViewById(R.id.lv_search_date_select);
		if (SearchMainActivity.dateSelectType == 11) {
			titleBar.getTitle_text().setText("颁布开始时间（月）");
		} else if (SearchMainActivity.dateSelectType == 12) {
			titleBar.getTitle_text().setText("颁布截止时间（月）");
		}
		// Uses dateItems and handler from initData; the adapter gets the handler so it can signal
		// a pick.
		dateAdapter = new DateSelectAdapter(this, dateItems, handler);
		dateListView.setAdapter(dateAdapter);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		dateAdapter.notifyDataSetChanged();
	}

	@Override
	protected void release() {

	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		// The title bar's left button returns result code 1 with no data, which differs from the 0
		// sent after a pick.
		setResult(1, null);
		finish();
	}

}
